// Stand-in for the host platform: helpers for ids held as strings.
package kd.bos.ext.hr.ruleengine.utils;

public final class IDStringUtils {

    private IDStringUtils() {
    }

    /** True for an id that names a record: not null, not blank and not "0". */
    public static boolean idNotEmpty(String id) {
        return id != null && !id.trim().isEmpty() && !"0".equals(id.trim());
    }
}
