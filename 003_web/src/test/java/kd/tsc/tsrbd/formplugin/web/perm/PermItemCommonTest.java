/*
 * Checks that permission items hide or refuse controls on several forms. Each test starts and ends
 * with the permission store reset, revokes chosen items, and then opens fresh views to see which
 * buttons, toolbar items and combo choices still work. Every check after a revoke opens a new
 * view, so the result reflects the permissions held at open time.
 */
package kd.tsc.tsrbd.formplugin.web.perm;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.form.IFormView;
import kd.bos.form.control.Button;
import kd.bos.form.control.Toolbar;
import kd.bos.mvc.FormHost;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class PermItemCommonTest {
    /**
     * Both constants are permission item ids passed to revoke as opaque keys.
     */
    private static final String EDIT = "4715a0df000000ac";
    private static final String INTERVIEW = "2ACKWZY+YRPX";

    /**
     * Resetting both before and after each test keeps one test's revocations out of the next test
     * and out of other test classes.
     */
    @BeforeEach
    @AfterEach
    void everyPermission() {
        PermissionServiceHelper.reset();
    }

    @Test
    void registeredControlsNeedTheirPermission() {
        IFormView granted = open("tspr_intvevl", OperationStatus.EDIT);
        assertTrue(granted.<Button>getControl("btnsave").click());
        // Revoking the edit item for only the first entity leaves save clickable. The check fails
        // only once the second entity's grant is gone too.
        PermissionServiceHelper.revoke(null, "tssrm_appfile_viewm", EDIT);
        assertTrue(open("tspr_intvevl", OperationStatus.EDIT).<Button>getControl("btnsave").click());
        PermissionServiceHelper.revoke(null, "tssrm_appfile_viewc", EDIT);
        IFormView refused = open("tspr_intvevl", OperationStatus.EDIT);
        assertFalse(FormHost.isVisible(refused, "btnsave"));
        // Submit stays visible but its click is refused, and an error naming the control key is
        // queued.
        assertFalse(refused.<Button>getControl("btnsubmit").click());
        assertEquals(List.of("error: No permission for \"btnsubmit\", please contact the administrator."),
            FormHost.messages(refused));
        // In view status the same form keeps save visible even with both grants revoked.
        assertTrue(FormHost.isVisible(open("tspr_intvevl", OperationStatus.VIEW), "btnsave"));

        IFormView workExp = open("tstpm_srrsmworkexp", OperationStatus.EDIT);
        // On the work-experience form the save item is refused while close still goes through.
        assertFalse(workExp.<Toolbar>getControl("tbmain").itemClick("bar_save", "save"));
        assertTrue(workExp.<Toolbar>getControl("tbmain").itemClick("bar_close", "close"));
    }

    @Test
    void interviewPermissionGatesItsButtonsAndChoices() {
        // This revoke passes null for both leading arguments, unlike the entity-scoped revokes in
        // the other test.
        PermissionServiceHelper.revoke(null, null, INTERVIEW);
        IFormView view = open("tssrm_assessment", OperationStatus.EDIT);
        assertEquals(List.of(false, true), List.of(FormHost.isVisible(view, "urgebutton"),
            FormHost.isVisible(view, "viewbtn")));
        // Picking "D" is refused: the page cache records "fail" under the check key and an error
        // names the option's caption. Picking "A" afterwards removes that entry, so the key
        // reflects only the latest check.
        view.getModel().setValue("combofield", "D");
        assertEquals("fail", view.getPageCache().get("property_changed_perm_checked_result"));
        assertEquals(List.of("error: No permission for \"Blind review\", please contact the administrator."),
            FormHost.messages(view));
        view.getModel().setValue("combofield", "A");
        assertNull(view.getPageCache().get("property_changed_perm_checked_result"));
    }
}
