package kd.tsc.tsrbd.business.domain.seclevel.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.SecurityGradeConstants;
import kd.tsc.tsrbd.common.constants.seclevel.SeclevelConstants;

/**
 * 功能安全配置帮助类
 *
 * <p>A function configuration (tsrbd_securityfunconf, e.g. 1010 position, 1020 talent) turns security
 * levels on for a page while it is enabled; its rows switch each security level (tsrbd_securitylevel,
 * ordered by "index") on or off.</p>
 */
public class SecConfHelper {

    private static final String INDEX_ASC = "index asc";

    /**
     * 私有化构造方法
     */
    private SecConfHelper() {

    }

    static HRBaseServiceHelper confHelper() {
        return ServiceHelperCache.getHrBaseServiceHelper(SecurityGradeConstants.TSRBD_SECURITYFUNCONF);
    }

    static HRBaseServiceHelper levelHelper() {
        return ServiceHelperCache.getHrBaseServiceHelper(SecurityGradeConstants.TSRBD_SECURITYLEVEL);
    }

    /**
     * 功能是否开启密级
     *
     * @param confId 功能配置id
     * @return whether that function configuration exists and is enabled
     */
    public static boolean querySecurityConf(Long confId) {
        return confHelper().isExists(new QFilter[] {new QFilter(SeclevelConstants.ID, "=", confId),
            new QFilter(SeclevelConstants.ENABLE, "=", SeclevelConstants.ENABLE_OPEN)});
    }

    /**
     * 功能开启的密级
     *
     * @param confId 功能配置id
     * @return the security levels switched on in that function configuration, by index
     */
    public static DynamicObjectCollection listSecurityConf(Long confId) {
        DynamicObject conf = confHelper().loadSingle(confId);
        DynamicObjectCollection levels = new DynamicObjectCollection(
            levelHelper().generateEmptyDynamicObject().getDynamicObjectType(), null);
        if (conf == null) {
            return levels;
        }
        for (DynamicObject row : conf.getDynamicObjectCollection(SecurityGradeConstants.SECFUNC_ENTITY)) {
            DynamicObject level = row.getDynamicObject(SecurityGradeConstants.CODE);
            if (row.getBoolean(SecurityGradeConstants.LEVELSWITCH) && level != null) {
                levels.add(level);
            }
        }
        levels.sort((a, b) -> Integer.compare(a.getInt(SecurityGradeConstants.INDEX),
            b.getInt(SecurityGradeConstants.INDEX)));
        return levels;
    }

    /**
     * 非指定人员（LP）的密级
     *
     * @return the enabled security levels but the one for named persons, by index
     */
    public static DynamicObject[] queryNoPriSec() {
        return levelHelper().loadDynamicObjectArray(new QFilter[] {
            new QFilter(SeclevelConstants.ENABLE, "=", SeclevelConstants.ENABLE_OPEN),
            new QFilter(SecurityGradeConstants.CODELEVEL, "!=", SecurityGradeConstants.IDENTITY_LP)}, INDEX_ASC);
    }

    /**
     * 全部可用的密级
     *
     * @return the enabled security levels, by index
     */
    public static DynamicObject[] querySecLevel() {
        return levelHelper().loadDynamicObjectArray(new QFilter[] {
            new QFilter(SeclevelConstants.ENABLE, "=", SeclevelConstants.ENABLE_OPEN)}, INDEX_ASC);
    }

    /**
     * 全部功能配置及其密级开关
     *
     * @return every function configuration with its rows
     */
    public static DynamicObject[] querySecSwitch() {
        return confHelper().loadDynamicObjectArray(null, SeclevelConstants.ID_ASC);
    }

    /**
     * 功能配置的启用状态
     *
     * @param confIds 功能配置id
     * @return id, number and enable of those function configurations
     */
    public static DynamicObject[] queryEnable(List<Long> confIds) {
        return confHelper().query("id,number,enable", new QFilter[] {new QFilter(SeclevelConstants.ID, "in", confIds)});
    }

    /**
     * 通知功能配置的启用状态已变化
     *
     * @param confId 功能配置id
     * @param enable 新的启用状态
     */
    public static void publishMsg(String confId, String enable) {
        Map<String, String> message = new HashMap<>(2);
        message.put(SeclevelConstants.ID, confId);
        message.put(SeclevelConstants.ENABLE, enable);
        MessagePublisher publisher = MQFactory.get().createSimplePublisher("tsc",
            SecurityGradeConstants.SECFUNCONF_MQ_NAME_SWITCH);
        try {
            publisher.publish(message);
        } finally {
            publisher.close();
        }
    }
}
