// Stand-in for the host platform: array helpers.
package kd.hr.hbp.common.util;

public final class HRArrayUtils {

    private HRArrayUtils() {
    }

    /** True for null or an array without elements. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
