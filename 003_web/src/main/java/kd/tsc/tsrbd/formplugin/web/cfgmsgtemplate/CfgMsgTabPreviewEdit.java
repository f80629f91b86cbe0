/*
 * Shows a preview of message content passed in the form's custom parameters. Category "email" puts
 * the content into an HTML control, or shows the no-data image and label when the content is
 * empty. Category "shortMsg" sends it to a custom control as a "text" entry. Any other category
 * leaves the view unchanged.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Html;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

import org.apache.commons.lang3.ObjectUtils;

public class CfgMsgTabPreviewEdit extends HRDataBaseEdit {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();

        // String.valueOf turns a missing category into "null", which matches neither branch.
        String category = String.valueOf(customParams.get("category"));
        Object content = customParams.get("content");
        if ("email".equals(category)) {
            // 填充邮件内容
            fillEmailContent(content);
        } else if ("shortMsg".equals(category)) {
            // 填充短信内容
            fillSmsContent(content);
        }
    }

    private void fillEmailContent(Object emailContent) {
        if (ObjectUtils.isEmpty(emailContent)) {
            // 暂无数据
            getView().setVisible(Boolean.TRUE, "nodataimageap", "nodatalabelap");
        } else {
            // 显示信息
            getView().setVisible(Boolean.FALSE, "nodataimageap", "nodatalabelap");
            Html html = (Html) this.getView().getControl("htmlap");
            html.setConent(emailContent.toString());
        }
    }


    private void fillSmsContent(Object smsContent) {
        CustomControl customcontrol = (CustomControl) this.getView().getControl("smscustomap");
        Map<String, String> data = new HashMap<>(16);
        if (ObjectUtils.isEmpty(smsContent)) {
            // Empty SMS content is sent as a single space, so the control always receives a "text"
            // entry.
            data.put("text", " ");
        } else {
            data.put("text", smsContent.toString());
        }
        customcontrol.setData(data);

    }
}
