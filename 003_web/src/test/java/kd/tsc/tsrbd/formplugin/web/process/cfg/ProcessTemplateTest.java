/*
 * Tests the process-template list. The stage-type rows and two labels must follow the
 * recruitment-type filter. The config button opens the template dialog only when a type is chosen
 * and the data is not locked by another view. Saving writes the list-display flags into the
 * process config. Without edit permission on stage types, the dialog opens read-only. The steps
 * share one lock, so their order matters: the second view is refused while the template dialog is
 * still open, and it succeeds once that dialog has saved and closed.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;
import kd.tsc.tsrbd.formplugin.web.process.ProcessTestBase;

class ProcessTemplateTest extends ProcessTestBase {

    /**
     * Reduces each row's stage type to its primary key so the assertions compare ids in grid-row
     * order.
     */
    private static List<Object> stageTypes(IFormView list) {
        return column(list, "entryentity", "recrustgtyp").stream().map(type -> ((DynamicObject) type).getPkValue())
            .collect(Collectors.toList());
    }

    /**
     * Returns the labelap5 text first and the labelap4 text second; the expected pairs below
     * follow that order.
     */
    private static List<String> labels(IFormView list) {
        return List.of(list.<Label>getControl("labelap5").getText(), list.<Label>getControl("labelap4").getText());
    }

    @Test
    void stageTypeTemplateUnderItsLock() {
        IFormView list = open("tsrbd_processtemplate", OperationStatus.ADDNEW);
        assertEquals(List.of(screenType.getPkValue(), offer.getLong("group.id")), stageTypes(list));
        assertEquals(List.of("Offer", "入职"), labels(list));
        // Filter value 1030L narrows the grid to innerType alone and changes both labels.
        list.getModel().setValue("recrutypfilter", 1030L);
        assertEquals(List.of(innerType.getPkValue()), stageTypes(list));
        assertEquals(List.of("录用", "变动"), labels(list));
        // Clearing the filter back to null makes configbtn answer with a tip instead of opening
        // the template.
        list.getModel().setValue("recrutypfilter", null);
        FormHost.itemClick(list, "toolbarap", "configbtn", null);
        assertEquals("tip: 请先选择“招聘类型”。", FormHost.messages(list).get(0));

        // With 1020L chosen, the template opens in EDIT with screenType as its first row and both
        // operation rows shown in the list.
        list.getModel().setValue("recrutypfilter", 1020L);
        FormHost.itemClick(list, "toolbarap", "configbtn", null);
        IFormView template = lastShown(list);
        assertEquals(List.of(OperationStatus.EDIT, screenType.getPkValue(), List.of(true, true)), List.of(
            template.getFormShowParameter().getStatus(), column(template, "entryentity", "id").get(0),
            column(template, "opentryentity", "islistdisplay")));
        // `other` has no filter set, yet it gets the lock tip rather than the filter tip while the
        // template above is still open.
        IFormView other = open("tsrbd_processtemplate", OperationStatus.ADDNEW);
        FormHost.itemClick(other, "toolbarap", "configbtn", null);
        assertTrue(FormHost.messages(other).get(0).startsWith("tip: The data is locked"));

        // Saving closes the template and posts success to the parent list as its second message,
        // after the earlier filter tip.
        template.getModel().setValue("islistdisplay", false, 0);
        FormHost.itemClick(template, "toolbarap", "btn_save", "save");
        assertEquals(List.of("success: 保存成功"), FormHost.messages(list).subList(1, 2));
        assertTrue(((FormView) template).isClosed());
        // The unticked flag is persisted for the process built by process(...), so it shows up
        // through the tsrbd_processconfig form.
        IFormView config = open("tsrbd_processconfig", OperationStatus.EDIT, "id",
            process("Social", 1020L, 1010L, screen).getPkValue());
        assertEquals(List.of(false, true), column(config, "opentryentity", "islistdisplay"));

        // The template is closed by now, so the lock is free; only the revoked edit right makes
        // this open read-only with save hidden.
        PermissionServiceHelper.revoke(null, "tsrbd_recrustgtyp", PermItemConstants.PERM_ID_EDIT);
        FormHost.itemClick(other, "toolbarap", "configbtn", null);
        IFormView readOnly = lastShown(other);
        assertEquals(List.of(OperationStatus.VIEW, false), List.of(readOnly.getFormShowParameter().getStatus(),
            FormHost.isVisible(readOnly, "btn_save")));
    }
}
