/*
 * Drives the interviewer type form, its details page and interviewer levels through the form host.
 * Setup builds a job model: a level scheme with three ordered levels, an enabled job scheme using
 * it, a disabled scheme, families, and classes where only Dev has a level range. Helpers save
 * types and levels straight to the data store and open bill forms by id. The tests then act
 * through clicks, F7 lookups, picks and message box answers. They check entry rows, shown forms,
 * messages and what ends up stored, with each test starting from a cleared store and reset
 * permissions.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openFromList;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class InterviewerTest {
    /**
     * Enabled scheme that owns Tech and Sales; every type made by the helper uses it.
     */
    private DynamicObject scheme;
    /**
     * Disabled scheme holding only the Retired family; the scheme F7 never offers it.
     */
    private DynamicObject oldScheme;
    private DynamicObject tech;
    private DynamicObject sales;
    /**
     * The only class with a level range, L1 to L2, which rows show as P1-P2.
     */
    private DynamicObject dev;
    /**
     * Tech class without a range, so its range text is empty and its bounds span the whole level
     * scheme.
     */
    private DynamicObject qa;
    /**
     * The one class of Sales, used to see classes follow their family when that family is deleted.
     */
    private DynamicObject accounting;
    /**
     * Index i holds level L(i+1) with sequence i+1.
     */
    private final List<DynamicObject> levels = new ArrayList<>();

    /** A scheme with the levels L1 < L2 < L3 (named P1..P3) and the class Dev ranging over L1-L2. */
    @BeforeEach
    void jobModel() {
        DataStore.clear();
        // Restores any permission revoked by a previous test, for example on the details edit
        // button.
        PermissionServiceHelper.reset();
        DynamicObject techLevels = saved("hbjm_joblevelscmhr", "name", "TechLevels");
        levels.clear();
        // Levels get sequence 1 to 3 and names P1 to P3; range texts such as P1-P2 are built from
        // these names.
        for (int i = 1; i <= 3; i++) {
            levels.add(saved("hbjm_joblevelhr", "number", "L" + i, "name", "P" + i, "joblevelscm", techLevels,
                "joblevelseq", i, "enable", "1"));
        }
        scheme = saved("hbjm_jobscmhr", "name", "Scheme", "enable", "1", "joblevelscm", techLevels);
        // enable 0 keeps this scheme out of the scheme F7 and its Retired family out of the family
        // picker.
        oldScheme = saved("hbjm_jobscmhr", "name", "Old", "enable", "0");
        tech = saved("hbjm_jobfamilyhr", "name", "Tech", "jobscm", scheme);
        sales = saved("hbjm_jobfamilyhr", "name", "Sales", "jobscm", scheme);
        saved("hbjm_jobfamilyhr", "name", "Retired", "jobscm", oldScheme);
        // Dev's range L1 to L2 is what gives the text P1-P2 and limits its low level F7.
        dev = saved("hbjm_jobclasshr", "name", "Dev", "jobfamily", tech, "jobscm", scheme, "lowjoblevel",
            levels.get(0), "highjoblevel", levels.get(1));
        qa = saved("hbjm_jobclasshr", "name", "QA", "jobfamily", tech, "jobscm", scheme);
        accounting = saved("hbjm_jobclasshr", "name", "Accounting", "jobfamily", sales, "jobscm", scheme);
    }

    /** An interviewer type of the scheme with the family Tech and the given classes of it. */
    private DynamicObject type(String name, DynamicObject... classes) {
        // Only the Tech family is added; the given classes go into the class entry as passed.
        DynamicObject type = DataStore.newObject("tsrbd_intvertype");
        type.set("name", name);
        type.set("jobscmhr", scheme);
        type.getDynamicObjectCollection("jobfamilyhrentry").addNew().set("jobfamilyhr", tech);
        for (DynamicObject jobClass : classes) {
            type.getDynamicObjectCollection("jobclasshrentry").addNew().set("jobclasshr", jobClass);
        }
        // Saved once, after both entries are filled, so the stored type carries them.
        DataStore.save(type);
        return type;
    }

    /**
     * Saves a level of the type under the shared scheme, then adds one range row for Dev and saves
     * again, so the stored level has exactly one range.
     */
    private DynamicObject level(DynamicObject type, String name, String number) {
        DynamicObject level = saved("tsrbd_intverlevel", "interviewertype", type, "jobscmhr", scheme,
            "intverlevel", name, "name", name, "number", number);
        DynamicObject range = level.getDynamicObjectCollection("rankrangeentry").addNew();
        range.set("jobclasshr", dev);
        DataStore.save(level);
        return level;
    }

    /**
     * A null pk opens a new bill in ADDNEW, any other pk the stored bill in EDIT; the one custom
     * parameter is how the level form receives interviewerTypeId.
     */
    private static IFormView open(String formId, Object pk, String param, Object value) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId(formId);
        parameter.setPkId(pk);
        parameter.setStatus(pk == null ? OperationStatus.ADDNEW : OperationStatus.EDIT);
        parameter.setCustomParam(param, value);
        return FormHost.open(parameter);
    }

    /**
     * Primary keys of the list rows as a set, so row order does not matter.
     */
    private static Set<Object> ids(IFormView list) {
        return FormHost.rows((ListView) list).stream().map(DynamicObject::getPkValue).collect(Collectors.toSet());
    }

    /**
     * Flattens an entry row by row and field by field: reference fields give their name, others
     * are cast to String, so a field holding any other type would throw ClassCastException.
     */
    private static List<String> rows(IFormView view, String entry, String... fields) {
        List<String> values = new ArrayList<>();
        for (DynamicObject row : view.getModel().getEntryEntity(entry)) {
            for (String field : fields) {
                Object value = row.get(field);
                values.add(value instanceof DynamicObject ? ((DynamicObject) value).getString("name") : (String) value);
            }
        }
        return values;
    }

    /**
     * formId:caption of each form shown from the view, in opening order; a null caption prints as
     * "null".
     */
    private static List<String> shown(IFormView view) {
        return ((FormView) view).getShownForms().stream().map(p -> p.getFormId() + ":" + p.getCaption())
            .collect(Collectors.toList());
    }

    @Test
    void typeListOpensDetailsAndScheme() {
        Object pk = type("Tech panel").getPkValue();
        ListView list = FormHost.openList("tsrbd_intvertype");
        // The number link opens the type itself, checked by its id.
        FormHost.hyperLinkClick(list, "number", pk);
        assertEquals(pk, FormHost.shownForm(list).getModel().getValue("id"));
        // The scheme name link opens the job scheme.
        FormHost.hyperLinkClick(list, "jobscmhr_name", pk);
        assertEquals("Scheme", FormHost.shownForm(list).getModel().getValue("name"));
        // The name link and the double-click both open the details page captioned with the type
        // name; the scheme form has no caption.
        FormHost.hyperLinkClick(list, "name", pk);
        FormHost.rowDoubleClick(list, pk);
        assertEquals(List.of("tsrbd_intvertype_details:Tech panel", "hbjm_jobscmhr:null",
            "tsrbd_intvertype_details:Tech panel"), shown(list).subList(0, 3));
    }

    @Test
    void maintainTypeWithSchemeFamiliesAndClasses() {
        // A null row opens a new type from the list.
        IFormView view = openFromList(FormHost.openList("tsrbd_intvertype"), null);
        view.getModel().setValue("bizname", "Tech panel");
        // Only the enabled scheme is offered.
        assertEquals(Set.of(scheme.getPkValue()), ids(FormHost.f7(view, "jobscmhr")));
        view.getModel().setValue("jobscmhr", scheme.getPkValue());
        FormHost.itemClick(view, "familytoolbarap", "addjobfamilyhr", null);
        // The family picker lists only families of the chosen scheme, so Retired is missing.
        assertEquals(Set.of(tech.getPkValue(), sales.getPkValue()), ids(FormHost.shownForm(view)));
        FormHost.pick((ListView) FormHost.shownForm(view), tech.getPkValue(), sales.getPkValue());
        FormHost.itemClick(view, "classtoolbarap", "addjobclasshr", null);
        FormHost.pick((ListView) FormHost.shownForm(view), dev.getPkValue(), accounting.getPkValue());
        // Each family row shows its level scheme.
        assertEquals(List.of("Tech", "TechLevels", "Sales", "TechLevels"), rows(view, "jobfamilyhrentry", "jobfamilyhr",
            "joblevelscm"));
        // Each class row shows its range: P1-P2 for Dev and empty for Accounting, which has none.
        assertEquals(List.of("Dev", "P1-P2", "Accounting", ""), rows(view, "jobclasshrentry", "jobclasshr",
            "rankrange"));
        FormHost.itemClick(view, "classtoolbarap", "addjobclasshr", null);
        // The class picker leaves out classes already added, so of Dev, QA and Accounting only QA
        // remains.
        assertEquals(Set.of(qa.getPkValue()), ids(FormHost.shownForm(view)));

        // Deleting the Tech family, once confirmed, takes its classes with it, so Sales and
        // Accounting move to row 0.
        view.<EntryGrid>getControl("jobfamilyhrentry").selectRows(0);
        FormHost.itemClick(view, "familytoolbarap", "deljorfamilyhr", null);
        FormHost.answer(view, MessageBoxResult.Yes);
        assertEquals(List.of("Sales", "Accounting"), List.of(rows(view, "jobfamilyhrentry", "jobfamilyhr").get(0),
            rows(view, "jobclasshrentry", "jobclasshr").get(0)));
        // Tech is re-added after Sales and Dev after Accounting; deleting row 1 (Tech) again
        // leaves Sales and Accounting first.
        FormHost.itemClick(view, "familytoolbarap", "addjobfamilyhr", null);
        FormHost.pick((ListView) FormHost.shownForm(view), tech.getPkValue());
        FormHost.itemClick(view, "classtoolbarap", "addjobclasshr", null);
        FormHost.pick((ListView) FormHost.shownForm(view), dev.getPkValue());
        view.<EntryGrid>getControl("jobfamilyhrentry").selectRows(1);
        FormHost.itemClick(view, "familytoolbarap", "deljorfamilyhr", null);
        FormHost.answer(view, MessageBoxResult.Yes);
        assertEquals(List.of("Sales", "Accounting"), List.of(rows(view, "jobfamilyhrentry", "jobfamilyhr").get(0),
            rows(view, "jobclasshrentry", "jobclasshr").get(0)));
        // With no class row selected the delete shows a tip and removes nothing.
        FormHost.itemClick(view, "classtoolbarap", "deljorclasshr", null);
        assertEquals("tip: 请选中一行再进行操作。", lastMessage(view));

        // Changing the scheme asks for confirmation; Cancel puts the previous scheme back.
        view.getModel().setValue("jobscmhr", oldScheme.getPkValue());
        FormHost.answer(view, MessageBoxResult.Cancel);
        assertEquals("Scheme", view.getModel().getDataEntity().getString("jobscmhr.name"));
        // Yes keeps the new scheme and empties both entries.
        view.getModel().setValue("jobscmhr", oldScheme.getPkValue());
        FormHost.answer(view, MessageBoxResult.Yes);
        assertTrue(rows(view, "jobfamilyhrentry", "jobfamilyhr").isEmpty());
        assertTrue(rows(view, "jobclasshrentry", "jobclasshr").isEmpty());
        // bizname is what ends up as the stored name.
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        assertEquals("Tech panel", DataStore.load("tsrbd_intvertype", view.getModel().getValue("id")).get("name"));
    }

    @Test
    void deletedFamilyLeavesTheLevelsOnSave() {
        // Senior ends up with ranges for Dev and QA, both classes of Tech.
        DynamicObject type = type("Tech panel", dev, qa);
        DynamicObject senior = level(type, "Senior", "LV900");
        senior.getDynamicObjectCollection("rankrangeentry").addNew().set("jobclasshr", qa);
        DataStore.save(senior);
        // A second type with its own level, used to check that saving one type leaves another
        // type's levels alone.
        DynamicObject other = type("QA panel", dev);
        DynamicObject junior = level(other, "Junior", "LV100");
        IFormView view = open("tsrbd_intvertype", type.getPkValue(), null, null);
        view.<EntryGrid>getControl("jobfamilyhrentry").selectRows(0);
        FormHost.itemClick(view, "familytoolbarap", "deljorfamilyhr", null);
        FormHost.answer(view, MessageBoxResult.Yes);
        // The second type loses its family only in its own view, which is never saved.
        IFormView otherView = open("tsrbd_intvertype", other.getPkValue(), null, null);
        otherView.<EntryGrid>getControl("jobfamilyhrentry").selectRows(0);
        FormHost.itemClick(otherView, "familytoolbarap", "deljorfamilyhr", null);
        FormHost.answer(otherView, MessageBoxResult.Yes);
        // Saving the first type strips every range of its level whose class left with the family,
        // while Junior keeps its single range.
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        assertTrue(DataStore.load("tsrbd_intverlevel", senior.getPkValue()).getDynamicObjectCollection(
            "rankrangeentry").isEmpty());
        assertEquals(1, DataStore.load("tsrbd_intverlevel", junior.getPkValue()).getDynamicObjectCollection(
            "rankrangeentry").size());
    }

    @Test
    void typeDetailsToggleViewAndEditWithLevels() {
        DynamicObject type = type("Tech panel", dev);
        level(type, "Senior", "LV900");
        // The details page opens read-only: edit shown, save hidden, name disabled.
        IFormView details = open("tsrbd_intvertype_details", type.getPkValue(), null, null);
        assertEquals(List.of(true, false, false), List.of(FormHost.isVisible(details, "type_edit"),
            FormHost.isVisible(details, "type_save"), details.getControl("bizname").isEnable()));
        // The details rows show the same derived texts as the type form: level scheme TechLevels
        // and range P1-P2.
        assertEquals(List.of("TechLevels", "P1-P2"), List.of(rows(details, "jobfamilyhrentry", "joblevelscm").get(0),
            rows(details, "jobclasshrentry", "rankrange").get(0)));
        // The type's level appears as an embedded card form.
        assertEquals("Senior", FormHost.shownForm(details).getModel().getValue("intverlevel"));

        FormHost.itemClick(details, "typetoolbarap", "type_edit", null);
        assertTrue(FormHost.isVisible(details, "type_save") && details.getControl("bizname").isEnable());
        details.getModel().setValue("bizname", "Panel");
        // Cancel with Yes discards the unsaved name and returns to view mode.
        FormHost.itemClick(details, "typetoolbarap", "type_cancel", null);
        FormHost.answer(details, MessageBoxResult.Yes);
        assertEquals(List.of("Tech panel", false), List.of(details.getModel().getValue("bizname"),
            FormHost.isVisible(details, "type_save")));
        FormHost.itemClick(details, "typetoolbarap", "type_edit", null);
        details.getModel().setValue("bizname", "Panel");
        // Save writes the new name to the store and switches back to view mode.
        FormHost.itemClick(details, "typetoolbarap", "type_save", null);
        assertEquals("Panel", DataStore.load("tsrbd_intvertype", type.getPkValue()).get("name"));
        assertTrue(FormHost.isVisible(details, "type_edit"));
        FormHost.itemClick(details, "typetoolbarap", "type_edit", null);
        // In edit mode the family can be deleted just as on the type form.
        details.<EntryGrid>getControl("jobfamilyhrentry").selectRows(0);
        FormHost.itemClick(details, "familytoolbarap", "deljorfamilyhr", null);
        FormHost.answer(details, MessageBoxResult.Yes);
        assertEquals(List.of(), rows(details, "jobfamilyhrentry", "jobfamilyhr"));

        // Once the type permission is revoked, a freshly opened details page hides the edit
        // button.
        PermissionServiceHelper.revoke(null, "tsrbd_intvertype", null);
        assertFalse(FormHost.isVisible(open("tsrbd_intvertype_details", type.getPkValue(), null, null), "type_edit"));
    }

    @Test
    void levelListOpensTheLevel() {
        Object pk = level(type("Tech panel"), "Senior", "LV900").getPkValue();
        ListView list = FormHost.openList("tsrbd_intverlevel");
        // Both links and the double-click open the level, captioned type name then level name, so
        // Tech panel and Senior give Tech panelSenior; only the first two shown forms are
        // compared.
        FormHost.hyperLinkClick(list, "number", pk);
        FormHost.hyperLinkClick(list, "name", pk);
        FormHost.rowDoubleClick(list, pk);
        assertEquals(List.of("tsrbd_intverlevel:Tech panelSenior", "tsrbd_intverlevel:Tech panelSenior"),
            shown(list).subList(0, 2));
        assertEquals(pk, FormHost.shownForm(list).getModel().getValue("id"));
    }

    @Test
    void levelRangesPerJobClass() {
        DynamicObject type = type("Tech panel", dev, qa);
        // A new level opened with interviewerTypeId takes the scheme of that type.
        IFormView level = open("tsrbd_intverlevel", null, "interviewerTypeId", type.getPkValue());
        assertEquals("Scheme", level.getModel().getDataEntity().getString("jobscmhr.name"));
        level.getModel().setValue("intverlevel", "Senior");
        // The range picker offers only the classes configured on the type.
        FormHost.itemClick(level, "intvrangetoolbarap", "addintvrange", null);
        assertEquals(Set.of(dev.getPkValue(), qa.getPkValue()), ids(FormHost.shownForm(level)));
        FormHost.pick((ListView) FormHost.shownForm(level), dev.getPkValue(), qa.getPkValue());
        // Per picked class the row lists class, level scheme, range text, low and high level. Dev
        // gets P1-P2 with bounds P1 and P2. QA, with no range, gets an empty text and bounds P1 to
        // P3, the whole scheme.
        assertEquals(List.of("Dev", "TechLevels", "P1-P2", "P1", "P2", "QA", "TechLevels", "", "P1", "P3"),
            rows(level, "rankrangeentry", "jobclasshr", "joblevelscm", "rankrange", "lowjoblevel", "highjoblevel"));
        // On the current Dev row the low level F7 offers only L1 and L2, the levels inside Dev's
        // range.
        assertEquals(Set.of(levels.get(0).getPkValue(), levels.get(1).getPkValue()),
            ids(FormHost.f7(level, "lowjoblevel")));
        // After selecting the QA row, the high level F7 offers all three levels.
        level.<EntryGrid>getControl("rankrangeentry").rowClick(1);
        assertEquals(Set.of(levels.get(0).getPkValue(), levels.get(1).getPkValue(), levels.get(2).getPkValue()),
            ids(FormHost.f7(level, "highjoblevel")));
        // With every class of the type already picked, the picker has no rows.
        FormHost.itemClick(level, "intvrangetoolbarap", "addintvrange", null);
        assertTrue(ids(FormHost.shownForm(level)).isEmpty());

        // Saving stores the level under the typed name with both ranges, and afterwards the type
        // field is disabled.
        FormHost.itemClick(level, "tbmain", "bar_save", null);
        DynamicObject stored = DataStore.load("tsrbd_intverlevel", level.getModel().getValue("id"));
        assertEquals(List.of("Senior", 2), List.of(stored.get("name"), stored.getDynamicObjectCollection(
            "rankrangeentry").size()));
        assertFalse(level.getControl("interviewertype").isEnable());

        // A type without classes makes the add button show a tip instead of opening a picker.
        IFormView bare = open("tsrbd_intverlevel", null, "interviewerTypeId", type("No classes").getPkValue());
        FormHost.itemClick(bare, "intvrangetoolbarap", "addintvrange", null);
        assertEquals(List.of("tip: 请先在面试官类型中配置可面试职位类。"), FormHost.messages(bare));

        // A level opened from the list with no type fails to save with an error; the count of 1
        // shows that only the earlier level is stored.
        IFormView untyped = openFromList(FormHost.openList("tsrbd_intverlevel"), null);
        untyped.getModel().setValue("intverlevel", "Lead");
        FormHost.itemClick(untyped, "tbmain", "bar_save", null);
        assertEquals(List.of("error: 数据已发生改变，请刷新后重试。"), FormHost.messages(untyped));
        assertEquals(1, DataStore.find("tsrbd_intverlevel", null, null).size());
    }

    @Test
    void levelCardInsideTypeDetails() {
        // Code rule with prefix LV and three digits, so the first number it gives is LV001.
        CodeRuleServiceHelper.setRule("tsrbd_intverlevel", "LV", 3);
        DynamicObject type = type("Tech panel", dev);
        DynamicObject senior = level(type, "Senior", "LV900");
        IFormView details = open("tsrbd_intvertype_details", type.getPkValue(), null, null);
        // The card in the details page shows the level name, in view mode.
        IFormView card = FormHost.shownForm(details);
        assertEquals("Senior", card.<Label>getControl("intverlevellabelap").getText());
        assertTrue(FormHost.isVisible(card, "btn_edit") && !FormHost.isVisible(card, "btn_save"));
        // After openap is clicked the test expects basicinfoflex hidden and closeap shown.
        FormHost.click(card, "openap");
        assertFalse(FormHost.isVisible(card, "basicinfoflex") || !FormHost.isVisible(card, "closeap"));

        // addintvlevel opens a new card already in edit mode.
        FormHost.click(details, "addintvlevel");
        IFormView added = FormHost.shownForm(details);
        assertTrue(FormHost.isVisible(added, "btn_save"));
        added.getModel().setValue("intverlevel", "Senior");
        FormHost.click(added, "btn_save");
        // A name already used on the type is refused with a tip carrying the new number LV001 and
        // the name.
        assertEquals("tip: LV001 ：“ Senior ”已存在", lastMessage(added));
        // A unique name saves with the generated number under the type of the details page, and
        // the card returns to view mode.
        added.getModel().setValue("intverlevel", "Junior");
        FormHost.click(added, "btn_save");
        DynamicObject stored = DataStore.load("tsrbd_intverlevel", added.getModel().getValue("id"));
        assertEquals(List.of("LV001", "Junior", "Tech panel"), List.of(stored.get("number"), stored.get("name"),
            stored.getString("interviewertype.name")));
        assertTrue(FormHost.isVisible(added, "btn_edit") && !FormHost.isVisible(added, "btn_save"));

        // Editing a card whose level was deleted meanwhile shows an error.
        DataStore.delete("tsrbd_intverlevel", senior.getPkValue());
        FormHost.click(card, "btn_edit");
        assertEquals("error: 数据已不存在，请刷新后重试", lastMessage(card));
        // Without delete permission on levels, a new card hides btn_detele.
        PermissionServiceHelper.revoke(null, "tsrbd_intverlevel", "delete");
        FormHost.click(details, "addintvlevel");
        assertFalse(FormHost.isVisible(FormHost.shownForm(details), "btn_detele"));
    }
}
