// Stand-in for the host platform: string helpers the project calls.
// Delegates to commons-lang3.
package kd.bos.dataentity.utils;

import java.util.regex.Pattern;

public final class StringUtils {

    /** An optional "+" and country code, then 5 to 15 digits (a hyphen or space may follow the code). */
    private static final Pattern PHONE = Pattern.compile("(\\+?\\d{1,4}[- ]?)?\\d{5,15}");

    private StringUtils() {
    }

    public static boolean isBlank(String value) {
        return org.apache.commons.lang3.StringUtils.isBlank(value);
    }

    public static boolean isNotBlank(String value) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(value);
    }

    public static boolean isEmpty(String value) {
        return org.apache.commons.lang3.StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(value);
    }

    public static boolean equals(String left, String right) {
        return org.apache.commons.lang3.StringUtils.equals(left, right);
    }

    public static boolean isPhoneNumberValid(String value) {
        return value != null && PHONE.matcher(value.trim()).matches();
    }
}
