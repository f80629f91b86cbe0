/*
 * Tests the stage, status and reason bills. A stage must link a status before save, and a linked
 * status reported as referenced by the registered app-file services cannot be removed. A status
 * offers only enabled reasons of group 1020, and a preset status opens read-only. A reason form
 * switches its buttons between new and view status, and pickers leave out rows already linked.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openBill;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

class RecruitmentStageStatusReasonTest extends ProcessTestBase {

    /**
     * Maps base-data cells of an entry column to their primary keys, as pks does in the
     * configuration test.
     */
    private static List<Object> refs(IFormView view, String entry, String field) {
        return column(view, entry, field).stream().map(value -> ((DynamicObject) value).getPkValue())
            .collect(Collectors.toList());
    }

    @Test
    void stageLinksStatuses() {
        // Saving with a name but no statuses is stopped by a tip asking to link a status.
        IFormView stage = openBill("tsrbd_recrustgnew", null, OperationStatus.ADDNEW);
        stage.getModel().setValue("name", "Interview");
        FormHost.itemClick(stage, "tbmain", "btnsave", "save");
        assertEquals(List.of("tip: 需要关联招聘状态。"), FormHost.messages(stage));
        FormHost.itemClick(stage, "advcontoolbarap", "select_stat", null);
        ListView picker = lastShown(stage);
        assertEquals(List.of(passed.getPkValue(), failed.getPkValue()), ids(picker));
        // Picking both statuses fills two rows, and the stored stage is enabled with "1".
        FormHost.pick(picker, passed.getPkValue(), failed.getPkValue());
        FormHost.itemClick(stage, "tbmain", "btnsave", "save");
        Object pk = stage.getModel().getValue("id");
        DynamicObject stored = DataStore.load("tsrbd_recrustgnew", pk);
        assertEquals(List.of(2, "1"), List.of(stored.getDynamicObjectCollection("statselnewentry").size(),
            stored.getString("enable")));

        // The tspr service reports a status as referenced when its id is in args[1], while the
        // tsirm one always returns false. So Passed in row 0 is refused with a tip showing its
        // number and name, and Failed in row 1 is removed.
        DispatchServiceHelper.register("tspr", "appFileService", "queryAppfileRecrustst",
            args -> ((List<?>) args[1]).contains(passed.getPkValue()));
        DispatchServiceHelper.register("tsirm", "appFileService", "queryAppfileRecrustst", args -> false);
        IFormView edit = openBill("tsrbd_recrustgnew", pk, OperationStatus.EDIT);
        edit.<EntryGrid>getControl("statselnewentry").rowClick(0);
        FormHost.itemClick(edit, "advcontoolbarap", "deleteentry", "deleteentry");
        assertEquals(List.of("tip: ST1：Passed已被引用，无法移除。"), FormHost.messages(edit));
        edit.<EntryGrid>getControl("statselnewentry").rowClick(1);
        FormHost.itemClick(edit, "advcontoolbarap", "deleteentry", "deleteentry");
        assertEquals(List.of(passed.getPkValue()), refs(edit, "statselnewentry", "stat"));
        // After the removal the picker offers only Failed, leaving out the status already linked.
        FormHost.itemClick(edit, "advcontoolbarap", "select_stat", null);
        assertEquals(List.of(failed.getPkValue()), ids(FormHost.rows(lastShown(edit))));
    }

    @Test
    void statusLinksReasons() {
        // Of the three reasons only R1 is both enabled and in group 1020, and it is the only one
        // the picker offers.
        Object late = saved("tsrbd_recrursn", "number", "R1", "name", "Late", "enable", "1", "group", 1020L)
            .getPkValue();
        saved("tsrbd_recrursn", "number", "R2", "name", "Off", "enable", "0", "group", 1020L);
        saved("tsrbd_recrursn", "number", "R3", "name", "Other", "enable", "1", "group", 1010L);
        IFormView status = openBill("tsrbd_recrustatnew", null, OperationStatus.ADDNEW);
        FormHost.itemClick(status, "advcontoolbarap", "barselectreason", null);
        ListView picker = lastShown(status);
        assertEquals(List.of(late), ids(picker));
        FormHost.pick(picker, late);
        assertEquals(List.of(late), refs(status, "rsnselrecru", "reasonnumber"));
        // With Late linked, the second select action opens a picker with no rows.
        FormHost.itemClick(status, "advcontoolbarap", "select_reason", null);
        assertTrue(ids(FormHost.rows(lastShown(status))).isEmpty());

        // A status with issyspreset true opens in view status though edit was asked, with the
        // entry toolbar and save hidden.
        Object preset = saved("tsrbd_recrustatnew", "number", "ST0", "name", "Hired", "issyspreset", true)
            .getPkValue();
        IFormView view = openBill("tsrbd_recrustatnew", preset, OperationStatus.EDIT);
        assertEquals(List.of(OperationStatus.VIEW, false, false), List.of(view.getFormShowParameter().getStatus(),
            FormHost.isVisible(view, "advcontoolbarap"), FormHost.isVisible(view, "bar_save")));
    }

    @Test
    void reasonFormAndList() {
        // A new reason shows save and cancel and hides close; view status flips all three.
        IFormView reason = openBill("tsrbd_recrursn", null, OperationStatus.ADDNEW);
        assertEquals(List.of(true, true, false), List.of(FormHost.isVisible(reason, "btnsave"),
            FormHost.isVisible(reason, "btncancel"), FormHost.isVisible(reason, "close")));
        reason.getModel().setValue("name", "Late");
        FormHost.itemClick(reason, "tbmain", "btnsave", "save");
        Object pk = reason.getModel().getValue("id");
        IFormView view = openBill("tsrbd_recrursn", pk, OperationStatus.VIEW);
        assertEquals(List.of(false, false, true), List.of(FormHost.isVisible(view, "btnsave"),
            FormHost.isVisible(view, "btncancel"), FormHost.isVisible(view, "close")));
        // The saved reason is the list's first row, and the tree button panel is hidden.
        ListView list = FormHost.openList("tsrbd_recrursn");
        assertEquals(List.of(pk, false), List.of(ids(list).get(0), FormHost.isVisible(list, "flexpanel_treebtn")));
    }
}
