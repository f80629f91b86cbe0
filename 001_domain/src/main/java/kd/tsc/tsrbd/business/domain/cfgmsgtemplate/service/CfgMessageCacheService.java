package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;

/**
 * 消息模板缓存服务
 *
 * <p>Remembers, per user, the message template last used to send a message of a push scene to a
 * receiver type, so the next send starts from it.</p>
 */
public class CfgMessageCacheService {

    private static final String REGION = "tsrbd_cfgmsgtemplate";

    private CfgMessageCacheService() {
    }

    /**
     * @return the id of the template the current user last sent with, or null
     */
    public static String getLatestMsgTemplateId(Long msgSceneTypeId, Long msgReceiverTypeId) {
        return cache().get(key(msgSceneTypeId, msgReceiverTypeId));
    }

    public static void saveLatestMsgTemplateId(Long msgSceneTypeId, Long msgReceiverTypeId, Long msgTemplateId) {
        cache().put(key(msgSceneTypeId, msgReceiverTypeId), String.valueOf(msgTemplateId));
    }

    private static DistributeSessionlessCache cache() {
        return CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(REGION);
    }

    private static String key(Long msgSceneTypeId, Long msgReceiverTypeId) {
        return RequestContext.get().getCurrUserId() + "_" + msgSceneTypeId + "_" + msgReceiverTypeId;
    }
}
