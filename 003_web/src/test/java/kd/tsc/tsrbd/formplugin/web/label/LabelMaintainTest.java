/*
 * Tests the personal, public and AI label forms and the combined tsrbd_label list. Before each
 * test storeTagObjectTypes clears DataStore and stores two tag object types, APPFILE saved with
 * enable "1" and AI_TYPE without it, plus org HQ. label() saves a label created by user 1 in HQ
 * and taggable by APPFILE, then applies overrides. Tests drive bill and list forms through
 * FormHost; links between labels and tagged objects come from LabelTagObjServiceHelper and are
 * checked in tspr_labeltagobj.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openBill;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Label;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;

class LabelMaintainTest {
    /**
     * Fixed pks let labels and filters refer to the types and the org without loading them.
     */
    static final long AI_TYPE = 1010L;
    static final long APPFILE = 1020L;
    static final long ORG = 100000L;

    @BeforeEach
    void tagObjectTypes() {
        storeTagObjectTypes();
    }

    static void storeTagObjectTypes() {
        DataStore.clear();
        saved("tsrbd_tagobjtype", "id", AI_TYPE, "number", "1010_S", "name", "Resume", "labeltype", "A");
        saved("tsrbd_tagobjtype", "id", APPFILE, "number", "1020_S", "name", "Application", "labeltype", "B",
            "enable", "1");
        saved("bos_org", "id", ORG, "name", "HQ");
    }

    /** A label of this user that objects of type 1020 may carry. */
    static long label(String entity, String category, String number, String name, String enable, Object... more) {
        // Defaults: creator 1, createorg ORG, taggable by APPFILE only, created now.
        DynamicObject label = saved(entity, "labelcategory", category, "number", number, "name", name, "enable", enable,
            "creator", 1L, "createorg", ORG, "tagobjtype", List.of(APPFILE), "createtime", new Date());
        // more holds name/value pairs with String names at even indexes; an odd length throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < more.length; i += 2) {
            label.set((String) more[i], more[i + 1]);
        }
        // The second save stores the overrides; the returned pk is the long id.
        DataStore.save(label);
        return label.getLong("id");
    }

    static void delete(ListView list, Object... pks) {
        // Only selects and fires delete; any confirmation that follows is answered by the caller.
        list.select(pks);
        FormHost.itemClick(list, "toolbarap", "tbldel", "delete");
    }

    static List<String> names(String entity) {
        // Sorted by name, so equal names sit side by side in the result.
        return DataStore.find(entity, null, "name").stream().map(o -> o.getString("name")).collect(Collectors.toList());
    }

    @Test
    void editPersonalLabel() {
        // Go belongs to creator 2, so it is not shown to user 1 or counted against user 1's names.
        label("tsrbd_individuallabel", "A", "IL09", "Go", "1", "creator", 2L);
        IFormView view = openBill("tsrbd_individuallabel", null, OperationStatus.ADDNEW);
        // A new label defaults its tag object type to APPFILE, and the F7 offers only APPFILE.
        assertEquals("新增标签", view.<Label>getControl("viewtitle").getText());
        assertEquals(APPFILE, view.getModel().getDataEntity().getLong("tagobjtype.fbasedataid.id"));
        assertEquals(List.of(APPFILE), ids(FormHost.rows(FormHost.f7(view, "tagobjtype"))));
        view.getModel().setValue("number", "IL01");
        view.getModel().setValue("name", "Java");
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        DynamicObject stored = DataStore.load("tsrbd_individuallabel", view.getModel().getValue("id"));
        // Saving fills category "A", enable "1" and creator 1 although the form set only number
        // and name.
        assertEquals(List.of("A", "1", 1L), List.of(stored.getString("labelcategory"), stored.getString("enable"),
            stored.getLong("creator.id")));
        // In view state the title reads "number:name".
        assertEquals("IL01:Java", openBill("tsrbd_individuallabel", stored.getPkValue(), OperationStatus.VIEW)
            .<Label>getControl("viewtitle").getText());

        // A second Java by the same creator is refused with a tip and a field tip on name;
        // changing the name clears that tip.
        IFormView twin = openBill("tsrbd_individuallabel", null, OperationStatus.ADDNEW);
        twin.getModel().setValue("name", "Java");
        FormHost.itemClick(twin, "tbmain", "btnsave", "save");
        assertEquals("tip: 名称已存在，请修改", lastMessage(twin));
        assertTrue(((FormView) twin).getFieldTips().containsKey("name"));
        twin.getModel().setValue("name", "Go");
        assertTrue(((FormView) twin).getFieldTips().isEmpty());
        FormHost.itemClick(twin, "tbmain", "btnsave", "save");
        // The new Go is stored although creator 2 already owns a Go.
        assertEquals(List.of("Go", "Go", "Java"), names("tsrbd_individuallabel"));
    }

    @Test
    void deletePersonalLabels() {
        long enabled = label("tsrbd_individuallabel", "A", "IL01", "Java", "1");
        long go = label("tsrbd_individuallabel", "A", "IL02", "Go", "0");
        long rust = label("tsrbd_individuallabel", "A", "IL03", "Rust", "0");
        // Other's (creator 2) and the public label stay out of the personal list below.
        label("tsrbd_individuallabel", "A", "IL04", "Other's", "0", "creator", 2L);
        label("tsrbd_publiclabel", "B", "PL01", "Shared", "0");
        LabelTagObjServiceHelper links = new LabelTagObjServiceHelper("");
        // Rust and Go are each linked to object 77 of type APPFILE.
        links.add(APPFILE, 77L, "A", rust);
        links.add(APPFILE, 77L, "A", go);
        ListView list = FormHost.openList("tsrbd_individuallabel");
        assertEquals(List.of(enabled, go, rust), ids(FormHost.rows(list)));

        delete(list, enabled);
        // A lone enabled label is refused with a tip naming its number.
        assertEquals("tip: IL01：数据已启用，请先禁用后再删除", lastMessage(list));
        // With two selected, enabled IL01 fails and disabled Go is deleted without a confirmation;
        // bos_operationresult reports the counts and the error, and Go's link goes with it.
        delete(list, enabled, go);
        FormShowParameter result = list.getShownForms().get(0);
        assertEquals(List.of("bos_operationresult", "共2条标签，删除成功1条，失败1条", "IL01：数据已启用，请先禁用后再删除"),
            List.of(result.getFormId(), result.getCustomParam("title"), result.getCustomParam("errorMsg")));
        assertEquals(List.of(enabled, rust), ids(FormHost.rows(list)));
        assertEquals(List.of(rust), DataStore.find("tspr_labeltagobj", null, null).stream()
            .map(link -> link.getLong("labelid")).collect(Collectors.toList()));

        // A lone disabled label asks first: Cancel keeps it, Yes deletes it and its link.
        delete(list, rust);
        FormHost.answer(list, MessageBoxResult.Cancel);
        assertEquals(List.of(enabled, rust), ids(FormHost.rows(list)));
        delete(list, rust);
        FormHost.answer(list, MessageBoxResult.Yes);
        assertEquals("success: 删除成功", lastMessage(list));
        assertEquals(List.of(enabled), ids(FormHost.rows(list)));
        assertTrue(DataStore.find("tspr_labeltagobj", null, null).isEmpty());
    }

    @Test
    void filterPersonalLabelsByTagObjectType() {
        long resume = label("tsrbd_individuallabel", "A", "IL01", "Java", "1", "tagobjtype", List.of(AI_TYPE));
        label("tsrbd_individuallabel", "A", "IL02", "Go", "1");
        ListView list = FormHost.openList("tsrbd_individuallabel");
        FormHost.filter(list, "tagobjtype", AI_TYPE);
        // Only the label whose tagobjtype list holds AI_TYPE passes the filter.
        assertEquals(List.of(resume), ids(FormHost.rows(list)));
    }

    @Test
    void editPublicLabel() {
        // Senior belongs to HQ with strategy "5", Lead was created by Branch, and Mentor exists
        // only as a personal label.
        long senior = label("tsrbd_publiclabel", "B", "PL01", "Senior", "1", "ctrlstrategy", "5");
        ListView list = FormHost.openList("tsrbd_publiclabel");
        Object branch = saved("bos_org", "name", "Branch").getPkValue();
        label("tsrbd_publiclabel", "B", "PL02", "Lead", "1", "createorg", branch);
        label("tsrbd_individuallabel", "A", "IL01", "Mentor", "1");

        IFormView add = openBill("tsrbd_publiclabel", null, OperationStatus.ADDNEW);
        add.getModel().setValue("name", "Senior");
        FormHost.itemClick(add, "tbmain", "btnsave", "save");
        // Reusing Senior is refused with a field tip on name.
        assertTrue(((FormView) add).getFieldTips().containsKey("name"));
        add.getModel().setValue("name", "Lead");
        FormHost.itemClick(add, "tbmain", "btnsave", "save");
        String message = lastMessage(add);
        // Reusing Lead, created in another org, yields a message naming its number and that org.
        assertTrue(message.startsWith("message: ") && message.contains("PL02") && message.contains("Branch"), message);
        add.getModel().setValue("name", "Mentor");
        FormHost.itemClick(add, "tbmain", "btnsave", "save");
        DynamicObject mentor = DataStore.load("tsrbd_publiclabel", add.getModel().getValue("id"));
        // Mentor saves as a public label with category "B" and strategy "5".
        assertEquals(List.of("B", "5"), List.of(mentor.getString("labelcategory"), mentor.getString("ctrlstrategy")));

        FormHost.rowDoubleClick(list, senior);
        IFormView edit = FormHost.shownForm(list);
        edit.getModel().setValue("name", "Lead");
        FormHost.itemClick(edit, "tbmain", "btnsave", "save");
        List<String> shown = FormHost.messages(edit);
        // Renaming Senior to Lead gives exactly one message and leaves the stored name unchanged.
        assertTrue(shown.size() == 1 && shown.get(0).startsWith("message: ") && shown.get(0).contains("PL02"),
            shown.toString());
        assertEquals("Senior", DataStore.load("tsrbd_publiclabel", senior).getString("name"));
        edit.getModel().setValue("name", "Senior");
        edit.getModel().setValue("ctrlstrategy", "2");
        FormHost.itemClick(edit, "tbmain", "btnsave", "save");
        // Changing the control strategy asks on save: Cancel keeps "5", Yes stores "2" and closes
        // the editor.
        FormHost.answer(edit, MessageBoxResult.Cancel);
        assertEquals("5", DataStore.load("tsrbd_publiclabel", senior).getString("ctrlstrategy"));
        FormHost.itemClick(edit, "tbmain", "btnsave", "save");
        FormHost.answer(edit, MessageBoxResult.Yes);
        assertEquals("2", DataStore.load("tsrbd_publiclabel", senior).getString("ctrlstrategy"));
        assertNull(SessionManager.getCurrent().getView(edit.getPageId()));
    }

    @Test
    void deletePublicLabels() {
        long enabled = label("tsrbd_publiclabel", "B", "PL01", "Senior", "1");
        long disabled = label("tsrbd_publiclabel", "B", "PL02", "Lead", "0");
        long mentor = label("tsrbd_publiclabel", "B", "PL03", "Mentor", "0");
        LabelTagObjServiceHelper links = new LabelTagObjServiceHelper("");
        links.add(APPFILE, 77L, "B", enabled);
        links.add(APPFILE, 77L, "B", disabled);
        links.add(APPFILE, 77L, "B", mentor);
        ListView list = FormHost.openList("tsrbd_publiclabel");
        FilterContainer filters = list.getControl(ListView.FILTER_CONTAINER);
        // The common filters are created-org name, tag object type and label category, in that
        // order.
        assertEquals(List.of("createorg.name", "tagobjtype", "labelcategory"), filters.getCommonFilterColumns()
            .stream().map(FilterColumn::getFieldName).collect(Collectors.toList()));

        delete(list, enabled);
        // The tip for an enabled label starts with its number.
        assertTrue(lastMessage(list).startsWith("tip: PL01"));
        // Of Senior and Mentor only the disabled Mentor is deleted, with its link and without a
        // confirmation.
        delete(list, enabled, mentor);
        assertEquals(List.of("Lead", "Senior"), names("tsrbd_publiclabel"));
        assertEquals(List.of(enabled, disabled), DataStore.find("tspr_labeltagobj", null, null).stream()
            .map(link -> link.getLong("labelid")).collect(Collectors.toList()));
        // A lone disabled label asks first; Yes removes Lead and its link, leaving Senior.
        delete(list, disabled);
        FormHost.answer(list, MessageBoxResult.Yes);
        assertEquals(List.of("Senior"), names("tsrbd_publiclabel"));
        assertEquals(List.of(enabled), DataStore.find("tspr_labeltagobj", null, null).stream()
            .map(link -> link.getLong("labelid")).collect(Collectors.toList()));
    }

    @Test
    void showAndHideAiLabels() {
        long ai = label("tsrbd_ailabel", "C", "AI01", "Leader", "1", "display", "T", "tagobjtype", List.of(AI_TYPE));
        label("tsrbd_individuallabel", "A", "IL01", "Java", "1", "tagobjtype", List.of(AI_TYPE));
        ListView list = FormHost.openList("tsrbd_ailabel");
        // The AI list shows only tsrbd_ailabel rows, although the personal label carries AI_TYPE
        // too.
        assertEquals(List.of(ai), ids(FormHost.rows(list)));
        list.select(ai);
        // sethide stores display "F" and setdisplay stores "T" again.
        FormHost.itemClick(list, "toolbarap", "tblhide", "sethide");
        assertEquals("F", DataStore.load("tsrbd_ailabel", ai).getString("display"));
        FormHost.itemClick(list, "toolbarap", "tbldisplay", "setdisplay");
        assertEquals("T", DataStore.load("tsrbd_ailabel", ai).getString("display"));
        assertEquals("AI01:Leader", openBill("tsrbd_ailabel", ai, OperationStatus.VIEW)
            .<Label>getControl("viewtitle").getText());
    }

    @Test
    void listAllLabelsByCategoryNewestFirst() {
        long old = label("tsrbd_individuallabel", "A", "IL01", "Java", "1", "createtime", new Date(1000));
        long ai = label("tsrbd_ailabel", "C", "AI01", "Leader", "1", "createtime", new Date(4000));
        long shared = label("tsrbd_publiclabel", "B", "PL01", "Senior", "1", "createtime", new Date(3000));
        long recent = label("tsrbd_individuallabel", "A", "IL02", "Go", "1", "createtime", new Date(2000));
        // Rows are grouped personal, public, AI (categories A, B, C), and newest first within a
        // group: IL02 at 2000 ms before IL01 at 1000 ms, while AI01 at 4000 ms still comes last.
        assertEquals(List.of(recent, old, shared, ai), ids(FormHost.rows(FormHost.openList("tsrbd_label"))));
    }
}
