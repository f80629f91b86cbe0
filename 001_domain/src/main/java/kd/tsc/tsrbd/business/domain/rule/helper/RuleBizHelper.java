package kd.tsc.tsrbd.business.domain.rule.helper;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.RuleEngineConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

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

    /**
     * 当前用户所属的组织（含兼职）
     *
     * @return ids of the orgs of the current user's jobs
     */
    public static List<Long> getOrgByUserId() {
        return UserServiceHelper.getUserDepartment(RequestContext.get().getCurrUserId(), true);
    }

    /**
     * 查询自动化规则
     *
     * @param filter 过滤条件
     * @return the automatic rules that meet the filter
     */
    public static DynamicObject[] getAutomaticRules(QFilter filter) {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_AUTORULES)
            .loadDynamicObjectArray(new QFilter[] {filter});
    }

    /**
     * 根据id查询自动化规则
     *
     * @param id 自动化规则id
     * @return the automatic rule, or null
     */
    public static DynamicObject getAutomaticRulesById(Long id) {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_AUTORULES).loadSingle(id);
    }

    /**
     * 根据编码查询规则引擎的策略
     *
     * @param number 策略编码
     * @return the policy with its applicable orgs, rules and default results, or null
     */
    public static DynamicObject queryRulePolicyNumber(String number) {
        return ServiceHelperCache.getHrBaseServiceHelper(RuleEngineConstants.BRM_POLICY_EDIT)
            .loadDynamicObject(new QFilter("number", "=", number));
    }
}
