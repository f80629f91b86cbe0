/*
 * Pattern strings for dates and date-times, with DateTimeFormatter instances built from two of
 * them; the private constructor blocks instantiation.
 */
package kd.tsc.tsrbd.common.constants;

import java.time.format.DateTimeFormatter;

/**
 * 时间格式化常量
 */

public class DateFormatConstants {

    /**
     * 私有化构造方法
     */
    private DateFormatConstants() {

    }

    /**
     * 常用的非 "T" 时间戳定义
     */
    public static final String NORM_DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Slash-separated date pattern with no prebuilt formatter here, so callers build their own
     * DateTimeFormatter from it.
     */
    public static final String NORM_DATE_PATTERN_1 = "yyyy/MM/dd";
    public static final String NORM_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * DateTimeFormatter instances are immutable, so one shared static instance serves every
     * caller, including callers on other threads.
     */
    public static final DateTimeFormatter NORM_DATE_FORM = DateTimeFormatter.ofPattern(NORM_DATE_PATTERN);
    public static final DateTimeFormatter NORM_DATETIME_FORM = DateTimeFormatter.ofPattern(NORM_DATETIME_PATTERN);


}
