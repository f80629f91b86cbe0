/*
 * Plays a caller of SingleRuleContext and BatchRuleContext. It sets what the rule engine needs,
 * checks the base map each context builds, then hands in a hand-built SceneResult and records what
 * the subclass hooks receive. The single context reads bizApp, scene number, org number and policy
 * ids from a saved tsrbd_autorules row, while the batch context takes them through setters.
 * Setting the scene result is what runs afterExecute.
 */
package kd.tsc.tsrbd.business.domain.rule.context;

import static kd.tsc.tsrbd.business.domain.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.hr.hbp.common.model.ruleengine.SceneResult;

/** Acts as another application's code that runs an automatic rule's scene on the rule engine. */
class RuleContextTest {
    private DynamicObject autoRule;

    /** The caller's context: the pools the matched rules give. */
    static class PoolContext extends SingleRuleContext {
        private final List<Object> log = new ArrayList<>();

        @Override
        protected void afterExecute() {
            // Collects the pool value of each matched rule of the scene's policies, in rule order.
            log.addAll(analysisMatchResults(getMatchResults(getRuleResult(getSceneResult().getPolicyResults())),
                "pool"));
        }
    }

    /** A batch caller: the default results of each policy, then afterExecute. */
    static class BatchPoolContext extends BatchRuleContext {
        private final List<Object> log = new ArrayList<>();

        @Override
        protected void buildBizSceneResult(List<Map<String, Object>> resultList) {
            // Receives the default results, one map per policy, before afterExecute runs, as the
            // log order below shows.
            log.addAll(resultList);
        }

        @Override
        protected void afterExecute() {
            log.add("done");
        }
    }

    @BeforeEach
    void data() {
        DataStore.clear();
        DynamicObject org = DataStore.newObject("bos_org");
        org.set("id", 100000L);
        org.set("number", "HQ");
        DataStore.save(org);
        // The scene's number and its business application's number become sceneNumber and bizApp
        // in the base map, and HQ, the saved org's number, is expected as buNumber.
        DynamicObject scene = saved("brm_scene", "number", "TSC_1010", "bizappid", saved("hbp_devportal_bizapp",
            "number", "tsrbd"));
        autoRule = saved("tsrbd_autorules", "group", scene, "policy", saved("brm_policy_edit", "number", "P1"));
    }

    /**
     * Builds a policy result with the given default results and one rule result per match map, in
     * argument order.
     */
    private static PolicyResult policy(Map<String, Object> defaults, Map<String, Object>... matches) {
        List<RuleResult> ruleResults = new ArrayList<>();
        for (Map<String, Object> match : matches) {
            RuleResult ruleResult = new RuleResult();
            ruleResult.setMatchResults(match);
            ruleResults.add(ruleResult);
        }
        PolicyResult result = new PolicyResult();
        result.setRuleResults(ruleResults);
        result.setDefaultResults(defaults);
        return result;
    }

    @Test
    @SuppressWarnings("unchecked")
    void runSceneOfAutomaticRule() {
        PoolContext context = new PoolContext();
        // Reading the input parameters before they are set throws a NullPointerException with this
        // message.
        assertEquals("inputParams can not be null", assertThrows(NullPointerException.class,
            context::getInputParams).getMessage());
        context.setAutoRulesConfig(DataStore.load("tsrbd_autorules", autoRule.getPkValue()));
        context.setInputParams(Map.of("age", 35));
        Object policyId = autoRule.getDynamicObject("policy").getPkValue();
        // executePolicyIds holds the auto rule's one policy id, wrapped in a list.
        assertEquals(Map.of("bizApp", "tsrbd", "sceneNumber", "TSC_1010", "buNumber", "HQ", "executePolicyIds",
            List.of(policyId)), context.getBaseMap());
        assertEquals(Map.of("age", 35), context.getInputParams());

        SceneResult answer = new SceneResult();
        answer.setPolicyResults(List.of(policy(Map.of(), Map.of("pool", "A"), Map.of("pool", "B"))));
        // Logs A then B, one value per matched rule.
        context.setSceneResult(answer);
        assertEquals(List.of("A", "B"), context.log);
    }

    @Test
    void runSceneInBatch() {
        BatchPoolContext context = new BatchPoolContext();
        context.setBizApp("tsrbd");
        context.setSceneNumber("TSC_1010");
        // Without buNumber the base map cannot be built.
        assertEquals("buNumber can not be null", assertThrows(NullPointerException.class,
            context::getBaseMap).getMessage());
        context.setBuNumber("BR");
        context.setExecutePolicyIds(List.of(7L));
        context.setInputParamList(List.of(Map.of("age", 35), Map.of("age", 20)));
        assertEquals(List.of(7L), context.getBaseMap().get("executePolicyIds"));
        // The second policy has empty defaults and still yields one empty map in the log.
        context.setSceneResult(context.getBatchRuleList(List.of(policy(Map.of("pool", "A")), policy(Map.of()))));
        assertEquals(List.of(Map.of("pool", "A"), Map.of(), "done"), context.log);
    }
}
