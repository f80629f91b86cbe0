/*
 * Checks that the apply-progress config page loads the saved stage configuration into the page it
 * shows, using the stages, statuses and helpers provided by ProcessTestBase. A stage that is saved
 * and then deleted must drop out, the remaining stages must be listed, and the page must open
 * unchanged. Permission revokes then decide whether the shown page opens for editing, as read-only
 * or not at all.
 */
package kd.tsc.tsrbd.formplugin.web.applyprogress;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;
import kd.tsc.tsrbd.formplugin.web.process.ProcessTestBase;

class ApplyProgressTest extends ProcessTestBase {

    @Test
    void progressRowsFollowStagesAndStatuses() {
        DynamicObject gone = saved("tsrbd_recrustgnew", "number", "S0", "name", "Gone", "enable", "1");
        DynamicObject config = DataStore.newObject("tsrbd_apply_progress");
        config.set("recrutyp", 1020L);
        // Each stage row is displayed and named "Shown " plus the stage name.
        for (DynamicObject stage : new DynamicObject[] {screen, gone}) {
            DynamicObject row = config.getDynamicObjectCollection("recrustg_entry").addNew();
            row.set("recrustg", stage);
            row.set("isdisplaystg", true);
            row.set("displaynamestg", "Shown " + stage.getString("name"));
        }
        DataStore.save(config);
        DataStore.delete("tsrbd_recrustgnew", gone.getPkValue());

        // Requested in VIEW status, yet both the container and the shown page are checked as EDIT
        // when edit permission is held.
        IFormView container = open("tsrbd_appprgs_config", OperationStatus.VIEW);
        IFormView progress = lastShown(container);
        assertEquals(List.of(OperationStatus.EDIT, OperationStatus.EDIT, config.getPkValue()), List.of(
            container.getFormShowParameter().getStatus(), progress.getFormShowParameter().getStatus(),
            progress.getModel().getValue("id")));
        // The deleted stage is gone, and stages with no config row follow with their display flag
        // off.
        assertEquals(List.of("Shown Screen", "Offer", "Inner"), column(progress, "recrustg_entry", "displaynamestg"));
        assertEquals(List.of(true, false, false), column(progress, "recrustg_entry", "isdisplaystg"));
        assertEquals(List.of("Passed", "Failed"), column(progress, "recrustat_entry", "recrustat.name"));
        // Filling the page from the saved config must not mark it as changed.
        assertFalse(progress.getModel().getDataChanged());

        // Without edit permission the shown page opens as VIEW even when EDIT is asked for.
        PermissionServiceHelper.revoke(null, "tsrbd_appprgs_config", PermItemConstants.PERM_ID_EDIT);
        IFormView readOnly = open("tsrbd_appprgs_config", OperationStatus.EDIT);
        assertEquals(OperationStatus.VIEW, lastShown(readOnly).getFormShowParameter().getStatus());
        PermissionServiceHelper.revoke(null, "tsrbd_appprgs_config", PermItemConstants.PERM_ID_VIEW);
        // Without view permission too, no page opens.
        assertNull(open("tsrbd_appprgs_config", OperationStatus.EDIT));
    }
}
