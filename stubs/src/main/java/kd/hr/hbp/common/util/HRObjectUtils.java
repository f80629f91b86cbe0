// Stand-in for the host platform: object helpers. isEmpty is true for null, an empty string,
// collection, map or array, and an empty Optional (commons-lang3 ObjectUtils does the work);
// equals is null-safe equality.
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.ObjectUtils;

public final class HRObjectUtils {

    private HRObjectUtils() {
    }

    public static boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value);
    }

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
