package kd.tsc.tsrbd.business.domain.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * HRBaseServiceHelper 缓存
 *
 * <p>Keeps one HRBaseServiceHelper per entity id for the whole application, so callers that run
 * often do not build a new helper every time.</p>
 */
public class ServiceHelperCache {

    private static final Map<String, HRBaseServiceHelper> HR_BASE_SERVICE_HELPERS = new ConcurrentHashMap<>(16);

    /**
     * 私有化构造方法
     */
    private ServiceHelperCache() {

    }

    /**
     * 获取实体对应的 HRBaseServiceHelper
     *
     * @param entityName 实体标识，例如 bos_org
     * @return the helper of that entity; the same instance on every call with the same entity
     */
    public static HRBaseServiceHelper getHrBaseServiceHelper(String entityName) {
        return HR_BASE_SERVICE_HELPERS.computeIfAbsent(entityName, HRBaseServiceHelper::new);
    }
}
