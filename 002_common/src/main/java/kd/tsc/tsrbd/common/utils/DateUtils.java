package kd.tsc.tsrbd.common.utils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;

import kd.tsc.tsrbd.common.constants.DateFormatConstants;
import kd.tsc.tsrbd.common.enums.DatePeriodEnum;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Seconds in one day, used to wrap a second-of-day value.
     */
    private static final int SECONDS_OF_DAY = 24 * 60 * 60;

    /**
     * 私有化构造方法
     */
    private DateUtils() {

    }

    /**
     * 根据时间段获取相对今天的日期
     *
     * @param period 时间段
     * @return the period's other bound, counted from today (for example PAST_ONE_MONTH gives the
     *         same day one month back)
     */
    public static LocalDate getByPeriod(DatePeriodEnum period) {
        return period.getFunction().apply(LocalDate.now());
    }

    /**
     * 获取某天的开始时间
     *
     * @param date 日期
     * @return the first second of the day as NORM_DATETIME_PATTERN, for example
     *         "2024-03-05 00:00:00"
     */
    public static String getDayStartTime(LocalDate date) {
        return date.atStartOfDay().format(DateFormatConstants.NORM_DATETIME_FORM);
    }

    /**
     * 获取某天的结束时间
     *
     * @param date 日期
     * @return the last second of the day as NORM_DATETIME_PATTERN, for example
     *         "2024-03-05 23:59:59"
     */
    public static String getDayEndTime(LocalDate date) {
        return date.atTime(LocalTime.of(23, 59, 59)).format(DateFormatConstants.NORM_DATETIME_FORM);
    }

    /**
     * 按格式格式化日期
     *
     * @param date 日期
     * @param pattern 格式，例如 yyyy-MM-dd
     * @return the formatted date; an empty string for a null date
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 将当天的秒数转换为时间
     *
     * @param second 从零点起的秒数，例如 34200
     * @return the time of day as HH:mm:ss, for example "09:30:00"; values of a day or more wrap
     *         around midnight
     */
    public static String secondToTime(int second) {
        int secondOfDay = Math.floorMod(second, SECONDS_OF_DAY);
        int hour = secondOfDay / 3600;
        int minute = secondOfDay % 3600 / 60;
        int sec = secondOfDay % 60;
        return String.format("%02d:%02d:%02d", hour, minute, sec);
    }
}
