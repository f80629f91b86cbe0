/*
 * Tests the reward-rule bill. It covers the recruitment-type/scene F7, the stage grid
 * (entryentity), the onboard grid (entryentity1) with its job scheme, family, level and grade
 * fields, the result grid (entryentity2) whose remarks and totals come from the matching rows of
 * the other two grids, the advert dialog, and list, lookup and permission behaviour. Every test
 * starts from an emptied DataStore and reset permissions, plus two stages with two statuses each.
 * The helpers open bills, read values with base data reduced to primary keys, set row fields in
 * order, and click tbmain items.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class RewardRuleTest {
    /**
     * Saved before each test: screen in group 1010L and onboard in group 1040L, each enabled and
     * owning two statuses through the status's group field.
     */
    private DynamicObject screen;
    private DynamicObject onboard;
    private DynamicObject screenPassed;
    private DynamicObject screenHeld;
    private DynamicObject onboardJoined;
    private DynamicObject onboardStayed;

    @BeforeEach
    void stages() {
        // Clearing the store and permissions first keeps ids, grants and revocations from one test
        // out of the next.
        DataStore.clear();
        PermissionServiceHelper.reset();
        screen = saved("tsrbd_recrustgnew", "name", "Screen", "group", 1010L, "enable", "1");
        onboard = saved("tsrbd_recrustgnew", "name", "Onboard", "group", 1040L, "enable", "1");
        screenPassed = saved("tsrbd_recrustatnew", "name", "Passed", "group", screen, "enable", "1");
        screenHeld = saved("tsrbd_recrustatnew", "name", "Held", "group", screen, "enable", "1");
        onboardJoined = saved("tsrbd_recrustatnew", "name", "Joined", "group", onboard, "enable", "1");
        onboardStayed = saved("tsrbd_recrustatnew", "name", "Stayed", "group", onboard, "enable", "1");
    }

    /**
     * The tests pass null to get a new rule and a saved id to reopen one.
     */
    private static IFormView open(String formId, Object pk) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId(formId);
        parameter.setPkId(pk);
        return FormHost.open(parameter);
    }

    /**
     * Base-data values come back as their primary key so they compare directly with getPkValue();
     * other values, and null, pass through as they are.
     */
    private static Object value(IFormView view, String field, int row) {
        Object value = view.getModel().getValue(field, row);
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    /** The user clicks a row of an entry grid. */
    private static void focus(IFormView view, String entry, int row) {
        view.<EntryGrid>getControl(entry).rowClick(row);
    }

    /**
     * The operation name serves as both the tbmain item key and the operation key, so this only
     * fits items whose two keys match.
     */
    private static void click(IFormView view, String operation) {
        FormHost.itemClick(view, "tbmain", operation, operation);
    }

    /**
     * namesAndValues alternates field name and value, and each DynamicObject value is replaced by
     * its primary key. Fields are set left to right, so a later field sees the change handlers of
     * earlier ones. An odd-length array fails at i + 1 with ArrayIndexOutOfBoundsException.
     */
    private static void set(IDataModel model, String entry, int row, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            model.setValue((String) namesAndValues[i], value instanceof DynamicObject
                ? ((DynamicObject) value).getPkValue() : value, row);
        }
    }

    @Test
    void recruitTypeNarrowsScenes() {
        DynamicObject inner = saved("hbss_recrutyp", "name", "Inner");
        DynamicObject campus = saved("hbss_recrutyp", "name", "Campus");
        // Only this scene is linked to `inner`, through its recruitmentcategory multi-select
        // entry; "Other" has no category and must not be offered.
        DynamicObject scene = DataStore.newObject("hbss_recruscene");
        scene.getDynamicObjectCollection("recruitmentcategory").addNew().set("fbasedataid", inner);
        scene.set("enable", "1");
        DataStore.save(scene);
        saved("hbss_recruscene", "name", "Other");
        IFormView view = open("tsrbd_rewardrule", null);
        // Before a recruitment type is chosen, the scene F7 does not open (it returns null) and
        // one tip is shown.
        assertNull(FormHost.f7(view, "recruscene"));
        assertEquals(List.of("tip: 请先选择招聘类型。"), FormHost.messages(view));
        view.getModel().setValue("recrutyp", inner.getPkValue());
        ListView scenes = FormHost.f7(view, "recruscene");
        assertEquals(List.of(scene.getPkValue()), ids(scenes));
        FormHost.pick(scenes, scene.getPkValue());
        assertEquals(scene.getPkValue(), value(view, "recruscene", 0));

        // Switching the type to campus clears the chosen scene, because that scene is not linked
        // to campus.
        view.getModel().setValue("recrutyp", campus.getPkValue());
        assertNull(view.getModel().getValue("recruscene"));
    }

    @Test
    void processGridOffersUnusedStatusesOfItsStages() {
        IFormView view = open("tsrbd_rewardrule", null);
        IDataModel model = view.getModel();
        // Two empty stage rows are created; the first F7 pick goes into the current row, row 0.
        model.batchCreateNewEntryRow("entryentity", 2);
        ListView stages = FormHost.f7(view, "recrustgnew");
        // The stage F7 offers screen but not onboard, which sits in group 1040L.
        assertEquals(List.of(screen.getPkValue()), ids(stages));
        FormHost.pick(stages, screen.getPkValue());
        set(model, "entryentity", 0, "recrustatnew", screenPassed);
        focus(view, "entryentity", 1);
        set(model, "entryentity", 1, "recrustgnew", screen);
        // Passed is already used by row 0 on the same stage, so row 1's status F7 offers only
        // Held.
        assertEquals(List.of(screenHeld.getPkValue()), ids(FormHost.f7(view, "recrustatnew")));

        set(model, "entryentity", 0, "recrustgnew", onboard);
        assertNull(value(view, "recrustatnew", 0));
    }

    @Test
    void onboardGridSplitsAStatusByJobScheme() {
        // Tech reaches family Dev through the jobfamilyscm link; Sales belongs to the other
        // scheme, Biz, and has no link to Tech.
        DynamicObject scheme = saved("hbjm_jobscmhr", "name", "Tech");
        DynamicObject family = saved("hbjm_jobfamilyhr", "name", "Dev", "jobscm", scheme, "enable", "1");
        saved("hbjm_jobfamilyscm", "jobscm", scheme, "jobfamily", family, "enable", "1");
        saved("hbjm_jobfamilyhr", "name", "Sales", "jobscm", saved("hbjm_jobscmhr", "name", "Biz"));
        IFormView view = open("tsrbd_rewardrule", null);
        IDataModel model = view.getModel();
        model.batchCreateNewEntryRow("entryentity1", 2);
        ListView stages = FormHost.f7(view, "recrustgnew1");
        // The onboard grid's stage F7 offers only onboard, the reverse of the stage grid above.
        assertEquals(List.of(onboard.getPkValue()), ids(stages));
        FormHost.pick(stages, onboard.getPkValue());
        set(model, "entryentity1", 0, "recrustatnew1", onboardJoined, "jobscmhr1", scheme);
        focus(view, "entryentity1", 1);
        set(model, "entryentity1", 1, "recrustgnew1", onboard);
        // With the switch off, Joined is taken by row 0, so row 1 is offered only Stayed.
        assertEquals(List.of(onboardStayed.getPkValue()), ids(FormHost.f7(view, "recrustatnew1")));
        set(model, "entryentity1", 0, "jobscmhrswitch1", true);
        assertEquals(List.of(onboardJoined.getPkValue(), onboardStayed.getPkValue()), ids(FormHost.f7(view, "recrustatnew1")));
        set(model, "entryentity1", 1, "recrustatnew1", onboardJoined);
        assertEquals(true, value(view, "jobscmhrswitch1", 1));

        focus(view, "entryentity1", 0);
        set(model, "entryentity1", 0, "jobscmhrswitch1", false);
        assertEquals(List.of("tip: 分录存在相同环节和状态的数据，无法关闭，只能删除。"), FormHost.messages(view));
        assertEquals(true, value(view, "jobscmhrswitch1", 0));
        // The family F7 offers only Dev, the family linked to the row's scheme; Sales under Biz is
        // excluded.
        assertEquals(List.of(family.getPkValue()), ids(FormHost.f7(view, "jobfamilyhr1")));
        set(model, "entryentity1", 0, "jobfamilyhr1", family);

        set(model, "entryentity1", 0, "recrustatnew1", onboardStayed, "jobscmhrswitch1", false);
        assertNull(value(view, "jobscmhr1", 0));
        assertNull(value(view, "jobfamilyhr1", 0));
        assertEquals(1, FormHost.messages(view).size());
    }

    @Test
    void levelAndGradeRangesOfAnOnboardRow() {
        DynamicObject scheme = saved("hbjm_jobscmhr", "name", "Tech");
        DynamicObject family = saved("hbjm_jobfamilyhr", "name", "Dev", "jobscm", scheme);
        DynamicObject levels = saved("hbjm_joblevelscmhr", "name", "Levels");
        DynamicObject grades = saved("hbjm_jobgradescmhr", "name", "Grades");
        saved("hbjm_jobfamilyscm", "jobscm", scheme, "jobfamily", family, "enable", "1", "joblevelscm", levels,
            "jobgradescm", grades);
        // L1–L3 are enabled levels in the scheme's level scheme; X9 points at another level scheme
        // and is not enabled, so it must never be offered.
        saved("hbjm_joblevelhr", "name", "L1", "joblevelscm", levels, "joblevelseq", 1, "enable", "1");
        DynamicObject l2 = saved("hbjm_joblevelhr", "name", "L2", "joblevelscm", levels, "joblevelseq", 2, "enable", "1");
        DynamicObject l3 = saved("hbjm_joblevelhr", "name", "L3", "joblevelscm", levels, "joblevelseq", 3, "enable", "1");
        saved("hbjm_joblevelhr", "name", "X9", "joblevelscm", 1L, "joblevelseq", 9);
        DynamicObject g1 = saved("hbjm_jobgradehr", "name", "G1", "jobgradescm", grades, "jobgradeseq", 1, "enable", "1");
        IFormView view = open("tsrbd_rewardrule", null);
        IDataModel model = view.getModel();
        model.createNewEntryRow("entryentity1");
        focus(view, "entryentity1", 0);
        // Level range before a family is chosen gives the first tip, and grade range before a
        // level range gives the second, so the order is family, then level range, then grade
        // range.
        click(view, "setlevelrange");
        set(model, "entryentity1", 0, "jobscmhr1", scheme, "jobfamilyhr1", family);
        click(view, "setgraderange");
        assertEquals(List.of("tip: 先选择职位族再设置职级、职等范围。", "tip: 先选择职级范围。"), FormHost.messages(view));

        click(view, "setlevelrange");
        IFormView levelRange = FormHost.shownForm(view);
        ListView lows = FormHost.f7(levelRange, "lowjoblevel");
        // The low-level F7 lists exactly the three levels L1–L3.
        assertEquals(3, ids(lows).size());
        FormHost.pick(lows, l2.getPkValue());
        ListView highs = FormHost.f7(levelRange, "highjoblevel");
        // Once L2 is the low end, the high F7 offers only levels with sequence 2 or more, which
        // are L2 and L3.
        assertEquals(List.of(l2.getPkValue(), l3.getPkValue()), ids(highs));
        FormHost.pick(highs, l3.getPkValue());
        click(levelRange, "save");
        // The range text is the low name, a hyphen and the high name ("L2" + "-" + "L3" =
        // "L2-L3"); both bound ids are stored as well.
        assertEquals(List.of("L2-L3", l2.getPkValue(), l3.getPkValue()), List.of(value(view, "classlevelrange1", 0),
            value(view, "classlevellow1", 0), value(view, "classlevelhigh1", 0)));

        click(view, "setgraderange");
        IFormView gradeRange = FormHost.shownForm(view);
        // Only the high end is picked, yet the row gets G1 as its low grade and the text "G1-G1".
        FormHost.pick(FormHost.f7(gradeRange, "highjobgrade"), g1.getPkValue());
        click(gradeRange, "save");
        assertEquals(List.of("G1-G1", g1.getPkValue()), List.of(value(view, "classgraderange1", 0),
            value(view, "lowjobgrade1", 0)));

        set(model, "entryentity1", 0, "recrustgnew1", onboard, "recrustatnew1", onboardJoined, "jobfamilyhr1", null);
        assertEquals(Arrays.asList("", "", null, null, null, null), List.of("classlevelrange1", "classgraderange1",
            "classlevellow1", "classlevelhigh1", "lowjobgrade1", "highjobgrade1").stream()
            .map(field -> value(view, field, 0)).collect(Collectors.toList()));

        // A rule stored directly with free-text ranges and only low bounds keeps that text on
        // reopening; it is not rebuilt into the low-high form.
        DynamicObject rule = DataStore.newObject("tsrbd_rewardrule");
        DynamicObject row = rule.getDynamicObjectCollection("entryentity1").addNew();
        row.set("classlevellow1", l2);
        row.set("classlevelrange1", "L2及以上");
        row.set("lowjobgrade1", g1);
        row.set("classgraderange1", "G1及以上");
        DataStore.save(rule);
        IFormView reopened = open("tsrbd_rewardrule", rule.getPkValue());
        assertEquals(List.of("L2及以上", "G1及以上"), Arrays.asList(value(reopened, "classlevelrange1", 0),
            value(reopened, "classgraderange1", 0)));
    }

    /**
     * stagesAndStatuses is read in stage-then-status pairs, and each pair becomes one stage row
     * with a single status sub-row. Each process gets a new recruitment type and is enabled; app
     * is stored as given, and null is used for the processes the F7 should offer.
     */
    private DynamicObject process(Object app, DynamicObject... stagesAndStatuses) {
        DynamicObject process = DataStore.newObject("tsrbd_rqmtproc");
        process.set("applicableapp", app);
        process.set("group", saved("hbss_recrutyp", "name", "内部招聘"));
        process.set("enable", "1");
        for (int i = 0; i < stagesAndStatuses.length; i += 2) {
            DynamicObject stage = process.getDynamicObjectCollection("entryentity").addNew();
            stage.set("rqmtstg", stagesAndStatuses[i]);
            stage.getDynamicObjectCollection("subentryentity").addNew().set("jobstatus", stagesAndStatuses[i + 1]);
        }
        DataStore.save(process);
        return process;
    }

    @Test
    void resultRowsSumTheMatchingStageRewards() {
        DynamicObject dollar = saved("bd_currency", "name", "Dollar", "number", "USD");
        DynamicObject euro = saved("bd_currency", "name", "Euro", "number", "EUR");
        DynamicObject both = process(null, screen, screenPassed, onboard, onboardJoined);
        DynamicObject unmatched = process(null, screen, screenHeld);
        process(1030L, screen, screenPassed);
        IFormView view = open("tsrbd_rewardrule", null);
        IDataModel model = view.getModel();
        // Rows with reward item A carry a currency and count as reward (奖金); the B row counts as
        // points (积分).
        model.createNewEntryRow("entryentity");
        set(model, "entryentity", 0, "recrustgnew", screen, "recrustatnew", screenPassed, "rewarditem", "A", "rewardval", 100,
            "currency", dollar);
        model.batchCreateNewEntryRow("entryentity1", 2);
        set(model, "entryentity1", 0, "recrustgnew1", onboard, "recrustatnew1", onboardJoined, "rewarditem1", "B", "rewardval1", 5);
        set(model, "entryentity1", 1, "recrustgnew1", onboard, "recrustatnew1", onboardJoined, "rewarditem1", "A", "rewardval1", 200,
            "currency1", euro);
        model.createNewEntryRow("entryentity2");
        focus(view, "entryentity2", 0);
        ListView processes = FormHost.f7(view, "rqmtproc");
        assertEquals(List.of(both.getPkValue(), unmatched.getPkValue()), ids(processes));
        // Picking two processes fills two result rows in pick order.
        FormHost.pick(processes, both.getPkValue(), unmatched.getPkValue());

        DynamicObject first = model.getEntryRowEntity("entryentity2", 0);
        // The remark numbers every matching row, stage-grid rows first and then onboard rows in
        // grid order. rewardmax adds the A values across currencies (100 + 200 = 300), pointmax is
        // 5, and currency2 takes the first reward row's currency, Dollar.
        assertEquals("1.Screen:Passed,奖金:100,货币:Dollar(USD);\r\n2.Onboard:Joined,积分:5;\r\n"
            + "3.Onboard:Joined,奖金:200,货币:Euro(EUR);\r\n", first.getString("remark"));
        assertEquals(List.of(300L, 5L, dollar.getPkValue()), List.of(first.get("rewardmax"), first.get("pointmax"),
            first.getDynamicObject("currency2").getPkValue()));
        DynamicObject second = model.getEntryRowEntity("entryentity2", 1);
        String noMatch = second.getString("remark");
        // A process with no matching row still gets a non-empty remark, but with no numbered item,
        // and rewardmax 0.
        assertFalse(noMatch.isEmpty() || noMatch.contains("1."));
        assertEquals(0L, second.get("rewardmax"));
        // Processes already used in result rows are no longer offered, so the F7 is now empty.
        assertEquals(List.of(), ids(FormHost.f7(view, "rqmtproc")));

        focus(view, "entryentity", 0);
        // Deleting the focused stage row recomputes every result row, so the onboard B row is
        // renumbered as item 1.
        click(view, "process");
        assertEquals(0, model.getEntryRowCount("entryentity"));
        assertTrue(first.getString("remark").startsWith("1.Onboard:Joined,积分:5;"));
        // Removing both onboard rows leaves nothing matched. The first row's remark becomes the
        // no-match text, and its rewardmax and currency2 become null, unlike the 0 held by the row
        // that never matched.
        view.<EntryGrid>getControl("entryentity1").selectRows(new int[] {0, 1}, 0);
        click(view, "onboard");
        assertEquals(List.of(noMatch, noMatch), List.of(first.getString("remark"), second.getString("remark")));
        assertNull(first.get("rewardmax"));
        assertNull(first.get("currency2"));

        // With row 0 focused, the first picked process replaces row 0 and the next is appended
        // after the existing rows.
        DynamicObject third = process(null, screen, screenPassed);
        DynamicObject fourth = process(null, onboard, onboardJoined);
        focus(view, "entryentity2", 0);
        FormHost.pick(FormHost.f7(view, "rqmtproc"), third.getPkValue(), fourth.getPkValue());
        assertEquals(List.of(third.getPkValue(), unmatched.getPkValue(), fourth.getPkValue()),
            Arrays.asList(value(view, "rqmtproc", 0), value(view, "rqmtproc", 1), value(view, "rqmtproc", 2)));
    }

    @Test
    void advertProposalOfAResultRow() {
        IFormView view = open("tsrbd_rewardrule", null);
        view.getModel().createNewEntryRow("entryentity2");
        set(view.getModel(), "entryentity2", 0, "advertproposal", "Join us");
        focus(view, "entryentity2", 0);
        // The dialog is seeded with the focused row's proposal; only its save writes back, and
        // closing it without saving leaves the row unchanged.
        click(view, "editadvert");
        IFormView dialog = FormHost.shownForm(view);
        assertEquals("Join us", dialog.getModel().getValue("advertproposal"));
        dialog.getModel().setValue("advertproposal", "Join us now");
        click(dialog, "save");
        assertEquals("Join us now", value(view, "advertproposal", 0));

        click(view, "editadvert");
        dialog = FormHost.shownForm(view);
        dialog.getModel().setValue("advertproposal", "Dropped");
        dialog.close();
        assertEquals("Join us now", value(view, "advertproposal", 0));
    }

    @Test
    void listOpensRulesToViewAndModify() {
        IFormView added = open("tsrbd_rewardrule", null);
        added.getModel().setValue("name", "Mine");
        FormHost.itemClick(added, "tbmain", "bar_save", "save");
        Object mine = added.getModel().getValue("id");
        ListView list = FormHost.openList("tsrbd_rewardrule");
        FormHost.hyperLinkClick(list, "name", mine);
        // A bill opened from the list is registered in the session under the list page id, then
        // the form id, then the primary key.
        IFormView page = SessionManager.getCurrent().getView(list.getPageId() + "tsrbd_rewardrule" + mine);
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        // Opened from the list, a rule starts in VIEW with modify shown and save hidden; modify
        // switches it to EDIT, and saving returns it to VIEW.
        assertTrue(FormHost.isVisible(page, "bar_modify") && !FormHost.isVisible(page, "bar_save"));
        FormHost.itemClick(page, "tbmain", "bar_modify", "modify");
        assertEquals(OperationStatus.EDIT, page.getFormShowParameter().getStatus());
        page.getModel().setValue("name", "Mine 2");
        FormHost.itemClick(page, "tbmain", "bar_save", "save");
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        assertTrue(FormHost.isVisible(page, "bar_modify") && !FormHost.isVisible(page, "bar_save"));
        assertEquals("Mine 2", DataStore.load("tsrbd_rewardrule", mine).getString("name"));
        // This rule is created under another org (200000L) and is listed after the user's own.
        Object theirs = saved("tsrbd_rewardrule", "name", "Theirs", "createorg", 200000L).getPkValue();
        page.close();
        assertEquals(List.of(mine, theirs), ids(list));
        ListShowParameter lookUp = new ListShowParameter();
        lookUp.setBillFormId("tsrbd_rewardrule");
        lookUp.setLookUp(true);
        // In lookup mode the same hyperlink opens the rule in EDIT instead of VIEW.
        ListView picker = (ListView) FormHost.open(lookUp);
        FormHost.hyperLinkClick(picker, "name", mine);
        assertEquals(OperationStatus.EDIT, picker.getShownForms().get(0).getStatus());

        FormHost.hyperLinkClick(list, "name", theirs);
        IFormView other = SessionManager.getCurrent().getView(list.getPageId() + "tsrbd_rewardrule" + theirs);
        // Modifying a rule created by another org is refused with a tip, and the page stays in
        // VIEW.
        FormHost.itemClick(other, "tbmain", "bar_modify", "modify");
        assertEquals(List.of("tip: \u4e0d\u80fd\u4fee\u6539\u975e\u672c\u7ec4\u7ec7\u521b\u5efa\u7684\u6570\u636e\u3002"),
            FormHost.messages(other));
        // After this permission item is revoked, modify adds no further message and the status
        // stays VIEW.
        PermissionServiceHelper.revoke(null, "tsrbd_rewardrule", "4715a0df000000ac");
        FormHost.itemClick(other, "tbmain", "bar_modify", "modify");
        assertEquals(1, FormHost.messages(other).size());
        assertEquals(OperationStatus.VIEW, other.getFormShowParameter().getStatus());
    }

    @Test
    void rewardSettingsNeedTheirPermissions() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tsrbd_rewardruleconf");
        IFormView settings = FormHost.open(parameter);
        // Modify raises no message while the permission is granted; after the first revoke it
        // gives a single error.
        FormHost.itemClick(settings, "toolbarap", "modify", "modify");
        assertEquals(List.of(), FormHost.messages(settings));
        PermissionServiceHelper.revoke(null, "tsrbd_rewardruleconf", "4715a0df000000ac");
        FormHost.itemClick(settings, "toolbarap", "modify", "modify");
        assertEquals(1, FormHost.messages(settings).size());
        assertTrue(FormHost.messages(settings).get(0).startsWith("error: "));

        // With the second item revoked, opening the settings again returns null, and the refusal
        // goes to the parent page as its second message.
        PermissionServiceHelper.revoke(null, "tsrbd_rewardruleconf", "47150e89000000ac");
        FormShowParameter again = new FormShowParameter();
        again.setFormId("tsrbd_rewardruleconf");
        again.setParentPageId(settings.getPageId());
        assertNull(FormHost.open(again));
        assertEquals(2, FormHost.messages(settings).size());
    }
}
