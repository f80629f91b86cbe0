/*
 * Drives the recruitment operation-guide form through the test host. It opens the guide on a
 * current step and checks the message label and which step labels are enabled. It then clicks a
 * step, inspects the list form that is shown, and checks that closing updates the first-login flag
 * only when "ask again" is ticked. The last check is that the text-only guide shows the same
 * message.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.devportal.util.DevportalUtil;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;

class RecruitmentUseGuideTest {
    /**
     * Both guide forms must show exactly this text, so any change to the forms' wording has to be
     * made here too.
     */
    private static final String MESSAGE = "招聘流程、招聘环节、招聘状态、招聘原因存在包含关系，请按照以下顺序创建:";

    /**
     * The params are passed on unchanged to TestSupport.open; the call below passes a parameter
     * name followed by its value.
     */
    private static IFormView guide(Object... params) {
        return open("tsrbd_operguide", OperationStatus.ADDNEW, params);
    }

    @Test
    void stepsOpenTheirListsAndDontAskAgain() {
        IFormView guide = guide("currentStep", "tsrbd_rqmtproc");
        assertEquals(MESSAGE, guide.<Label>getControl("lbl_guide_message").getText());
        // With the current step set to tsrbd_rqmtproc, the two step-3 labels are disabled while
        // labelap_1 stays enabled.
        assertEquals(List.of(false, false, true), List.of(guide.getControl("labelap_3").isEnable(),
            guide.getControl("labelapt_3").isEnable(), guide.getControl("labelap_1").isEnable()));
        FormHost.click(guide, "labelapt_1");
        ListShowParameter shown = (ListShowParameter) ((FormView) guide).getShownForms().get(0);
        assertEquals(List.of("bos_templatetreelist", "tsrbd_recrustgnew", "tsrbd_recrustgnew"),
            List.of(shown.getFormId(), shown.getBillFormId(), shown.getCustomParam("pageFormId")));

        // A guide opened without currentStep shows no form when a step label is clicked.
        IFormView unbound = guide();
        FormHost.click(unbound, "labelap_0");
        assertTrue(((FormView) unbound).getShownForms().isEmpty());
        long user = RequestContext.get().getCurrUserId();
        // Closing with chk_ask_again untouched leaves this user's first-login flag set for the
        // guide, so it will appear again; ticking the box before closing clears the flag.
        FormHost.click(unbound, "btn_close");
        assertTrue(((FormView) unbound).isClosed() && DevportalUtil.isFirstLogin(user, "tsrbd_operguide"));
        guide.getModel().setValue("chk_ask_again", true);
        FormHost.click(guide, "btn_close");
        assertTrue(((FormView) guide).isClosed() && !DevportalUtil.isFirstLogin(user, "tsrbd_operguide"));

        IFormView text = open("tsrbd_operguidetext", OperationStatus.ADDNEW);
        assertEquals(MESSAGE, text.<Label>getControl("lbl_guide_message").getText());
    }
}
