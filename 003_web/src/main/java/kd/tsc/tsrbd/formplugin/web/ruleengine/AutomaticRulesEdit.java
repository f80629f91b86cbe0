/*
 * Edit-form plugin for one automatic rule record: the chosen scene ("group") controls whether the
 * org and rule entries and their toolbars are shown, which app and scene the default-result
 * control is bound to, and, for two scene numbers, a fixed policy text and operation. In non-new
 * status, beforeBindData copies the stored policy's orgs, default result and rules into the form.
 * Adding or editing a rule opens a modal "tsrbd_ruleconfig" form, and closedCallBack reads what it
 * left in the page cache back into the rule entry. The page cache also keeps the scene across
 * new-data calls, a one-time flag for the default creating org, and flags for an open rule
 * sub-page. Number and name edits are checked against existing rules, and save is blocked until at
 * least one org row exists.
 */
package kd.tsc.tsrbd.formplugin.web.ruleengine;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.EventObject;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.ext.hr.ruleengine.controls.ResultControl;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FieldTip;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.fieldtip.DeleteRule;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleBizHelper;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleConfigHelper;
import kd.tsc.tsrbd.business.domain.rule.util.RuleTextParUtil;
import kd.tsc.tsrbd.common.utils.DynamicObjectSerializeUtil;

/**
 * 自动规则维度规则池-编辑
 */
public class AutomaticRulesEdit extends HRDataBaseEdit implements HyperLinkClickListener, BeforeF7SelectListener {

    private static final Log logger = LogFactory.getLog(AutomaticRulesEdit.class);

    /**
     * 设置标题
     */
    @Override
    public void preOpenForm(PreOpenFormEventArgs eventArgs) {
        // The caption is replaced only in EDIT status, where the show parameter is cast to
        // BillShowParameter and its primary key is read as a Long to load the record. Other
        // statuses keep the default caption.
        String status = eventArgs.getFormShowParameter().getStatus().name();
        if ("EDIT".equals(status)) {
            BillShowParameter formShowParameter = (BillShowParameter) eventArgs.getFormShowParameter();
            DynamicObject automaticRules = RuleBizHelper.getAutomaticRulesById((Long) formShowParameter.getPkId());
            // The loaded record must exist for this pk; the caption becomes the record's stored
            // name.
            formShowParameter.setCaption(automaticRules.getString("name"));
        }
    }

    @Override
    public void registerListener(EventObject e) {
        // Both toolbars send clicks to itemClick, rule-number hyperlinks in the rule grid go to
        // hyperLinkClick, and F7 lookups on "createbu" and "group" go through beforeF7Select,
        // which filters them.
        Toolbar toolbar = this.getView().getControl("ruletoolbar");
        toolbar.addItemClickListener(this);
        Toolbar butoolbar = this.getView().getControl("butoolbar");
        butoolbar.addItemClickListener(this);
        EntryGrid entryGrid = this.getView().getControl("entryrulelist");
        entryGrid.addHyperClickListener(this);
        OrgEdit orgEdit = this.getView().getControl("createbu");
        orgEdit.addBeforeF7SelectListener(this);
        BasedataEdit group = this.getView().getControl("group");
        group.addBeforeF7SelectListener(this);
    }

    @Override
    public void beforeBindData(EventObject e) {
        // With no scene chosen, the entries and toolbars stay hidden. propertyChanged shows them
        // once a scene is picked.
        Object value = getModel().getValue("group");
        if (null == value) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"entrybulist", "entryrulelist", "entryoperate", "ruletoolbar", "butoolbar"});
        }

        String status = this.getView().getFormShowParameter().getStatus().name();
        IDataModel model = getModel();
        //编辑时按操作规则编码赋默认值
        if (!"ADDNEW".equals(status)) {
            DynamicObject poDy = (DynamicObject) getModel().getValue("policy");
            if (null == poDy) {
                return;
            }
            DynamicObject policy = RuleBizHelper.queryRulePolicyNumber(poDy.getString("number"));
            if (null == policy) {
                return;
            }
            ResultControl defaultresultap = (ResultControl) getControl("defaultresultap");
            // The policy's flag is copied into the form. The result control is bound to the
            // scene's app and id only when the flag is true, so a stored default result can be
            // shown against the right scene.
            Boolean retrundefault = (Boolean) policy.get("retrundefault");
            this.getModel().setValue("retrundefault", retrundefault);
            if (retrundefault) {
                DynamicObject sceneDy = (DynamicObject) getModel().getValue("group");
                DynamicObject appDy = sceneDy.getDynamicObject("bizappid");
                defaultresultap.setBizApp(appDy.getString("id"));
                defaultresultap.setScene(sceneDy.getString("id"));
            }
            //适用组织
            DynamicObjectCollection entrybulist = policy.getDynamicObjectCollection("entrybulist");
            int buSize = entrybulist.size();
            // The existing org rows are deleted before the same number of blank rows is created,
            // so the entry ends up with exactly the policy's rows instead of appending to them. An
            // empty policy list leaves the form's rows untouched.
            if (buSize != 0) {
                //清空适用组织分录
                model.deleteEntryData("entrybulist");
                //批量创建新行
                this.getModel().batchCreateNewEntryRow("entrybulist", buSize);
                //赋值
                for (int i = 0; i < buSize; i++) {
                    // Rows are filled by index i, which lines up with the freshly created rows
                    // because the entry was emptied first.
                    this.getModel().setValue("entitybu", entrybulist.get(i).getDynamicObject("entitybu"), i);
                    this.getModel().setValue("containssub", entrybulist.get(i).get("containssub"), i);
                }
            }
            //回传结果集
            defaultresultap.setValue(policy.getString("results"));
            //规则列表
            DynamicObjectCollection entryrulelist = policy.getDynamicObjectCollection("entryrulelist");
            int ruleSize = entryrulelist.size();
            // The rule rows are rebuilt the same way. Each row keeps the raw condition and result
            // strings and also readable previews built from them by RuleTextParUtil.
            if (ruleSize != 0) {
                //清空规则分录
                model.deleteEntryData("entryrulelist");
                //批量创建新行
                this.getModel().batchCreateNewEntryRow("entryrulelist", ruleSize);
                //赋值
                for (int i = 0; i < ruleSize; i++) {
                    this.getModel().setValue("rulenumber", entryrulelist.get(i).getString("rulenumber"), i);
                    this.getModel().setValue("rulename", entryrulelist.get(i).getString("rulename"), i);
                    this.getModel().setValue("conditionpreview", RuleTextParUtil.getConditionPreviewStr((entryrulelist.get(i).getString("filtercondition"))), i);
                    this.getModel().setValue("resultpreview", RuleTextParUtil.getResultPreviewStr((entryrulelist.get(i).getString("filterresult"))), i);
                    this.getModel().setValue("ruleenable", entryrulelist.get(i).get("ruleenable"), i);
                    this.getModel().setValue("filtercondition", entryrulelist.get(i).getString("filtercondition"), i);
                    this.getModel().setValue("filterresult", entryrulelist.get(i).getString("filterresult"), i);
                }
            }
            //操作规则编码对应的名称
            String policyName = policy.getString("name");
            // Only the text after the last underscore is shown. For example, a policy named
            // "A_B_C" shows "C", and a name with no underscore is shown whole.
            String[] split = policyName.split("_");
            this.getModel().setValue("policytext", split[split.length - 1]);
            // Filling fields programmatically would mark the model dirty; resetting the flag keeps
            // a freshly opened record from counting as changed.
            getModel().setDataChanged(false);
        }
        getModel().setDataChanged(false);
    }

    @Override
    public void afterCreateNewData(EventObject e) {

        // Only ADDNEW pre-fills scene-dependent values. The page cache key pageId + "INIT" holds
        // the scene as JSON so a later new-data call on the same page can restore it.
        String status = this.getView().getFormShowParameter().getStatus().name();
        //新增时按所属场景赋默认值
        if ("ADDNEW".equals(status)) {
            DynamicObject group = this.getView().getModel().getDataEntity(true).getDynamicObject("group");
            IPageCache pageCache = getView().getPageCache();
            String groupStr = pageCache.get(getView().getPageId() + "INIT");
            // With no scene on the entity and nothing cached there is nothing to default, so the
            // rest of the method, including the createbu default, is skipped.
            if (null == group && HRStringUtils.isBlank(groupStr)) {
                return;
            } else if (null == group) {
                // The scene is missing from the entity but was cached earlier, so it is rebuilt as
                // a "brm_scene" object and written back to the model.
                group = DynamicObjectSerializeUtil.parseDynamicObjectJson(groupStr, "brm_scene");
                getModel().setValue("group", group);
            } else {
                // The scene came with the new entity, so it is cached for later calls.
                pageCache.put(getView().getPageId() + "INIT", DynamicObjectSerializeUtil.convertDynamicObjectToJson(group));
            }

            String number = group.getString("number");
            // Scene numbers "TSC_1010" and "TSC_1020" each set a fixed policy text and put the
            // matching rule operation (found by number) into row 0 of the operate entry. Other
            // scenes leave both unset here.
            if (number.equals("TSC_1010")) {
                this.getView().getModel().setValue("policytext", "在职人才库入库");
                DynamicObject save = RuleConfigHelper.getRuleOpByNumber("saveOnJobPool");
                getModel().setValue("operate", save, 0);
            }
            if (number.equals("TSC_1020")) {
                this.getView().getModel().setValue("policytext", "离职人才库入库");
                DynamicObject save = RuleConfigHelper.getRuleOpByNumber("saveDimiPool");
                getModel().setValue("operate", save, 0);
            }
        }

        // Runs in every status whenever a scene is present, so the default-result control always
        // knows which app and scene to offer results for.
        DynamicObject sceneDy = (DynamicObject) getModel().getValue("group");
        if (null != sceneDy) {
            ResultControl defaultresultap = (ResultControl) getControl("defaultresultap");
            DynamicObject appDy = sceneDy.getDynamicObject("bizappid");
            defaultresultap.setBizApp(appDy.getString("id"));
            defaultresultap.setScene(sceneDy.getString("id"));
        }
        // The default-result area starts hidden. propertyChanged shows it when "retrundefault"
        // becomes true.
        this.getView().setVisible(Boolean.FALSE, new String[]{"returndefaultflax"});
        //赋默认“创建组织”
        if (HRStringUtils.isBlank(this.getPageCache().get(this.getView().getPageId() + "CHANGE"))) {
            this.getModel().setValue("createbu", RequestContext.get().getOrgId());
            this.getPageCache().put(this.getView().getPageId() + "CHANGE", "1");
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        String name = evt.getItemKey();
        //新增规则弹窗
        if ("newrulebtn".equals(name)) {
            // Marks a rule sub-page as open. closedCallBack removes this flag when any rule page
            // closes.
            this.getPageCache().put("isOpenSubPage", "true");
            BillShowParameter fsp = new BillShowParameter();
            Map<String, Object> params = Maps.newHashMapWithExpectedSize(16);
            DynamicObject sceneDy = (DynamicObject) getModel().getValue("group");
            // A new rule needs the scene's app and id, so without a scene the user gets an error
            // and no form opens.
            if (null == sceneDy) {
                this.getView().showErrorNotification(ResManager.loadKDString("请先选择“所属场景”", "AutomaticRulesEdit_4", "tsc-tsrbd-formplugin", new Object[]{}));
                return;
            }
            DynamicObject appDy = sceneDy.getDynamicObject("bizappid");
            params.put("bizappid", appDy.getString("id"));
            params.put("scene", sceneDy.getLong("id"));
            params.put("rule_design_edit", Boolean.FALSE);

            // 已有规则编码，规则编码不可重复
            Set<String> ruleNumberSet = this.getAllRuleNumberSet();
            // Passes the rule numbers already in the entry so the child form can reject
            // duplicates. An empty set is sent as "" instead of a JSON array.
            params.put("ruleNumberSet", ruleNumberSet.isEmpty() ? "" : SerializationUtils.toJsonString(ruleNumberSet));

            // 已有规则名称，规则名称不可重复
            Set<String> ruleNameSet = this.getAllRuleNameSet();
            params.put("ruleNameSet", ruleNameSet.isEmpty() ? "" : SerializationUtils.toJsonString(ruleNameSet));

            fsp.setCustomParams(params);
            // The action id "callBack_rule_page_new" is how closedCallBack tells this close apart
            // from an edit close.
            fsp.setCloseCallBack(new CloseCallBack(this, "callBack_rule_page_new"));
            fsp.setFormId("tsrbd_ruleconfig");
            fsp.getOpenStyle().setShowType(ShowType.Modal);
            fsp.setStatus(OperationStatus.ADDNEW);
            this.getView().showForm(fsp);
        }
        //新增组织弹窗
        if ("newbubtn".equals(name)) {
            //组织列表弹窗
            ListShowParameter fsp = ShowFormHelper.createShowListForm("bos_org", true, 0, true);
            fsp.setCloseCallBack(new CloseCallBack(this, "bos_org"));
            fsp.getOpenStyle().setShowType(ShowType.Modal);
            fsp.setMultiSelect(true);
            fsp.setShowTitle(false);
            fsp.setHasRight(true);
            fsp.getCustomParams().put("orgFuncId", "24");
            //已选组织去重
            Set<Long> buIds = this.getModel().getEntryEntity("entrybulist").stream()
                    .map(dy -> dy.getLong("entitybu.id"))
                    .collect(Collectors.toSet());
            ListFilterParameter filterParameter = new ListFilterParameter();
            String number = PermCommonUtil
                    .getPermOrgViewSchemeByOrgField(this.getModel().getDataEntityType(), "createbu");
            // The base filter limits the list to orgs allowed by the permission view scheme tied
            // to the "createbu" field.
            QFilter bizOrgFilter = OrgUnitServiceHelper.getBizOrgFilter(number);
            filterParameter.setFilter(bizOrgFilter);
            if (!buIds.isEmpty()) {
                // The filter is replaced with the base filter plus a "not in" on the existing ids,
                // and only when some orgs are already chosen, so an empty id list is never used in
                // the query.
                filterParameter.setFilter(bizOrgFilter.and(new QFilter("id", "not in", buIds)));
            }

            fsp.setListFilterParameter(filterParameter);
            this.getView().showForm(fsp);
        }
    }

    /**
     * 获取全部已存在的规则编码
     *
     * @return 规则编码集合
     */
    private Set<String> getAllRuleNumberSet() {
        DynamicObjectCollection existingRules = this.getModel().getEntryEntity("entryrulelist");
        // Builds a set, so two rows with the same number count once. The returned set is changed
        // by its callers.
        return existingRules.stream()
                .map(rule -> rule.getString("rulenumber"))
                .collect(Collectors.toSet());
    }

    /**
     * 获取全部已存在的规则名称
     *
     * @return 规则名称集合
     */
    private Set<String> getAllRuleNameSet() {
        DynamicObjectCollection existingRules = this.getModel().getEntryEntity("entryrulelist");
        // Same approach as the number set, keyed on "rulename".
        return existingRules.stream()
                .map(rule -> rule.getString("rulename"))
                .collect(Collectors.toSet());
    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent evt) {
        String fieldName = evt.getFieldName();
        // Only clicks in the rule-number column open the editor; other hyperlink columns are
        // ignored.
        int row = evt.getRowIndex();
        // 适用规则 - 规则编码列
        if (HRStringUtils.equals(fieldName, "rulenumber")) {
            this.showRuleDesignEditPage(row);
        }
    }

    /**
     * 子页面开启 【规则设计】-编辑
     *
     * @param row 要编辑的规则所在行
     */
    private void showRuleDesignEditPage(int row) {
        // Marks that a rule edit page is open. closedCallBack removes this flag after any rule
        // page closes.
        this.getPageCache().put("rule_design_edit", "true");

        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_ruleconfig");
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCustomParams(getRuleDesignEditParams(row));

        // The child opens read-only when this form is in VIEW, otherwise in EDIT.
        if (this.getView().getFormShowParameter().getStatus().name().equals("VIEW")) {
            parameter.setStatus(OperationStatus.VIEW);
        } else {
            parameter.setStatus(OperationStatus.EDIT);
        }

        // The child page id combines this page's id and the row's rule number, so each rule's
        // editor gets its own page id.
        String pageId = this.getView().getPageId() + "_" + this.getModel().getValue("rulenumber", row);
        parameter.setPageId(pageId);
        // The rule number is put after '#' in the action id. closedCallBack takes it back out to
        // find the cache keys and the row to update, for example "callBack_rule_page_edit#R1"
        // gives "R1".
        CloseCallBack closeCallBack = new CloseCallBack(this, "callBack_rule_page_edit#" + this.getModel().getValue("rulenumber", row));
        parameter.setCloseCallBack(closeCallBack);
        this.getView().showForm(parameter);
    }

    /**
     * 组装【规则设计】弹窗-编辑时参数
     *
     * @param row 要编辑的规则所在行
     * @return 规则设计参数
     */
    private Map<String, Object> getRuleDesignEditParams(int row) {
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(16);
        // Passes the entry row's own id along with the number so the child can identify the row
        // being edited.
        params.put("id", getModel().getEntryEntity("entryrulelist").get(row).get("id"));
        String number = (String) this.getModel().getValue("rulenumber", row);
        params.put("number", number);
        // 已有规则编码，规则编码不可重复
        Set<String> ruleNumberSet = this.getAllRuleNumberSet();
        // The edited rule's own number is removed from the duplicate set so keeping its current
        // number is not seen as a clash. Removing from the set is fine because getAllRuleNumberSet
        // builds a new set on each call.
        ruleNumberSet.remove(number);
        params.put("ruleNumberSet", ruleNumberSet.isEmpty() ? "" : SerializationUtils.toJsonString(ruleNumberSet));

        // 已有规则名称，规则名称不可重复
        Set<String> ruleNameSet = this.getAllRuleNameSet();
        // The row's current name is excluded from the name set for the same reason.
        ruleNameSet.remove((String) this.getModel().getValue("rulename", row));
        params.put("ruleNameSet", ruleNameSet.isEmpty() ? "" : SerializationUtils.toJsonString(ruleNameSet));

        params.put("rule_design_edit", Boolean.TRUE);
        params.put("name", this.getModel().getValue("rulename", row));
        // A scene is expected here, because the rule rows are only visible once a scene is chosen.
        DynamicObject sceneDy = (DynamicObject) getModel().getValue("group");
        DynamicObject appDy = sceneDy.getDynamicObject("bizappid");
        params.put("bizApp", appDy.getString("id"));
        params.put("scene", sceneDy.getLong("id"));
        params.put("enable", this.getModel().getValue("ruleenable", row));
        params.put("filtercondition", this.getModel().getValue("filtercondition", row));
        params.put("filterresult", this.getModel().getValue("filterresult", row));

        return params;
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String name = args.getProperty().getName();
        // The result control is fetched once and reused by both the default-flag branch and the
        // scene branch below.
        ResultControl defaultresultap = (ResultControl) getControl("defaultresultap");
        //无规则匹配成功时回传默认值
        if ("retrundefault".equals(name)) {
            Boolean retrundefault = (Boolean) this.getModel().getValue("retrundefault");
            // The default-result area follows the flag, and the control is re-bound to the current
            // scene if one is set.
            this.getView().setVisible(retrundefault, new String[]{"returndefaultflax"});
            if (null != this.getModel().getValue("group")) {
                DynamicObject sceneDy = (DynamicObject) getModel().getValue("group");
                DynamicObject appDy = sceneDy.getDynamicObject("bizappid");
                defaultresultap.setBizApp(appDy.getString("id"));
                defaultresultap.setScene(sceneDy.getString("id"));
            }
        }
        //所属场景
        if ("group".equals(name)) {
            // Clearing the scene hides the entries and toolbars, switches off the default-result
            // flag and clears the policy text. The retrundefault change made here triggers
            // propertyChanged again.
            if (null == this.getModel().getValue("group")) {
                this.getView().setVisible(Boolean.FALSE, new String[]{"entrybulist", "entryrulelist", "entryoperate", "ruletoolbar", "butoolbar"});
                this.getModel().setValue("retrundefault", Boolean.FALSE);
                this.getModel().setValue("policytext", null);
            } else {
                this.getView().setVisible(Boolean.TRUE, new String[]{"entrybulist", "entryrulelist", "entryoperate", "ruletoolbar", "butoolbar"});
                DynamicObject sceneDy = (DynamicObject) getModel().getValue("group");
                DynamicObject appDy = sceneDy.getDynamicObject("bizappid");
                defaultresultap.setBizApp(appDy.getString("id"));
                defaultresultap.setScene(sceneDy.getString("id"));
                String number = sceneDy.getString("number");
                // Same mapping from scene number to policy text and operation as in
                // afterCreateNewData. Here any other scene also clears the text and the operation
                // in row 0, so no value from a previous scene is left behind.
                if (number.equals("TSC_1010")) {
                    this.getView().getModel().setValue("policytext", "在职人才库入库");
                    DynamicObject save = RuleConfigHelper.getRuleOpByNumber("saveOnJobPool");
                    getModel().setValue("operate", save, 0);
                } else if (number.equals("TSC_1020")) {
                    this.getView().getModel().setValue("policytext", "离职人才库入库");
                    DynamicObject save = RuleConfigHelper.getRuleOpByNumber("saveDimiPool");
                    getModel().setValue("operate", save, 0);
                } else {
                    this.getModel().setValue("policytext", null);
                    this.getModel().setValue("operate", null, 0);
                }
            }
        }
        //规则编码
        if ("number".equals(name)) {
            // Looks up existing automatic rules with the new number. A match shows a toast and a
            // warning tip on the field; the value is kept and the change is not undone.
            String number = this.getModel().getValue("number").toString();
            QFilter qFilter = new QFilter("number", "=", number);
            DynamicObject[] results = RuleBizHelper.getAutomaticRules(qFilter);
            if (results.length != 0) {
                this.getView().showTipNotification(ResManager.loadKDString("编码已存在", "AutomaticRulesEdit_1", "tsc-tsrbd-formplugin", new Object[]{}));
                DeleteRule deleteRule = new DeleteRule();
                // The "isChange" delete rule on "number" removes the tip once the field is changed
                // again.
                deleteRule.setAction("isChange");
                deleteRule.setFields(Collections.singletonList("number"));
                FieldTip newTip = new FieldTip(FieldTip.FieldTipsLevel.Warning, FieldTip.FieldTipsTypes.backCard, "number", ResManager.loadKDString("编码已存在", "AutomaticRulesEdit_1", "tsc-tsrbd-formplugin", new Object[]{}));
                newTip.setDeleteRule(deleteRule);
                this.getView().showFieldTip(newTip);
            }
        }
        //规则名称
        if ("name".equals(name)) {
            // Same duplicate check and self-clearing tip as for the number, applied to "name".
            String qName = this.getModel().getValue("name").toString();
            QFilter qFilter = new QFilter("name", "=", qName);
            DynamicObject[] results = RuleBizHelper.getAutomaticRules(qFilter);
            if (results.length != 0) {
                this.getView().showTipNotification(ResManager.loadKDString("名称已存在", "AutomaticRulesEdit_2", "tsc-tsrbd-formplugin", new Object[]{}));
                DeleteRule deleteRule = new DeleteRule();
                deleteRule.setAction("isChange");
                deleteRule.setFields(Collections.singletonList("name"));
                FieldTip newTip = new FieldTip(FieldTip.FieldTipsLevel.Warning, FieldTip.FieldTipsTypes.backCard, "name", ResManager.loadKDString("名称已存在", "AutomaticRulesEdit_2", "tsc-tsrbd-formplugin", new Object[]{}));
                newTip.setDeleteRule(deleteRule);
                this.getView().showFieldTip(newTip);
            }
        }
    }

    /**
     * 规则弹窗及组织弹窗回调
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        // The parent handling runs first, then this plugin handles rule-page and org-list closes
        // by action id.
        super.closedCallBack(evt);
        String actionId = evt.getActionId();
        // 新增或编辑规则弹窗
        if (HRStringUtils.equals(actionId, "callBack_rule_page_new") ||
                HRStringUtils.startsWithIgnoreCase(actionId, "callBack_rule_page_edit")) {
            // Any rule page close clears the "isOpenSubPage" flag that itemClick set for new
            // rules.
            this.getPageCache().remove("isOpenSubPage");
            String currentRuleNumber = null;
            String ruleDesignKey = null;
            String conditionKey = null;
            String resultKey = null;

            if (HRStringUtils.equals(actionId, "callBack_rule_page_new")) {
                // For a new rule, three fixed cache keys are read in order and passed on as they
                // are. Nothing is filled, and the keys stay in the cache, when the first value is
                // empty, for example when the child was closed without returning a rule.
                currentRuleNumber = this.getPageCache().get("ruleConfigDy");
                ruleDesignKey = this.getPageCache().get("conditionJson");
                conditionKey = this.getPageCache().get("resultJson");

                if (!HRStringUtils.isEmpty(currentRuleNumber)) {
                    this.fillRuleDesignEntryForNew(currentRuleNumber, ruleDesignKey, conditionKey);
                    this.getPageCache().remove("ruleConfigDy");
                    this.getPageCache().remove("conditionJson");
                    this.getPageCache().remove("resultJson");
                }
            } else if (HRStringUtils.startsWithIgnoreCase(actionId, "callBack_rule_page_edit")) {
                // The rule number after '#' picks which suffixed cache keys to read, for example
                // "R1" gives "ruleConfigDy_R1", "conditionJson_R1" and "resultJson_R1".
                currentRuleNumber = actionId.substring(actionId.indexOf('#') + 1);
                ruleDesignKey = "ruleConfigDy_" + currentRuleNumber;
                conditionKey = "conditionJson_" + currentRuleNumber;
                resultKey = "resultJson_" + currentRuleNumber;
                String ruleDesignStr = this.getPageCache().get(ruleDesignKey);
                String filterCondition = this.getPageCache().get(conditionKey);
                String filterResult = this.getPageCache().get(resultKey);

                // The row is updated only when a rule design came back, and the three keys are
                // removed afterwards so a later close of the same rule cannot reuse stale data.
                if (!HRStringUtils.isEmpty(ruleDesignStr)) {
                    this.fillRuleDesignEntryForEdit(currentRuleNumber, ruleDesignStr, filterCondition, filterResult);
                    this.getPageCache().remove(ruleDesignKey);
                    this.getPageCache().remove(conditionKey);
                    this.getPageCache().remove(resultKey);
                }
            }

            // Cleared for both new and edit closes, whichever flag was set when the page was
            // opened.
            this.getPageCache().remove("rule_design_edit");
        }
        // 新增组织弹窗
        if (HRStringUtils.equals(actionId, "bos_org") && evt.getReturnData() instanceof ListSelectedRowCollection) {
            ListSelectedRowCollection selectedCol = (ListSelectedRowCollection) evt.getReturnData();
            fillBuEntry(selectedCol);
        }
    }

    /**
     * 新增组织填充函数
     *
     * @param selectedCol 选中的组织
     */
    private void fillBuEntry(ListSelectedRowCollection selectedCol) {
        int colSize = selectedCol.size();
        if (colSize == 0) {
            return;
        }
        // New rows are added after the existing ones. For example, with 2 rows present and 3 orgs
        // selected, the new values go to rows 2, 3 and 4.
        int rowCount = this.getModel().getEntryRowCount("entrybulist");
        this.getModel().batchCreateNewEntryRow("entrybulist", colSize);
        for (int i = 0; i < colSize; i++) {
            ListSelectedRow row = selectedCol.get(i);
            // Each selected row's primary key is unboxed to a long org id and stored in "entitybu"
            // by id.
            long orgId = (long) row.getPrimaryKeyValue();
            this.getModel().setValue("entitybu", orgId, rowCount + i);
        }
    }

    /**
     * 新增规则填充函数
     *
     * @param ruleDesignStr   规则设计参数
     * @param filterCondition 过滤条件
     * @param filterResult    过滤结果
     */
    private void fillRuleDesignEntryForNew(String ruleDesignStr, String filterCondition, String filterResult) {
        // The first argument is parsed as a "tsrbd_ruleconfig" object. One row is appended, and
        // its index equals the row count before appending.
        DynamicObject ruleDesignDy = DynamicObjectSerializeUtil.parseDynamicObjectJson(ruleDesignStr, "tsrbd_ruleconfig");
        IDataModel model = this.getModel();
        int count = model.getEntryRowCount("entryrulelist");
        model.batchCreateNewEntryRow("entryrulelist", 1);
        setRuleEntryRow(ruleDesignDy, filterCondition, filterResult, count);
    }

    /**
     * 编辑规则填充函数
     *
     * @param currentRuleNumber 当前编辑的规则编码
     * @param ruleDesignStr     规则设计参数
     * @param filterCondition   过滤条件
     * @param filterResult      过滤结果
     */
    private void fillRuleDesignEntryForEdit(String currentRuleNumber, String ruleDesignStr, String filterCondition, String filterResult) {
        DynamicObject ruleDesignDy = DynamicObjectSerializeUtil.parseDynamicObjectJson(ruleDesignStr, "tsrbd_ruleconfig");
        IDataModel model = this.getModel();
        // Finds the first rule row whose number matches the number from the callback. Such a row
        // must exist, because Optional.get throws NoSuchElementException when none does.
        int seq = model.getEntryEntity("entryrulelist").stream()
                .filter(dy -> HRStringUtils.equals(currentRuleNumber, dy.getString("rulenumber")))
                .findFirst()
                .get()
                .getInt("seq");
        // seq is treated as one-based, so subtracting one gives the row index; seq 3 updates row
        // index 2.
        setRuleEntryRow(ruleDesignDy, filterCondition, filterResult, seq - 1);
    }

    /**
     * 设置规则分录行
     *
     * @param ruleDesignDy    规则设计参数
     * @param filterCondition 过滤条件
     * @param filterResult    过滤结果
     * @param rowIndex        当前行
     */
    private void setRuleEntryRow(DynamicObject ruleDesignDy, String filterCondition, String filterResult, int rowIndex) {
        // Row rowIndex must already exist. It receives the rule design values, the condition and
        // result strings, and previews derived from those strings.
        this.getModel().setValue("rulenumber", ruleDesignDy.get("number"), rowIndex);
        this.getModel().setValue("rulename", ruleDesignDy.get("name"), rowIndex);
        // Values come from the parsed rule design object, while the condition and result strings
        // come from the separate cache entries passed in.
        this.getModel().setValue("ruleenable", ruleDesignDy.get("ruleenable"), rowIndex);
        this.getModel().setValue("filtercondition", filterCondition, rowIndex);
        this.getModel().setValue("filterresult", filterResult, rowIndex);
        this.getModel().setValue("conditionpreview", RuleTextParUtil.getConditionPreviewStr(filterCondition), rowIndex);
        this.getModel().setValue("resultpreview", RuleTextParUtil.getResultPreviewStr(filterResult), rowIndex);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        FormOperate formOperate = (FormOperate) args.getSource();
        //保存时校验
        if ("save".equals(formOperate.getOperateKey())) {
            // Save is cancelled with a notice when the org entry has no rows.
            int rowCount = this.getModel().getEntryRowCount("entrybulist");
            if (0 == rowCount) {
                this.getView().showTipNotification(ResManager.loadKDString("请填写“适用组织”", "AutomaticRulesEdit_3", "tsc-tsrbd-formplugin", new Object[]{}));
                args.setCancel(true);
                return;
            }
            // The default result is read from the control only when the flag is on; otherwise null
            // is passed to the operation.
            boolean returnDefault = (Boolean) this.getModel().getValue("retrundefault");
            String defaultResult = null;
            if (returnDefault) {
                ResultControl defaultresultap = (ResultControl) getControl("defaultresultap");
                defaultResult = defaultresultap.getValue();
            }
            String status = this.getView().getFormShowParameter().getStatus().name();
            // The form status and the default result travel to the save operation as option
            // variables.
            formOperate.getOption().setVariableValue("status", status);
            formOperate.getOption().setVariableValue("defaultresultap", defaultResult);
        }
    }

    /**
     * 创建组织与所属场景的F7选择过滤
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        String name = event.getProperty().getName();
        if (name.equals("createbu")) {
            // The "createbu" F7 gets a custom "range" parameter holding the orgs returned for the
            // current user.
            event.getFormShowParameter().setCustomParam("range", RuleBizHelper.getOrgByUserId());
        }
        //所属场景排除当前已选场景
        if (name.equals("group")) {
            // The scene F7 leaves out the scene already chosen, so picking it again cannot happen;
            // with no scene chosen the list is not filtered.
            DynamicObject group = this.getView().getModel().getDataEntity(true).getDynamicObject("group");
            if (null != group) {
                event.addCustomQFilter(new QFilter("id", "!=", group.getLong("id")));
            }
        }
    }
}
