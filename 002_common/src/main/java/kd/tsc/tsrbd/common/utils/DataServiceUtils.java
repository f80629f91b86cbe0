/*
 * Joins property names into one comma-separated string, e.g. ("id", "name") gives "id,name"; no
 * names give an empty string.
 */
package kd.tsc.tsrbd.common.utils;

public class DataServiceUtils {

    public static String getSelectProperties(String... properties) {
        return String.join(",", properties);
    }

}
