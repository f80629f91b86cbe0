/*
 * Drives the interview evaluation questionnaire list and editor through FormHost, with data in
 * DataStore and rights in PermissionServiceHelper. Each test starts from orgsAndTypes, which wipes
 * both and saves HQ (pk 100000), East and the Campus recruitment type. questionnaire() then stores
 * an HQ header plus one linked dimension holding one question. List tests click toolbar items and
 * read row cells or the org picker that setDefault opens. Editor tests open a row through open(),
 * add dimensions with addDimension and read the question form shown for the active dimension.
 * Outcomes are read as "kind: text" strings from lastMessage or FormHost.messages.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openFromList;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.ListboxItem;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.ext.form.control.Listbox;
import kd.bos.filter.FilterContainer;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class QuestionnaireTest {
    /**
     * Rebuilt before each test, so no test sees org pks or rows left by another.
     */
    private DynamicObject hq;
    private DynamicObject east;
    private DynamicObject campus;

    @BeforeEach
    void orgsAndTypes() {
        // Clearing first keeps default rows and pks of earlier tests out of the assertions; HQ
        // then always gets the fixed pk 100000.
        DataStore.clear();
        PermissionServiceHelper.reset();
        hq = saved("bos_org", "id", 100000L, "name", "HQ");
        east = saved("bos_org", "name", "East");
        campus = saved("hbss_recrutyp", "name", "Campus");
    }

    /** A questionnaire of HQ with the dimension "Skills" asking "Java?" (Yes, No). */
    private DynamicObject questionnaire(String name, Object... namesAndValues) {
        // namesAndValues is appended after the defaults in the same flat name/value form; the
        // tests rely on a later pair such as enable "0" taking effect for that questionnaire.
        DynamicObject questionnaire = saved("tsrbd_intvevlqunr", ArrayUtils.addAll(new Object[] {"name", name,
            "createorg", hq, "useorg", hq, "group", campus, "evltype", "1", "ctrlstrategy", "5", "enable", "1"},
            namesAndValues));
        // The dimension is a separate record tied to the header only by intvevlqunrid, so it can
        // be saved only after the questionnaire has a pk.
        DynamicObject dimension = DataStore.newObject("tsrbd_inspectdimop");
        dimension.set("name", "Skills");
        dimension.set("intvevlqunrid", questionnaire.getPkValue());
        DynamicObject question = dimension.getDynamicObjectCollection("questionentry").addNew();
        question.set("questioncontent", "Java?");
        question.set("questiontype", "A");
        question.getDynamicObjectCollection("optionsubentry").addNew().set("optionname", "Yes");
        question.getDynamicObjectCollection("optionsubentry").addNew().set("optionname", "No");
        DataStore.save(dimension);
        return questionnaire;
    }

    /** A questionnaire opened from the list under this use org: a new one ("new"), else the row double-clicked. */
    private static IFormView open(Object pk, DynamicObject useOrg) {
        // The use-org filter decides editability: the same row opened under East comes up
        // read-only in openEditorAndDecideWhetherItIsEditable.
        ListView list = FormHost.openList("tsrbd_intvevlqunr");
        FormHost.filter(list, "useorg.id", useOrg.getPkValue());
        return openFromList(list, pk);
    }

    private static List<String> items(IFormView view) {
        // Texts are returned in display order; after the real dimensions the editor always lists a
        // trailing "评价结论" item.
        return view.<Listbox>getControl("listboxap").getItems().stream().map(ListboxItem::getText)
            .collect(Collectors.toList());
    }

    /** Adds a dimension through its form; returns the question form of the dimension (now active). */
    private static IFormView addDimension(IFormView view, String name) {
        // The dimension form opens over the editor; saving it closes it and puts the new
        // dimension's question form in front, which is why shownForm is read twice.
        FormHost.click(view, "add");
        IFormView dimension = FormHost.shownForm(view);
        dimension.getModel().setValue("name", name);
        FormHost.click(dimension, "btnsave");
        return FormHost.shownForm(view);
    }

    private static Set<Object> ids(List<DynamicObject> rows) {
        // A set, so assertions on picker rows ignore row order.
        return rows.stream().map(DynamicObject::getPkValue).collect(Collectors.toSet());
    }

    private static List<Object> cells(ListView list) {
        List<Object> cells = new ArrayList<>();
        // Two entries per row in row order, defaultorg then isdefault; three rows give six
        // entries.
        list.getCells().forEach(row -> cells.addAll(Arrays.asList(row.get("defaultorg"), row.get("isdefault"))));
        return cells;
    }

    /** The questions a question form shows: content and option texts of each card. */
    private static List<String> questions(IFormView questions) {
        // Each card becomes its content followed by the List toString of its option names, e.g.
        // "Java?[Yes, No]"; a card without options gives "Why?[]" and blank option slots print as
        // null.
        return questions.getModel().getEntryEntity("questionentry").stream().map(row -> row.getString("questioncontent")
            + row.getDynamicObjectCollection("optionsubentry").stream().map(option -> option.getString("optionname"))
            .collect(Collectors.toList())).collect(Collectors.toList());
    }

    private static ListView setDefault(ListView list, DynamicObject questionnaire) {
        list.select(questionnaire.getPkValue());
        // When the click is refused no new form opens; callers expecting a refusal ignore the
        // returned form and compare shown-form counts instead.
        FormHost.itemClick(list, "toolbarap", "setdefault", null);
        return (ListView) FormHost.shownForm(list);
    }

    @Test
    void listShowsDefaultScopeAndGuardsPresets() {
        DynamicObject used = questionnaire("Q1");
        DynamicObject preset = questionnaire("Preset", "issyspreset", true);
        DynamicObject disabled = questionnaire("Old", "enable", "0");
        // Q1 is Campus default in both HQ and East, the disabled Old only in HQ, and Preset has no
        // default row.
        for (DynamicObject org : List.of(hq, east)) {
            saved("tsrbd_intvevlqunrdef", "reccategory", campus, "useorg", org, "intvevlqunr", used, "evltype", "1");
        }
        saved("tsrbd_intvevlqunrdef", "reccategory", campus, "useorg", hq, "intvevlqunr", disabled, "evltype", "1");
        ListView list = FormHost.openList("tsrbd_intvevlqunr");
        // Rows come as Q1, Preset, Old: Q1 joins both orgs with a full-width comma and is flagged
        // default, Preset has no default org, and Old still lists HQ but is not flagged while
        // disabled.
        assertEquals(Arrays.asList("HQ，East", true, null, false, "HQ", false), cells(list));
        // Filtering by HQ changes neither rows nor joined names, so the default column is not
        // narrowed by the use-org filter.
        FormHost.filter(list, "useorg.id", hq.getPkValue());
        assertEquals(Arrays.asList("HQ，East", true, null, false, "HQ", false), cells(list));

        // Selecting a system preset hides both change buttons; selecting an ordinary row shows
        // them again.
        FormHost.rowClick(list, preset.getPkValue());
        assertFalse(FormHost.isVisible(list, "orgpermchange") || FormHost.isVisible(list, "bdctrlchange"));
        FormHost.rowClick(list, used.getPkValue());
        assertTrue(FormHost.isVisible(list, "orgpermchange") && FormHost.isVisible(list, "bdctrlchange"));
        // Even clicking the button with a preset selected ends with the button hidden.
        list.select(preset.getPkValue());
        FormHost.itemClick(list, "toolbarap", "orgpermchange", null);
        assertFalse(FormHost.isVisible(list, "orgpermchange"));
    }

    @Test
    void setQuestionnaireAsDefaultForBusinessUnits() {
        DynamicObject chosen = questionnaire("Q1");
        DynamicObject former = questionnaire("Q2");
        // Q2 is already East's Campus default, so picking East for Q1 has to move that default.
        saved("tsrbd_intvevlqunrdef", "reccategory", campus, "useorg", east, "intvevlqunr", former, "evltype", "1");
        ListView list = FormHost.openList("tsrbd_intvevlqunr");
        ListView orgs = setDefault(list, chosen);
        // The picker reuses the filter container with its own title instead of a plain list
        // caption.
        assertEquals("设置默认业务单元",
            String.valueOf(orgs.<FilterContainer>getControl("filtercontainerap").getTitle()));
        assertEquals(Set.of(hq.getPkValue(), east.getPkValue()), ids(FormHost.rows(orgs)));
        FormHost.pick(orgs, east.getPkValue());
        // East moved from Q2 to Q1: Q1 now lists East and Q2 has no default org, and both
        // isdefault cells are false.
        assertEquals(Arrays.asList("East", false, null, false), cells(list));
        // Reopening the picker for Q1 preselects the orgs already defaulted to it.
        assertEquals(List.of(east.getPkValue()), setDefault(list, chosen).getSelectedRows().stream()
            .map(row -> row.getPrimaryKeyValue()).collect(Collectors.toList()));

        // Both refusals below must open no form, so the count is taken first and compared at the
        // end.
        int shown = list.getShownForms().size();
        list.select(chosen.getPkValue(), former.getPkValue());
        FormHost.itemClick(list, "toolbarap", "setdefault", null);
        // Defaults are set for one questionnaire at a time; a two-row selection only yields this
        // tip.
        assertEquals("tip: 不支持批量设置默认，请重新选择数据。", lastMessage(list));
        setDefault(list, questionnaire("Q3", "enable", "0"));
        assertEquals("error: 数据已禁用，不能设为默认面试评价表。", lastMessage(list));
        assertEquals(shown, list.getShownForms().size());
    }

    @Test
    void defaultOrgsFollowControlStrategyAndPermission() {
        DynamicObject west = saved("bos_org", "name", "West");
        // Own uses strategy "7" and is created by East; Assigned uses "1" and is registered for
        // use by West and HQ through rows written straight into the use-registration table.
        DynamicObject own = questionnaire("Own", "ctrlstrategy", "7", "createorg", east);
        DynamicObject assigned = questionnaire("Assigned", "ctrlstrategy", "1");
        DB.execute(DBRoute.of("tsc"), "INSERT INTO t_tsrbd_intvevlqunrUseReg VALUES (?, ?), (?, ?)",
            new Object[] {assigned.getPkValue(), west.getPkValue(), assigned.getPkValue(), hq.getPkValue()});
        ListView list = FormHost.openList("tsrbd_intvevlqunr");
        // The picker offers only East for Own and only West for Assigned, although HQ is
        // registered too; strategy "3" offers no org.
        assertEquals(Set.of(east.getPkValue()), ids(FormHost.rows(setDefault(list, own))));
        assertEquals(Set.of(west.getPkValue()), ids(FormHost.rows(setDefault(list, assigned))));
        assertEquals(Set.of(), ids(FormHost.rows(setDefault(list, questionnaire("Odd", "ctrlstrategy", "3")))));

        int shown = list.getShownForms().size();
        // With this permission item revoked on the questionnaire entity, setDefault opens no
        // picker at all.
        PermissionServiceHelper.revoke(null, "tsrbd_intvevlqunr", "1M0SJPZYPM94");
        setDefault(list, own);
        assertEquals(shown, list.getShownForms().size());
    }

    @Test
    void openEditorAndDecideWhetherItIsEditable() {
        Object pk = questionnaire("Q1").getPkValue();
        // Under its own use org HQ the editor takes the name as caption, keeps save and questions
        // enabled, and the shown question form holds the seeded question.
        IFormView editor = open(pk, hq);
        assertEquals("Q1", editor.getFormShowParameter().getCaption());
        assertEquals(List.of("Skills", "评价结论"), items(editor));
        assertTrue(FormHost.isVisible(editor, "bar_save") && editor.getControl("questionflex").isEnable());
        assertEquals(List.of("Java?[Yes, No]"), questions(FormHost.shownForm(editor)));

        // The row under East, a system preset under HQ, and the row after this permission is
        // revoked each hide save and disable a content panel.
        IFormView otherOrg = open(pk, east);
        assertFalse(FormHost.isVisible(otherOrg, "bar_save") || otherOrg.getControl("questionflex").isEnable());
        IFormView preset = open(questionnaire("P", "issyspreset", true).getPkValue(), hq);
        assertFalse(FormHost.isVisible(preset, "bar_save") || preset.getControl("conentpanel").isEnable());
        PermissionServiceHelper.revoke(null, "tsrbd_intvevlqunr", "4715a0df000000ac");
        IFormView noRight = open(pk, hq);
        assertFalse(FormHost.isVisible(noRight, "bar_save")
            || noRight.getControl("allquestionnaireinfoflex").isEnable());
    }

    @Test
    void editabilityIsKeptPerEditor() {
        IFormView mine = open(questionnaire("Q1").getPkValue(), hq);
        // The second editor, opened under East, is read-only; the first editor's card still shows
        // cardentryflexpanelap2, so read-only state does not carry from one editor to another.
        open(questionnaire("Q2").getPkValue(), east);
        Listbox dimensions = mine.getControl("listboxap");
        dimensions.clickItem(dimensions.getItems().get(0).getId());
        assertTrue(FormHost.shownForm(mine).<CardEntry>getControl("questionentry")
            .isChildVisible(0, "cardentryflexpanelap2"));
    }

    @Test
    void renameStoredQuestionnaire() {
        Object pk = questionnaire("Q1").getPkValue();
        IFormView view = open(pk, hq);
        view.getModel().setValue("name", "Q1 renamed");
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        // Saving through bar_save writes the changed header name to the stored row.
        assertEquals("Q1 renamed", DataStore.load("tsrbd_intvevlqunr", pk).getString("name"));
    }

    @Test
    void editHeaderWithScenesOfTheRecruitmentType() {
        DynamicObject social = saved("hbss_recrutyp", "name", "Social");
        // Fair belongs to Campus and is enabled while Agency belongs to Social, so only Fair may
        // be offered once Campus is chosen.
        DynamicObject fair = saved("tsrbd_recruscene", "name", "Fair", "recruitmentcategory",
            List.of(campus.getPkValue()), "enable", "1");
        saved("tsrbd_recruscene", "name", "Agency", "recruitmentcategory", List.of(social.getPkValue()));
        IFormView view = open(null, hq);
        // With no recruitment type chosen the scene picker does not open and a tip asks for the
        // type instead.
        assertNull(FormHost.f7(view, "recruscene"));
        assertEquals(List.of("tip: 请选择招聘类型!"), FormHost.messages(view));

        view.getModel().setValue("group", campus.getPkValue());
        ListView scenes = FormHost.f7(view, "recruscene");
        assertEquals(Set.of(fair.getPkValue()), ids(FormHost.rows(scenes)));
        FormHost.pick(scenes, fair.getPkValue());
        view.getModel().setValue("name", "Campus interview");
        // Saving a dimension through its nested form leaves the header name and the chosen scene
        // intact.
        addDimension(view, "Attitude");
        assertEquals(List.of("Campus interview", fair.getPkValue()), Arrays.asList(view.getModel()
            .getValue("name").toString(), view.getModel().getDataEntity().get("recruscene.fbasedataid.id")));
        // Switching the recruitment type empties the chosen scenes, which belong to the former
        // type.
        view.getModel().setValue("group", social.getPkValue());
        assertTrue(view.getModel().getDataEntity().getDynamicObjectCollection("recruscene").isEmpty());
    }

    @Test
    void manageEvaluationDimensions() {
        IFormView view = open(null, hq);
        // A new questionnaire has no dimension yet, so edit is disabled and the question area
        // hidden.
        assertFalse(view.getControl("edit").isEnable() || FormHost.isVisible(view, "questionflex"));
        addDimension(view, "Skills");
        addDimension(view, "Attitude");
        assertEquals(List.of("Skills", "Attitude", "评价结论"), items(view));
        // The last added dimension is active: at the bottom of the real dimensions it can move up
        // but not down.
        assertTrue(view.getControl("up").isEnable() && !view.getControl("down").isEnable());
        FormHost.click(view, "up");
        assertEquals(List.of("Attitude", "Skills", "评价结论"), items(view));
        // Edit and delete act on the active dimension, which is still Attitude after the move.
        FormHost.click(view, "edit");
        IFormView editing = FormHost.shownForm(view);
        assertEquals("Attitude", editing.getModel().getValue("name").toString());
        editing.getModel().setValue("name", "Manner");
        FormHost.click(editing, "btnsave");
        assertEquals(List.of("Manner", "Skills", "评价结论"), items(view));
        FormHost.click(view, "delete");
        // Delete asks first; only the Yes answer removes the dimension.
        FormHost.answer(view, MessageBoxResult.Yes);
        assertEquals(List.of("Skills", "评价结论"), items(view));

        view.<Listbox>getControl("listboxap").clickItem("-1");
        assertFalse(view.getControl("delete").isEnable());
    }

    @Test
    void editQuestionsAndOptionsOfOneDimension() {
        IFormView view = open(null, hq);
        IFormView page = addDimension(view, "Skills");
        FormHost.itemClick(page, "tbmain", "addradio", "addradio");
        CardEntry cards = page.getControl("questionentry");
        // A new radio card starts with one visible option row, the add sign shown and the delete
        // sign hidden.
        assertEquals(List.of(true, false, false, true), Arrays.asList(cards.isChildVisible(0, "contentflex1"),
            cards.isChildVisible(0, "contentflex2"), cards.isChildVisible(0, "deletesign"),
            cards.isChildVisible(0, "addsign")));
        page.getModel().setValue("questioncontent", "Java?", 0);
        page.getModel().setValue("content0", "Yes", 0);
        cards.rowClick(0);
        // Three adds from one visible row reach row 4, where the add sign hides and the delete
        // sign appears.
        for (int i = 0; i < 3; i++) {
            FormHost.click(page, "addsign");
        }
        assertTrue(cards.isChildVisible(0, "contentflex4") && cards.isChildVisible(0, "deletesign"));
        assertFalse(cards.isChildVisible(0, "addsign"));
        // The stored result still has four option slots: content0 "Yes", two nulls and content3
        // "Maybe".
        FormHost.click(page, "deletesign");
        page.getModel().setValue("content3", "Maybe", 0);
        // The short-answer card added as card 1 moves up to card 0; the checkbox card added as
        // card 2 is deleted again.
        FormHost.itemClick(page, "tbmain", "addshortanswer", "addshortanswer");
        page.getModel().setValue("questioncontent", "Why?", 1);
        cards.rowClick(1);
        FormHost.itemClick(page, "tbmain", "moveentryup", "moveentryup");
        FormHost.itemClick(page, "tbmain", "addcheckbox", "addcheckbox");
        cards.rowClick(2);
        FormHost.itemClick(page, "tbmain", "deleteentry", "deleteentry");

        Listbox dimensions = view.getControl("listboxap");
        // Clicking the first dimension reloads its question form, so the list shows only what was
        // kept, with Why? first.
        dimensions.clickItem(dimensions.getItems().get(0).getId());
        assertEquals(List.of("Why?[]", "Java?[Yes, null, null, Maybe]"), questions(FormHost.shownForm(view)));
    }

    @Test
    void saveQuestionnaireAfterValidation() {
        IFormView view = open(null, hq);
        view.getModel().setValue("name", "Campus interview");
        view.getModel().setValue("group", campus.getPkValue());
        IFormView page = addDimension(view, "Skills");
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        // Save is refused while the dimension has no question, then while the radio question lacks
        // content and options, and nothing is stored.
        assertEquals("tip: 评价维度：Skills 没有题目。", lastMessage(view));
        FormHost.itemClick(page, "tbmain", "addradio", "addradio");
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        assertEquals("tip: 评价维度：Skills第1行题目，单选题的题目和选项不能为空。", lastMessage(view));
        assertTrue(DataStore.find("tsrbd_intvevlqunr", null, null).isEmpty());

        page.getModel().setValue("questioncontent", "Java?", 0);
        page.getModel().setValue("content0", "Yes", 0);
        page.getModel().setValue("content1", "No", 0);
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        // After a successful save the model holds the new pk and the stored status is "C".
        Object pk = view.getModel().getValue("id");
        DynamicObject stored = DataStore.load("tsrbd_intvevlqunr", pk);
        assertEquals(List.of("Campus interview", "C"), List.of(stored.getString("name"), stored.getString("status")));
        List<DynamicObject> dimensions = DataStore.find("tsrbd_inspectdimop",
            new QFilter[] {new QFilter("intvevlqunrid", "=", pk)}, null);
        assertEquals("Skills", dimensions.get(0).getString("name"));
        // Reopening from the list shows the saved question, so dimensions and questions are stored
        // along with the header.
        assertEquals(List.of("Java?[Yes, No]"), questions(FormHost.shownForm(open(pk, hq))));
    }

    @Test
    void previewQuestionnaire() {
        IFormView view = open(questionnaire("Q1", "description", "Campus").getPkValue(), hq);
        FormHost.itemClick(view, "tbmain", "view", null);
        IFormView preview = FormHost.shownForm(view);
        // The preview takes title and description from the header and gets the dimensions as a
        // JSON array in initData, each with name and subjects carrying qTitle and items with
        // oTitle.
        assertEquals(List.of("Q1", "Campus"), List.of(preview.getModel().getValue("evltitle"),
            preview.getModel().getValue("evldesc")));
        assertTrue(FormHost.isVisible(preview, "btnclose"));
        JSONObject dimension = JSON.parseArray(data(preview)).getJSONObject(0);
        JSONObject subject = dimension.getJSONArray("subjects").getJSONObject(0);
        assertEquals(List.of("Skills", "Java?", "Yes", "No"), List.of(dimension.get("name"), subject.get("qTitle"),
            subject.getJSONArray("items").getJSONObject(0).get("oTitle"),
            subject.getJSONArray("items").getJSONObject(1).get("oTitle")));

        // A questionnaire with no dimensions previews as the empty array "[]".
        IFormView empty = open(null, hq);
        FormHost.itemClick(empty, "tbmain", "view", null);
        assertEquals("[]", data(FormHost.shownForm(empty)));
    }

    private static String data(IFormView preview) {
        // initData is cast to String from the control's data map; data that is not a Map would
        // throw ClassCastException.
        return (String) ((Map<?, ?>) preview.<CustomControl>getControl("customcontrolap").getData()).get("initData");
    }

    @Test
    void guardUnsavedChangesAndCleanUpOnClose() {
        DynamicObject questionnaire = questionnaire("Q1");
        IFormView view = open(questionnaire.getPkValue(), hq);
        // The added dimension marks the editor changed, so close asks first: Cancel keeps the view
        // in the session and Yes drops it, leaving one dimension record, the seeded one.
        addDimension(view, "Attitude");
        view.close();
        // The doubled backslashes mean the expected text holds a literal backslash-r backslash-n,
        // not a line break.
        assertEquals("confirm: 您确定要退出吗？\\r\\n 退出将不会保存您刚才对数据的操作。", lastMessage(view));
        FormHost.answer(view, MessageBoxResult.Cancel);
        assertEquals(view, SessionManager.getCurrent().getView(view.getPageId()));
        view.close();
        FormHost.answer(view, MessageBoxResult.Yes);
        assertNull(SessionManager.getCurrent().getView(view.getPageId()));
        assertEquals(1, DataStore.find("tsrbd_inspectdimop", null, null).size());

        IFormView removed = open(questionnaire.getPkValue(), hq);
        // When the questionnaire is deleted while its editor is open, closing the editor leaves no
        // dimension record at all.
        DataStore.delete("tsrbd_intvevlqunr", questionnaire.getPkValue());
        removed.close();
        assertTrue(DataStore.find("tsrbd_inspectdimop", null, null).isEmpty());
    }
}
