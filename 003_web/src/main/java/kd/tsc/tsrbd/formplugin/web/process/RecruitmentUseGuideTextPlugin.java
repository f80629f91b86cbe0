/*
 * Sets the "lbl_guide_message" label to the localized ordering text when new data is created, the
 * same message the guide dialog shows but with no step labels or click handling.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.Label;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

public class RecruitmentUseGuideTextPlugin extends HRDynamicFormBasePlugin {

    public String PAGE_MESSAGE_INFO = ResManager.loadKDString("招聘流程、招聘环节、招聘状态、招聘原因存在包含关系，请按照以下顺序创建:", "RecruitmentUseGuidePlugin_0", "tsc-tsrbd-formplugin");


    @Override
    public void afterCreateNewData(EventObject evt) {
        // common process
        Label messageLabel = (Label) this.getControl("lbl_guide_message");
        messageLabel.setText(PAGE_MESSAGE_INFO);
    }

}
