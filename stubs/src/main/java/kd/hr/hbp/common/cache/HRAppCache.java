// Stand-in for the host platform: hands out the HR application caches, one per application: the
// application cache (AppCache) of that name.
package kd.hr.hbp.common.cache;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;

public class HRAppCache {

    public static IHRAppCache get(String appName) {
        IAppCache cache = AppCache.get(appName);
        return new IHRAppCache() {
            @Override
            public <T> T get(String key, Class<T> type) {
                return cache.get(key, type);
            }

            @Override
            public void put(String key, Object value) {
                cache.put(key, value);
            }
        };
    }
}
