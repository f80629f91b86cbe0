package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;

/**
 * 业务配置数据缓存：按配置页面表单标识缓存其数据，页面保存后移除
 */
public class BizConfigCache {

    private static final String REGION = "tsrbd_bizconfig";

    /**
     * @param bizConfigUtils the utils that read and write the pages' data (the entries are what they read)
     */
    public BizConfigCache(BizConfigUtils bizConfigUtils) {
    }

    /**
     * Drops the cached data of a page, so that the next read loads what was stored last.
     *
     * @param formId 配置页面表单标识
     */
    public void remove(String formId) {
        cache().remove(formId);
    }

    private static DistributeSessionlessCache cache() {
        return CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(REGION);
    }
}
