/*
 * Edits one rule-engine rule in a form opened with custom parameters, using a condition control
 * and a result control. beforeBindData fills the number and, on edit, copies the passed rule
 * fields into the model. It then points both controls at the rule id, or the policy id when there
 * is none, and gives them the business app, scene and any passed JSON. On saverule,
 * beforeDoOperation checks the name, copies both controls' JSON into the conditions and results
 * fields and validates it. afterDoOperation then writes the serialized rule and both JSON strings
 * into the parent view's page cache.
 */
package kd.tsc.tsrbd.formplugin.web.ruleengine;

import java.util.Date;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.ext.hr.ruleengine.controls.RuleCondition;
import kd.bos.ext.hr.ruleengine.controls.RuleControl;
import kd.bos.ext.hr.ruleengine.controls.RuleResult;
import kd.bos.ext.hr.ruleengine.utils.IDStringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRBaseDataCommonEdit;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleConfigHelper;
import kd.tsc.tsrbd.business.domain.rule.util.RuleEngineControlUtil;
import kd.tsc.tsrbd.common.utils.DynamicObjectSerializeUtil;

public class RuleConfigEdit extends HRBaseDataCommonEdit {
    public RuleConfigEdit() {
    }

    /**
     * Both getters cast by control key; the form must hold a RuleCondition at ruleconditionap and
     * a RuleResult at ruleresultap.
     */
    private RuleCondition getRuleCondition() {
        return (RuleCondition)this.getControl("ruleconditionap");
    }

    private RuleResult getRuleResult() {
        return (RuleResult)this.getControl("ruleresultap");
    }

    public void propertyChanged(PropertyChangedArgs e) {
        String key = e.getProperty().getName();
        RuleCondition ruleCondition;
        RuleResult ruleResult;
        if (HRStringUtils.equals("ruledate", key)) {
            // Only the first entry of the change set is read.
            Date newData = (Date)e.getChangeSet()[0].getNewValue();
            if (null == newData) {
                return;
            }

            // Formats with the pattern kept in the page cache under dateFormat, then gives the
            // same text to both controls so they share one date.
            String dateFormat = this.getView().getPageCache().get("dateFormat");
            String data = HRDateTimeUtils.format(newData, dateFormat);
            ruleCondition = this.getRuleCondition();
            ruleResult = this.getRuleResult();
            ruleCondition.setDate(data);
            ruleResult.setDate(data);
            // Clearing ruledate fires this handler again with a null value, which returns at the
            // null check above. The field thus works as a one-shot picker.
            this.getModel().setValue("ruledate", null);
        }
        String status = this.getView().getFormShowParameter().getStatus().name();
        // In new mode the name follows the number each time the number changes.
        if (HRStringUtils.equals("number", key) && status.equals("ADDNEW")) {
            this.getModel().setValue("name", this.getModel().getValue("number"));
        }
        if (HRStringUtils.equals("number", key) && !status.equals("ADDNEW")) {
            // Outside new mode any edit of number is overwritten with the number passed in the
            // custom parameters, so the number stays fixed.
            this.getModel().setValue("number", this.getView().getFormShowParameter().getCustomParam("number"));
        }

    }

    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        // 获取最新的编码填入编码字段
        String numberConfig = RuleConfigHelper.getNumberConfig();
        // This runs before the edit branch, so on edit fillFieldsForEdit replaces this generated
        // number with the passed one.
        this.getView().getModel().setValue("number", numberConfig);

        FormShowParameter parameter = getView().getFormShowParameter();
        // The close button is shown only in VIEW status.
        getView().setVisible(parameter.getStatus().name().equals("VIEW"), new String[]{"close"});
        Map<String, Object> params = this.getView().getFormShowParameter().getCustomParams();
        Boolean isEdit = (Boolean)params.get("rule_design_edit");
        if (isEdit) {

            this.getView().setEnable(false, new String[]{"number"});
            // beforeClosed removes this flag again.
            getPageCache().put("rule_design_edit","true");
            fillFieldsForEdit(params);
        }


        RuleCondition ruleCondition = this.getRuleCondition();
        RuleResult ruleResult = this.getRuleResult();
        String ruleId = this.getModel().getValue("id").toString();
        // A saved rule's id takes precedence; the policy id is used only when the model id is
        // empty and policyid was passed.
        if (IDStringUtils.idNotEmpty(ruleId)) {
            ruleCondition.setRule(ruleId);
            ruleResult.setRule(ruleId);
        } else if (params.containsKey("policyid")) {
            String policyId = params.get("policyid").toString();
            ruleCondition.setPolicy(policyId);
            ruleResult.setPolicy(policyId);
        }

        initControl(ruleCondition, (String)params.get("filtercondition"));
        initControl(ruleResult, (String)params.get("filterresult"));
        // Marks the model unchanged so the values set while loading do not count as user edits.
        this.getModel().setDataChanged(false);
    }

    private void fillFieldsForEdit(Map<String, Object> params) {
        IDataModel model = this.getModel();
        model.setValue("id", params.get("id"));
        model.setValue("name", params.get("name"));
        model.setValue("number", params.get("number"));
        // Maps the boolean enable parameter to 1 or 0 in ruleenable.
        if ((Boolean)params.get("enable")) {
            model.setValue("ruleenable", 1);
        } else {
            model.setValue("ruleenable", 0);
        }

        // String.valueOf turns a missing parameter into the text "null" rather than a null value.
        String conditionStr = String.valueOf(params.get("filtercondition"));
        model.setValue("conditions", conditionStr);
        String resultStr = String.valueOf(params.get("filterresult"));
        model.setValue("results", resultStr);
    }

    private void initControl(RuleControl ruleControl, String value) {
        Map<String, Object> params = this.getView().getFormShowParameter().getCustomParams();
        String bizAppId="";
        // bizappid is read first and bizApp only when bizappid is absent, so with both present
        // bizappid wins.
        if (StringUtils.isEmpty(bizAppId) && params.get("bizappid") != null) {
            bizAppId = params.get("bizappid").toString();
        }
        if (StringUtils.isEmpty(bizAppId) && params.get("bizApp") != null) {
            bizAppId = params.get("bizApp").toString();
        }
        ruleControl.setBizApp(bizAppId);
        ruleControl.setScene(params.get("scene").toString());
        // An empty or missing JSON leaves the control's own value in place.
        if (StringUtils.isNotEmpty(value)) {
            ruleControl.setValue(value);
        }

    }


    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        if (args.getSource() instanceof AbstractOperate) {
            AbstractOperate op = (AbstractOperate)args.getSource();
            String operateKey = op.getOperateKey();
            String ruleName;
            if ("saverule".equals(operateKey)) {
                ruleName = this.getModel().getValue("name").toString();
                // An invalid name shows a tip and cancels, skipping the JSON checks below.
                if (null != ruleName && !RuleConfigHelper.checkTextFormat(ruleName)) {
                    this.getView().showTipNotification(ResManager.loadKDString("编码名称不合法，请修改。","RuleConfigEdit_1","tsc-tsrbd-formplugin"));
                    args.setCancel(true);
                    return;
                }

                // validSave writes the control JSON into the model before validating, so the
                // fields hold it even when a check cancels the save.
                this.validSave(args);
                // The changed flag is cleared only when neither check cancelled the operation.
                if (!args.isCancel()) {
                    this.getModel().setDataChanged(false);
                }
            } else if ("closepage".equals(operateKey)) {
                this.validClose();
            }
        }

    }

    private void validSave(BeforeDoOperationEventArgs args) {
        String conditionJson = getRuleCondition().getValue();
        String resultJson = getRuleResult().getValue();
        getModel().setValue("conditions", conditionJson);
        getModel().setValue("results", resultJson);
        RuleEngineControlUtil.validCondition(this.getView(), args, conditionJson);
        RuleEngineControlUtil.validRuleResult(this.getView(), args, resultJson);
    }

    private void validClose() {
        String originRuleCondition = getPageCache().get("origin_rule_conditions");
        String originRuleResult = getPageCache().get("origin_rule_results");
        String conditionJson = this.getRuleCondition().getValue();
        String resultJson = this.getRuleResult().getValue();
        String old;
        // Compares against the values cached under origin_rule_conditions and origin_rule_results.
        // When they differ, the field is set to the current JSON and straight back to its old
        // value, so the stored value ends unchanged.
        if (!HRStringUtils.equals(originRuleCondition, conditionJson)) {
            old = (String)this.getModel().getValue("conditions");
            this.getModel().setValue("conditions", conditionJson);
            this.getModel().setValue("conditions", old);
        }

        if (!HRStringUtils.equals(originRuleResult, resultJson)) {
            old = (String)this.getModel().getValue("results");
            this.getModel().setValue("results", resultJson);
            this.getModel().setValue("results", old);
        }
    }

    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        AbstractOperate op = (AbstractOperate)args.getSource();
        String operateKey = op.getOperateKey();
        if (HRStringUtils.equals(operateKey, "saverule")) {
            // Reads the same rule_design_edit parameter as beforeBindData to choose the cache
            // keys.
            boolean isEdit = (Boolean)this.getView().getFormShowParameter().getCustomParam("rule_design_edit");
            this.getPageCache().put("needcallback", "true");
            IFormView parentView = this.getView().getParentView();
            // The parent receives the whole data entity as JSON plus both JSON strings under three
            // matching keys.
            parentView.getPageCache().put(this.getParentViewRuleDyKey(isEdit), DynamicObjectSerializeUtil.convertDynamicObjectToJson(this.getModel().getDataEntity()));
            parentView.getPageCache().put(this.getParentViewConditionKey(isEdit), (String)this.getModel().getValue("conditions"));
            parentView.getPageCache().put(this.getParentViewResultKey(isEdit), (String)this.getModel().getValue("results"));
        }

    }

    private String getParentViewRuleDyKey(boolean isEdit) {
        // On edit a number of R001 gives ruleConfigDy_R001; on add the key is plain ruleConfigDy.
        // The same pattern is used for the condition and result keys.
        return isEdit ? "ruleConfigDy_" + this.getModel().getValue("number"):"ruleConfigDy";
    }

    private String getParentViewConditionKey(boolean isEdit) {
        return isEdit ? "conditionJson_" + this.getModel().getValue("number"):"conditionJson";
    }

    private String getParentViewResultKey(boolean isEdit) {
        return isEdit ? "resultJson_" + this.getModel().getValue("number"):"resultJson";
    }

    public void beforeClosed(BeforeClosedEvent e) {
        super.beforeClosed(e);
        // Clears the flags put in the cache by afterDoOperation and beforeBindData.
        this.getPageCache().remove("needcallback");
        this.getPageCache().remove("rule_design_edit");
    }

}
