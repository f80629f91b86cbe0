package kd.tsc.tsrbd.business.domain.rule.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.RuleEngineConstants;

/**
 * 规则引擎业务帮助类
 */
public class RuleBizHelper {

    /**
     * 私有化构造方法
     */
    private RuleBizHelper() {

    }

    /**
     * 根据编码查询规则场景
     *
     * @param sceneNumber 场景编码
     * @return the scene with that number (its bizappid reference gives the business app), or null
     *         when there is none
     */
    public static DynamicObject getSceneByNumber(String sceneNumber) {
        QFilter numberFilter = new QFilter("number", "=", sceneNumber);
        return ServiceHelperCache.getHrBaseServiceHelper(RuleEngineConstants.BRM_SCENE).loadDynamicObject(numberFilter);
    }
}
