/*
 * Hands out the shared distributed sessionless cache for one fixed region, so every caller, such
 * as the slide-bill parameter passing in FormShowUtils, reads and writes the same key space.
 */
package kd.tsc.tsrbd.common.utils;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;

public class CacheUtils {

    private static final String CUSTOM_REGION = "customRegion";


    public static DistributeSessionlessCache getDistributeSessionlessCache() {
        return CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(CUSTOM_REGION);
    }

}
