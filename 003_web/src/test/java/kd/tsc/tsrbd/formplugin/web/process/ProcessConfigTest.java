/*
 * Drives the process configuration page, which embeds a process page, through its wizard tabs, the
 * modify lock, and the adding and removing of stages. It also covers the operation and field lists
 * shown for a stage. Data comes from ProcessTestBase, while pks and visible read entry columns and
 * control visibility. Stage edits are made on the embedded page but save runs from the outer
 * page's toolbar, and the assertions check entries on both pages.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.container.Tab;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.Search;
import kd.bos.form.operate.MutexHelper;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

class ProcessConfigTest extends ProcessTestBase {

    /**
     * Maps each base-data cell of an entry column to its primary key, so rows compare against
     * saved ids. An empty cell would make getPkValue throw.
     */
    private static List<Object> pks(IFormView view, String entry, String field) {
        return column(view, entry, field).stream().map(value -> ((DynamicObject) value).getPkValue())
            .collect(Collectors.toList());
    }

    /**
     * Returns each key's visibility in argument order, so [true, false] reads against the keys as
     * passed.
     */
    private static List<Boolean> visible(IFormView view, String... keys) {
        return List.of(keys).stream().map(key -> FormHost.isVisible(view, key)).collect(Collectors.toList());
    }

    @Test
    void wizardStepsAndLock() {
        // With no recruitment type preset, next only shows a tip asking for application, type and
        // stage first, and the tab stays on flexbasic.
        IFormView empty = open("tsrbd_processconfig", OperationStatus.ADDNEW);
        FormHost.itemClick(empty, "toolbarap1", "next", null);
        assertEquals("tip: 请先选择“适用应用”、“招聘类型”、“招聘环节”。", lastMessage(empty));
        assertEquals("flexbasic", empty.<Tab>getControl("tabap").getCurrentTab());

        // Presetting group 1020 lets next move to configtab. Previous and next then toggle so that
        // each tab shows only one of them.
        IFormView wizard = open("tsrbd_processconfig", OperationStatus.ADDNEW, "group", 1020L);
        FormHost.itemClick(wizard, "toolbarap1", "next", null);
        assertEquals("configtab", wizard.<Tab>getControl("tabap").getCurrentTab());
        assertEquals(List.of(true, false), visible(wizard, "previous", "next"));
        FormHost.itemClick(wizard, "toolbarap1", "previous", null);
        assertEquals(List.of(false, true), visible(wizard, "previous", "next"));
        // Changing a field on the embedded page marks the configuration as modified, so close asks
        // for confirmation and Yes closes the view.
        processPage(wizard).getModel().setValue("name", "Draft");
        FormHost.itemClick(wizard, "toolbarap1", "close", "close");
        assertEquals("confirm: 数据已修改，是否不保存直接关闭？", lastMessage(wizard));
        FormHost.answer(wizard, MessageBoxResult.Yes);
        assertTrue(((FormView) wizard).isClosed());

        // Holding the modify mutex when the page opens makes both levels open in view status, with
        // a caption joining a fixed prefix and the name. The release comes after that open, and a
        // second open afterwards keeps edit status.
        Object pk = process("Social", 1020L, 1010L, screen).getPkValue();
        MutexHelper.require("tsrbd_rqmtproc", pk, "modify", new StringBuilder());
        IFormView locked = open("tsrbd_processconfig", OperationStatus.EDIT, "id", pk);
        MutexHelper.release("tsrbd_rqmtproc", "modify", String.valueOf(pk));
        assertEquals(List.of(OperationStatus.VIEW, OperationStatus.VIEW, "招聘流程-Social"), List.of(
            locked.getFormShowParameter().getStatus(), processPage(locked).getFormShowParameter().getStatus(),
            locked.getFormShowParameter().getCaption()));
        assertEquals(OperationStatus.EDIT,
            open("tsrbd_processconfig", OperationStatus.EDIT, "id", pk).getFormShowParameter().getStatus());
    }

    @Test
    void addRemoveAndSaveStages() {
        // Adding a stage before a recruitment type is chosen only shows a tip naming the
        // application and type.
        IFormView bare = processPage(open("tsrbd_processconfig", OperationStatus.ADDNEW));
        FormHost.itemClick(bare, "advstage", "advadd", null);
        assertEquals("tip: 请先选择“适用应用”、“招聘类型”。", lastMessage(bare));

        // A new process for group 1020 starts with Offer as its only stage, and the label shows
        // that stage's name.
        IFormView config = open("tsrbd_processconfig", OperationStatus.ADDNEW, "group", 1020L);
        IFormView page = processPage(config);
        assertEquals(List.of(offer.getPkValue()), pks(page, "entryentity", "rqmtstg"));
        assertEquals("Offer", page.<Label>getControl("lblstagename").getText());
        FormHost.itemClick(page, "advstage", "advadd", null);
        // Picking Screen places it before Offer and renumbers linkseq to 1 and 2. The same order
        // is mirrored into the outer page's recrustg column.
        FormHost.pick(lastShown(page), screen.getPkValue());
        assertEquals(List.of(screen.getPkValue(), offer.getPkValue()), pks(page, "entryentity", "rqmtstg"));
        assertEquals(List.of(1, 2), column(page, "entryentity", "linkseq"));
        assertEquals(List.of(screen.getPkValue(), offer.getPkValue()), pks(config, "entryentity", "recrustg"));

        // Removing asks for a confirmation naming the stage even for Offer. After Yes, Offer is
        // refused as a required stage, while row 0 (Screen) is removed normally.
        page.<EntryGrid>getControl("entryentity").rowClick(1);
        FormHost.itemClick(page, "advstage", "advdel", "deleterecrustg");
        assertEquals("confirm: 确认移除“Offer”环节？", lastMessage(page));
        FormHost.answer(page, MessageBoxResult.Yes);
        assertEquals("error: “Offer”环节为必选环节，不允许移除。", lastMessage(page));
        page.<EntryGrid>getControl("entryentity").rowClick(0);
        FormHost.itemClick(page, "advstage", "advdel", "deleterecrustg");
        FormHost.answer(page, MessageBoxResult.Yes);
        // The stored process keeps only Offer at linkseq 1, with group 1020 and application 1010.
        // Its first status subrow holds Passed, the status linked to Offer.
        FormHost.itemClick(config, "toolbarap1", "save", "save");
        DynamicObject stored = DataStore.load("tsrbd_rqmtproc", page.getModel().getValue("id"));
        DynamicObject row = stored.getDynamicObjectCollection("entryentity").get(0);
        assertEquals(List.of(1, offer.getPkValue(), 1, 1020L, 1010L), List.of(
            stored.getDynamicObjectCollection("entryentity").size(), row.get("rqmtstg_id"), row.get("linkseq"),
            stored.getLong("group.id"), stored.getLong("applicableapp.id")));
        assertEquals(passed.getPkValue(), row.getDynamicObjectCollection("subentryentity").get(0).get("jobstatus_id"));
    }

    @Test
    void usedStageOfSavedProcessIsKept() {
        Object pk = process("Social", 1020L, 1010L, screen, offer).getPkValue();
        // This service reports Screen as in use whenever the stage id list in args[1] contains
        // Screen's id. Removing Screen is therefore refused and both rows remain.
        DispatchServiceHelper.register("tspr", "appFileService", "getProcessInstDysByStage",
            args -> ((List<?>) args[1]).contains(screen.getPkValue()) ? new DynamicObject[] {screen}
                : new DynamicObject[0]);
        IFormView page = processPage(open("tsrbd_processconfig", OperationStatus.EDIT, "id", pk));
        page.<EntryGrid>getControl("entryentity").rowClick(0);
        FormHost.itemClick(page, "advstage", "advdel", "deleterecrustg");
        FormHost.answer(page, MessageBoxResult.Yes);
        assertEquals("error: “Screen”环节已被使用，不允许移除。", lastMessage(page));
        assertEquals(2, page.getModel().getEntryRowCount("entryentity"));
    }

    @Test
    void stagePickerShowsTheTypesOfTheRecruitmentType() {
        // The picker tree lists Screening and Offer's type Hiring, both of type 1020, and leaves
        // out the 1030 Transfer type. Its rows show only Screen and its include-lower box is
        // hidden, while the plain stage list shows all three types.
        IFormView page = processPage(open("tsrbd_processconfig", OperationStatus.ADDNEW, "group", 1020L));
        FormHost.itemClick(page, "advstage", "advadd", null);
        TreeListView picker = lastShown(page);
        assertEquals(List.of(screenType.getPkValue(), offer.getLong("group.id")), nodes(picker));
        assertEquals(List.of(screen.getPkValue()), ids(picker));
        assertFalse((Boolean) picker.getControlMetadata("iscontainlower").get("vi"));
        assertEquals(3, nodes((TreeListView) FormHost.openList("tsrbd_recrustgnew")).size());
    }

    /**
     * Reads the root's direct children ids as Long in tree order. A non-numeric node id would
     * throw NumberFormatException.
     */
    private static List<Object> nodes(TreeListView list) {
        return list.getTreeModel().getRoot().getChildren().stream().map(node -> Long.valueOf(node.getId()))
            .collect(Collectors.toList());
    }

    @Test
    void operationAndFieldDisplay() {
        // Stage row ids equal the stage keys. Screening's operations Pass and Reject fill the
        // operation entry, and both are shown in the list by default.
        Object pk = process("Social", 1020L, 1010L, screen, offer).getPkValue();
        IFormView config = open("tsrbd_processconfig", OperationStatus.EDIT, "id", pk);
        assertEquals(List.of(screen.getPkValue(), offer.getPkValue()), column(config, "entryentity", "id"));
        assertEquals(List.of(pass.getPkValue(), reject.getPkValue()), pks(config, "opentryentity", "operate"));
        assertEquals(List.of(true, true), column(config, "opentryentity", "islistdisplay"));
        config.<EntryGrid>getControl("opentryentity").rowClick(1);
        // Unticks list display on row 1, Reject.
        config.getModel().setValue("islistdisplay", false, 1);

        // Switching the listbox to fields hides operations and shows the type's fields, here
        // Score. Back on operations, searching "Rej" leaves only Reject's unticked row, and an
        // empty search restores both rows.
        config.<Listbox>getControl("listboxap").clickItem("field");
        assertEquals(List.of(false, true), visible(config, "opentryentity", "fieldentryentity"));
        assertEquals(List.of("Score"), column(config, "fieldentryentity", "field.name"));
        config.<Listbox>getControl("listboxap").clickItem("operate");
        config.<Search>getControl("searchap").enter("Rej");
        assertEquals(List.of(false), column(config, "opentryentity", "islistdisplay"));
        config.<Search>getControl("searchap").enter("");
        assertEquals(2, config.getModel().getEntryRowCount("opentryentity"));

        // Saving keeps the untick, so a fresh open shows [true, false]. The row 1 link opens
        // Reject's operation bill in view status as shown form 1, after the embedded process page
        // at index 0.
        FormHost.itemClick(config, "toolbarap1", "save", "save");
        IFormView again = open("tsrbd_processconfig", OperationStatus.EDIT, "id", pk);
        assertEquals(List.of(true, false), column(again, "opentryentity", "islistdisplay"));
        again.<EntryGrid>getControl("opentryentity").hyperLinkClick("basedatapropfield1", 1);
        BillShowParameter shown = (BillShowParameter) ((FormView) again).getShownForms().get(1);
        assertEquals(List.of("tsrbd_operate", reject.getPkValue(), OperationStatus.VIEW),
            List.of(shown.getFormId(), shown.getPkId(), shown.getStatus()));
        assertTrue(((FormView) again).getShownForms().get(0).getFormId().equals("tsrbd_rqmtproc"));
    }
}
