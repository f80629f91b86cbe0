// Stand-in for the host platform: date arithmetic. Delegates to commons-lang3.
package kd.bos.login.utils;

import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static Date addMonths(Date date, int months) {
        return org.apache.commons.lang3.time.DateUtils.addMonths(date, months);
    }
}
