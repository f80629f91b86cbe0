// Stand-in for the host platform: date and time conversions, in the JVM's default time zone.
// format without a pattern writes the date as "yyyy-MM-dd"; null dates give null.
package kd.hr.hbp.common.util;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public final class HRDateTimeUtils {

    private HRDateTimeUtils() {
    }

    public static Date localDateTime2Date(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static Date addMinute(Date date, long minutes) {
        return new Date(date.getTime() + minutes * 60_000L);
    }

    /** The same time of the day before. */
    public static Date getBeforeDay(Date date) {
        return DateUtils.addDays(date, -1);
    }
}
