package kd.tsc.tsrbd.business.domain.rule.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.tsc.tsrbd.common.constants.RuleEngineConstants;

/**
 * 自动化规则保存操作
 *
 * <p>Hands each rule to the rule engine as its policy: added when the page was new (variable
 * "status" ADDNEW), else modified. The policy holds the rule's applicable orgs, its rules and the
 * default result (variable "defaultresultap"), as the edit page reads them back; the rule then
 * refers to it.</p>
 */
public class AutomaticRulesSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        boolean addNew = RuleEngineConstants.ADDNEW.equals(getOption().getVariableValue("status"));
        for (DynamicObject rule : args.getDataEntities()) {
            DynamicObject policy = BusinessDataServiceHelper.newDynamicObject(RuleEngineConstants.BRM_POLICY_EDIT);
            if (!addNew) {
                policy.set("id", rule.getLong(RuleEngineConstants.POLICY_ID_DOT));
            }
            policy.set("number", rule.getString("number"));
            // the edit page and the list show the part after the last underscore
            policy.set("name", rule.getString("number") + "_" + rule.getString(RuleEngineConstants.POLICY_TEXT));
            policy.set(RuleEngineConstants.RETURN_DEFAULT, rule.getBoolean(RuleEngineConstants.RETURN_DEFAULT));
            policy.set(RuleEngineConstants.RESULTS, getOption().getVariableValue(RuleEngineConstants.DEFAULT_RESULT_AP));
            copyRows(rule, policy, RuleEngineConstants.ENTRY_BU_LIST, RuleEngineConstants.ENTRY_BU,
                RuleEngineConstants.CONTAINS_SUB);
            copyRows(rule, policy, RuleEngineConstants.ENTRY_RULE_LIST, RuleEngineConstants.RULE_NUMBER,
                RuleEngineConstants.RULE_NAME, RuleEngineConstants.RULE_ENABLE, RuleEngineConstants.FILTER_CONDITION,
                RuleEngineConstants.FILTER_RESULT);
            rule.set(RuleEngineConstants.POLICY, DispatchServiceHelper.invokeBizService("hrmp", RuleEngineConstants.BRM,
                RuleEngineConstants.IBRMPOLICYSERVICE,
                addNew ? RuleEngineConstants.ADDPOLICY : RuleEngineConstants.MODIFYPOLICY, policy));
        }
    }

    private static void copyRows(DynamicObject from, DynamicObject to, String entry, String... fields) {
        for (DynamicObject row : from.getDynamicObjectCollection(entry)) {
            DynamicObject copy = to.getDynamicObjectCollection(entry).addNew();
            for (String field : fields) {
                copy.set(field, row.get(field));
            }
        }
    }
}
