/*
 * Holds the settings that every rule engine call shares: business app, scene number, business unit
 * number and policy ids. getBaseMap turns them into the base request map, and subclasses add the
 * input parameters and handle results. setAutoRulesConfig fills the settings from a rule config
 * record, and the setters fill or override them. getBaseMap must come after both, because it fails
 * on any missing value. The protected helpers flatten policy results into rule results,
 * default-result maps or match-result maps, and afterExecute is the hook that subclasses run after
 * storing a result.
 */
package kd.tsc.tsrbd.business.domain.rule.context;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.business.domain.rule.RuleContext;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleBizHelper;

/**
 * 招聘规则引擎抽象类
 *
 */
public abstract class AbstractRuleContext implements RuleContext {

    /**
     * The log category is always this abstract class, even when a subclass writes the entry.
     */
    protected final Log logger = LogFactory.getLog(AbstractRuleContext.class);

    /**
     * 业务应用标识
     */
    private String bizApp;

    /**
     * 算法场景标识
     */
    private String sceneNumber;

    /**
     * 算法场景所属业务单元标识
     */
    private String buNumber;

    /**
     * 算法场景关联的策略id
     */
    private List<Long> executePolicyIds = Lists.newArrayListWithExpectedSize(16);

    /**
     * Fails with a NullPointerException naming the first missing setting, checked in the order
     * bizApp, sceneNumber, buNumber. The policy id list is put in as the same object, so ids added
     * later also show up in a map already returned.
     */
    @Override
    public Map<String, Object> getBaseMap() {
        Map<String, Object> requestMap = Maps.newHashMapWithExpectedSize(16);
        // 业务应用
        Objects.requireNonNull(this.bizApp, "bizApp can not be null");
        requestMap.put("bizApp", this.bizApp);
        // 算法场景
        Objects.requireNonNull(this.sceneNumber, "sceneNumber can not be null");
        requestMap.put("sceneNumber", this.sceneNumber);
        // 所属业务单元
        Objects.requireNonNull(this.buNumber, "buNumber can not be null");
        requestMap.put("buNumber", this.buNumber);
        // 执行策略
        requestMap.put("executePolicyIds", executePolicyIds);
        return requestMap;
    }

    @Override
    public void setAutoRulesConfig(DynamicObject config) {
        // 1、获取规则场景标识
        this.sceneNumber = config.getString("group.number");
        logger.info("AbstractRuleContext.setAutoRulesConfig.scene:[{}]", this.sceneNumber);
        // 通过sceneNumber反查业务应用
        DynamicObject sceneDy = RuleBizHelper.getSceneByNumber(this.sceneNumber);
        this.bizApp = sceneDy.getString("bizappid.number");
        logger.info("AbstractRuleContext.setAutoRulesConfig.bizApp:[{}]", this.bizApp);
        // 2、获取业务单元，默认是当前组织
        if (Objects.isNull(this.buNumber)) {
            long orgId = RequestContext.get().getOrgId();
            HRBaseServiceHelper orgHelper = ServiceHelperCache.getHrBaseServiceHelper("bos_org");
            DynamicObject orgDy = orgHelper.loadSingle(orgId);
            this.buNumber = orgDy.getString("number");
        }
        logger.info("AbstractRuleContext.setAutoRulesConfig.buNumber:[{}]", this.buNumber);
        // 3、获取策略id
        long policyId = config.getLong("policy.id");
        // The id is appended, not substituted, so calling this twice sends both policies in one
        // request.
        this.executePolicyIds.add(policyId);
        logger.info("AbstractRuleContext.setAutoRulesConfig.executePolicyIds:[{}]", this.executePolicyIds);
    }

    /**
     * 获取ruleResult
     *
     * @param policyResultList
     * @return
     */
    protected List<RuleResult> getRuleResult(List<PolicyResult> policyResultList) {
        List<RuleResult> list = Lists.newArrayListWithExpectedSize(16);
        for (PolicyResult policyResult : policyResultList) {
            List<RuleResult> ruleResults = policyResult.getRuleResults();
            list.addAll(ruleResults);
        }
        return list;
    }

    /**
     * 获取batch用的ruleList
     *
     * @param policyResultList
     * @return
     */
    protected List<Map<String, Object>> getBatchRuleList(List<PolicyResult> policyResultList) {
        // Gives one default-result map per policy result, in the same order as the input list.
        List<Map<String, Object>> list = Lists.newArrayListWithExpectedSize(16);
        for (PolicyResult policyResult : policyResultList) {
            Map<String, Object> defaultResults = policyResult.getDefaultResults();
            list.add(defaultResults);
        }
        return list;
    }

    /**
     * single用的getMatchResults
     *
     * @param ruleResultList
     * @return
     */
    protected List<Map<String, Object>> getMatchResults(List<RuleResult> ruleResultList) {
        List<Map<String, Object>> list = Lists.newArrayListWithExpectedSize(16);
        for (RuleResult ruleResult : ruleResultList) {
            Map<String, Object> matchResults = ruleResult.getMatchResults();
            list.add(matchResults);
        }
        return list;
    }


    /**
     * 解析matchResults，返回resultFlag指定的参数列表
     *
     * @param matchResults
     * @param ruleResultFlag
     * @return
     */
    protected <T> T analysisMatchResults(List<Map<String, Object>> matchResults, String ruleResultFlag) {

        // Picks the value under ruleResultFlag from each map, keeping order. Maps [{a=1},{b=2}]
        // with flag "a" give [1, null], so a missing key shows up as null, not as a skipped entry.
        List<Object> result = Lists.newArrayListWithExpectedSize(matchResults.size());

        for (Map<String, Object> matchResult : matchResults) {
            Object obj = matchResult.get(ruleResultFlag);
            result.add(obj);
        }
        // The cast is unchecked and the value is always a List, so T must be a List type or the
        // caller gets a ClassCastException.
        return (T) result;
    }

    /**
     * 设置业务单元
     * @param buNumber
     */
    public void setBuNumber(String buNumber) {
        logger.info("AbstractRuleContext.setBuNumber:[{}]", buNumber);
        this.buNumber = buNumber;
    }

    /**
     * 设置规则引擎应用
     * @param bizApp
     */
    public void setBizApp(String bizApp) {
        this.bizApp = bizApp;
    }

    /**
     * 设置算法场景
     * @param sceneNumber
     */
    public void setSceneNumber(String sceneNumber) {
        this.sceneNumber = sceneNumber;
    }

    /**
     * 设置策略
     * @param executePolicyIds
     */
    public void setExecutePolicyIds(List<Long> executePolicyIds) {
        logger.info("AbstractRuleContext.setExecutePolicyIds:[{}]", executePolicyIds);
        // Adds to the ids already held, for example the one added by setAutoRulesConfig, rather
        // than replacing them.
        this.executePolicyIds.addAll(executePolicyIds);
    }

    /**
     * Runs after a subclass has stored the engine's result, so implementations can read that
     * result here.
     */
    protected abstract void afterExecute();
}
