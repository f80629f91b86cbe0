/*
 * Fills the message detail dialog from the custom parameters set by the message tracking list and
 * shows only the part matching the key parameter: email shows the title field and an HTML body,
 * message shows the plain content field. Data is written in afterCreateNewData and the unused
 * panel is hidden in afterBindData; with any other key both parts stay visible.
 */
package kd.tsc.tsrbd.formplugin.web.msgtrack;

import java.util.EventObject;

import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Html;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * 消息详情查询
 *
 */
public class NoticeDetailPlugin extends HRDynamicFormBasePlugin {

    /**
     * Panel keys hidden for the sending method not being shown.
     */
    private static final String MSGFLEXPANEL = "msgflexpanel";
    private static final String EMAILFLEXPANEL = "emailflexpanel";
    @Override
    public void afterCreateNewData(EventObject eventObject) {
        super.afterCreateNewData(eventObject);
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        String msgcontent = (String)showParameter.getCustomParam("msgcontent");
        String pushscene = (String)showParameter.getCustomParam("pushscene");
        String emailTitle = (String)showParameter.getCustomParam("emailtitle");

        // 推送场景赋值
        this.getModel().setValue("pushscene",pushscene);
        // 判断展示的内容
        String key = (String) showParameter.getCustomParam("key");
        // For email the body goes into the HTML control rather than a model field, so markup in it
        // is rendered.
        if(HRStringUtils.equals("email",key)){
            this.getModel().setValue("emailtitle",emailTitle);
            Html html = (Html) this.getView().getControl("emailcontent");
            html.setConent(msgcontent);
        }else if (HRStringUtils.equals("message",key)){
            this.getModel().setValue("msgcontent",msgcontent);
        }
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        // 展示。隐藏
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        String key = (String) showParameter.getCustomParam("key");
        // Each key hides the field and panel of the other method; a missing key hides nothing.
        if(HRStringUtils.equals("email",key)){
            this.getView().setVisible(Boolean.FALSE, new String[]{"msgcontent"});
            this.getView().setVisible(Boolean.FALSE, new String[]{MSGFLEXPANEL});
        }else if (HRStringUtils.equals("message",key)){
            this.getView().setVisible(Boolean.FALSE, new String[]{"emailcontent"});
            this.getView().setVisible(Boolean.FALSE, new String[]{EMAILFLEXPANEL});
        }
    }
}
