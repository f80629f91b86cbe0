/*
 * Tests the automatic-rules form, which keeps its rules in a policy record. It covers the scene
 * tree list, defaults and org selection on a new rule, loading a saved rule with its policy, the
 * rule-design dialog for adding and editing rules, and saving into a single policy that a
 * SingleRuleContext then resolves by org. Each test starts from a cleared DataStore and dispatch
 * helper. The shared data is two scenes, head office HQ as user 1's department, and one operation.
 */
package kd.tsc.tsrbd.formplugin.web.ruleengine;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.column;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openFromList;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.hr.ruleengine.controls.ResultControl;
import kd.bos.ext.hr.ruleengine.controls.RuleCondition;
import kd.bos.ext.hr.ruleengine.controls.RuleResult;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.tsc.tsrbd.business.domain.rule.context.SingleRuleContext;
import kd.tsc.tsrbd.common.enums.RuleEngineEnum;

class AutomaticRulesTest {
    /**
     * CONDITION holds one condition, age > 30. AGE_OVER_30 is the preview text the form must
     * render for it, built from the enum name so it follows any change there.
     */
    private static final String CONDITION =
        "{\"conditions\":[{\"param\":\"age\",\"operator\":\">\",\"value\":\"30\"}]}";
    private static final String AGE_OVER_30 = "age " + RuleEngineEnum.GREATER_THAN.getName() + " 30";
    private DynamicObject scene;
    private DynamicObject org;

    @BeforeEach
    void data() {
        DataStore.clear();
        DispatchServiceHelper.clear();
        DynamicObject app = saved("hbp_devportal_bizapp", "number", "tsrbd", "bizcloud", "15DWQTD1X7EK");
        scene = saved("brm_scene", "number", "TSC_1010", "name", "On-job pool", "bizappid", app);
        saved("brm_scene", "number", "HR_1", "name", "Other cloud", "bizappid",
            saved("hbp_devportal_bizapp", "number", "hr", "bizcloud", "HR"));
        org = saved("bos_org", "id", 100000L, "number", "HQ", "name", "Head office");
        DynamicObject user = DataStore.newObject("bos_user");
        user.set("id", 1L);
        user.getDynamicObjectCollection("entryentity").addNew().set("dpt", org);
        DataStore.save(user);
        saved("tsrbd_ruleopmanage", "number", "saveOnJobPool", "name", "Save to on-job pool");
    }

    /** A new rule from the rule list, under the scene. */
    private IFormView newRule() {
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_autorules");
        FormHost.treeNodeClick(list, String.valueOf(scene.getPkValue()));
        return openFromList(list, null);
    }

    /**
     * Reads the named fields of one entry row in the given order; dotted paths such as
     * operate.number go straight to DynamicObject.get.
     */
    private static List<Object> row(IFormView view, String entry, int row, String... fields) {
        DynamicObject values = view.getModel().getEntryEntity(entry).get(row);
        return Arrays.stream(fields).map(values::get).collect(Collectors.toList());
    }

    /** The user adds a rule through the rule dialog: the CONDITION and a result setting the pool. */
    private static void addRule(IFormView view, String pool) {
        FormHost.itemClick(view, "ruletoolbar", "newrulebtn", null);
        IFormView design = FormHost.shownForm(view);
        design.<RuleCondition>getControl("ruleconditionap").setValue(CONDITION);
        design.<RuleResult>getControl("ruleresultap").setValue(pool(pool));
        FormHost.itemClick(design, "tbmain", "btnsaverule", "saverule");
    }

    /**
     * The value is inserted without escaping, so it must not contain quotes or backslashes.
     */
    private static String pool(String pool) {
        return "{\"results\":[{\"param\":\"pool\",\"value\":\"" + pool + "\"}]}";
    }

    @Test
    void browseRulesByScene() {
        DynamicObject policy = saved("brm_policy_edit", "number", "P1", "name", "tsc_1010_Talent intake");
        saved("tsrbd_autorules", "number", "AR1", "group", scene, "createbu", org, "policy", policy);
        saved("tsrbd_autorules", "number", "AR2", "group", scene, "createbu", saved("bos_org", "number", "BR"));
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_autorules");
        assertEquals(List.of(String.valueOf(scene.getPkValue())), list.getTreeModel().getRoot().getChildren().stream()
            .map(node -> node.getId()).collect(Collectors.toList()));

        FormHost.itemClick(list, "toolbarap", "tblnew", "new");
        assertEquals(List.of("error: 请选择具体场景新增规则。"), FormHost.messages(list));
        FormHost.treeNodeClick(list, String.valueOf(scene.getPkValue()));
        // AR2, created under org BR, is not listed even though it belongs to the same scene.
        assertEquals(List.of("AR1"), column(list, "number"));
        assertEquals(List.of("Talent intake"), column(list, "policy.name"));
    }

    @Test
    void configureRuleWithOrgs() {
        saved("tsrbd_autorules", "number", "AR1", "name", "Taken");
        // HQ and BR are in org structure view 01 and OUT is not. After HQ is picked, the second
        // picker offers only BR.
        saved("bos_org_structure", "org", org, "view", "01");
        saved("bos_org_structure", "org", saved("bos_org", "number", "BR"), "view", "01");
        saved("bos_org", "number", "OUT");
        IFormView view = newRule();
        view.getModel().setValue("number", "AR1");
        // A number that already exists is rejected with a tip.
        assertEquals(List.of("tip: 编码已存在"), FormHost.messages(view));
        view.getModel().setValue("number", "AR2");
        assertEquals(List.of("On-job pool", "Head office"), values(view, "group.name", "createbu.name"));
        assertTrue(FormHost.isVisible(view, "entryrulelist"));
        assertEquals("在职人才库入库", view.getModel().getValue("policytext"));
        assertEquals("saveOnJobPool", row(view, "entryoperate", 0, "operate.number").get(0));

        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        // The missing-org tip is the second message, after the duplicate-number tip.
        assertEquals("tip: 请填写“适用组织”", FormHost.messages(view).get(1));
        FormHost.itemClick(view, "butoolbar", "newbubtn", null);
        FormHost.pick((ListView) FormHost.shownForm(view), org.getPkValue());
        FormHost.itemClick(view, "butoolbar", "newbubtn", null);
        assertEquals(List.of("BR"), column((ListView) FormHost.shownForm(view), "number"));
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        DynamicObject stored = DataStore.load("tsrbd_autorules", view.getModel().getValue("id"));
        assertEquals("Head office", stored.getDynamicObjectCollection("entrybulist").get(0).getString("entitybu.name"));
    }

    @Test
    void reopenRuleOfPolicy() {
        // The policy carries the default-result flag, the default results, one org and one rule
        // R001. The form must rebuild all of these when reopened.
        DynamicObject policy = saved("brm_policy_edit", "number", "P1", "name", "tsc_1010_Talent intake",
            "retrundefault", Boolean.TRUE, "results", "{\"results\":[{\"param\":\"pool\",\"value\":\"A\"}]}");
        policy.getDynamicObjectCollection("entrybulist").addNew().set("entitybu", org);
        DynamicObject rule = policy.getDynamicObjectCollection("entryrulelist").addNew();
        rule.set("rulenumber", "R001");
        rule.set("filtercondition", CONDITION);
        DataStore.save(policy);
        Object pk = saved("tsrbd_autorules", "number", "AR1", "name", "Intake", "group", scene, "policy", policy)
            .getPkValue();
        IFormView view = openFromList(FormHost.openList("tsrbd_autorules"), pk);
        // The caption comes from the rule's name, and the condition preview is rendered from the
        // stored JSON.
        assertEquals("Intake", view.getFormShowParameter().getCaption());
        assertEquals(List.of("Talent intake", true), Arrays.asList(view.getModel().getValue("policytext"),
            view.getModel().getValue("retrundefault")));
        assertEquals(List.of("R001", AGE_OVER_30), row(view, "entryrulelist", 0, "rulenumber", "conditionpreview"));
        assertEquals(org.getPkValue(), row(view, "entrybulist", 0, "entitybu.id").get(0));
        assertEquals("{\"results\":[{\"param\":\"pool\",\"value\":\"A\"}]}",
            view.<ResultControl>getControl("defaultresultap").getValue());
        // Loading the policy into the form must not mark the model as changed.
        assertFalse(view.getModel().getDataChanged());
    }

    @Test
    void designRuleAndEditIt() {
        // With prefix R and the value 3 in the code rule, the first designed rule is numbered
        // R001.
        CodeRuleServiceHelper.setRule("tsrbd_ruleconfig", "R", 3);
        IFormView view = newRule();
        FormHost.itemClick(view, "ruletoolbar", "newrulebtn", null);
        IFormView design = FormHost.shownForm(view);
        assertEquals("R001", design.getModel().getValue("name"));
        design.getModel().setValue("ruleenable", true);
        FormHost.itemClick(design, "tbmain", "btnsaverule", "saverule");
        // Saving with neither condition nor result gives both tips, and the dialog stays open.
        assertEquals(List.of("tip: 请设置规则条件。", "tip: 请设置规则结果。"), FormHost.messages(design));

        // A date picked on the condition control also appears on the result control, shown as
        // yyyy-MM-dd text.
        design.<RuleCondition>getControl("ruleconditionap").pickDate(new Date(0));
        assertEquals(List.of("1970-01-01", "1970-01-01"), List.of(design.<RuleCondition>getControl("ruleconditionap")
            .getDate(), design.<RuleResult>getControl("ruleresultap").getDate()));
        design.<RuleCondition>getControl("ruleconditionap").setValue(CONDITION);
        design.<RuleResult>getControl("ruleresultap").setValue("{\"results\":[{\"param\":\"pool\",\"value\":\"A\"}]}");
        FormHost.itemClick(design, "tbmain", "btnsaverule", "saverule");
        // A successful save closes the dialog and writes the number, enable flag and both previews
        // into row 0.
        assertNull(FormHost.shownForm(view));
        assertEquals(List.of("R001", true, AGE_OVER_30, "pool = A"),
            row(view, "entryrulelist", 0, "rulenumber", "ruleenable", "conditionpreview", "resultpreview"));

        // Clicking the rule number reopens that rule in the dialog; saving updates row 0 in place
        // rather than adding a row.
        view.<EntryGrid>getControl("entryrulelist").hyperLinkClick("rulenumber", 0);
        IFormView edit = FormHost.shownForm(view);
        assertEquals(List.of("R001", true), Arrays.asList(edit.getModel().getValue("number"),
            edit.getModel().getValue("ruleenable")));
        edit.getModel().setValue("ruleenable", false);
        edit.<RuleResult>getControl("ruleresultap").setValue("{\"results\":[{\"param\":\"pool\",\"value\":\"B\"}]}");
        FormHost.itemClick(edit, "tbmain", "btnsaverule", "saverule");
        assertEquals(List.of(false, "pool = B"), row(view, "entryrulelist", 0, "ruleenable", "resultpreview"));
    }

    @Test
    void saveRuleAsPolicy() {
        CodeRuleServiceHelper.setRule("tsrbd_ruleconfig", "R", 3);
        IFormView view = newRule();
        view.getModel().setValue("number", "AR9");
        addRule(view, "A");
        addRule(view, "B");
        view.getModel().setValue("retrundefault", true);
        view.<ResultControl>getControl("defaultresultap").setValue(pool("C"));
        FormHost.itemClick(view, "butoolbar", "newbubtn", null);
        FormHost.pick((ListView) FormHost.shownForm(view), org.getPkValue());
        FormHost.itemClick(view, "tbmain", "btnsave", "save");

        Object pk = view.getModel().getValue("id");
        IFormView reopened = openFromList(FormHost.openList("tsrbd_autorules"), pk);
        // The two dialog-added rules are numbered R001 and R002 in the order they were added.
        assertEquals(List.of("R001", "R002"), reopened.getModel().getEntryEntity("entryrulelist").stream()
            .map(rule -> rule.get("rulenumber")).collect(Collectors.toList()));
        assertEquals(pool("C"), reopened.<ResultControl>getControl("defaultresultap").getValue());
        FormHost.itemClick(reopened, "tbmain", "btnsave", "save");
        // Saving again reuses the rule's policy, so only one policy record exists.
        assertEquals(1, DataStore.find("brm_policy_edit", null, null).size());
        // afterExecute gets an empty body; the test reads only the base map the context builds.
        SingleRuleContext context = new SingleRuleContext() {
            @Override
            protected void afterExecute() {
            }
        };
        // HQ is the org picked for this rule, so the rule's policy id is the single entry in
        // executePolicyIds.
        context.setBuNumber("HQ");
        context.setAutoRulesConfig(DataStore.load("tsrbd_autorules", pk));
        assertEquals(List.of(((DynamicObject) reopened.getModel().getValue("policy")).getPkValue()),
            context.getBaseMap().get("executePolicyIds"));
    }
}
