// Stand-in for the host platform: map helpers the project calls.
// Delegates to commons-collections.
package com.kingdee.bos.qing.util;

import java.util.Map;

public final class MapUtils {

    private MapUtils() {
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return org.apache.commons.collections.MapUtils.isNotEmpty(map);
    }
}
