/*
 * Sets the title label to the record's number and name joined by a colon, after data binding;
 * number "T01" and name "Urgent" give "T01:Urgent".
 */
package kd.tsc.tsrbd.formplugin.web.label;

import java.util.EventObject;

import kd.bos.form.control.Label;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public class AILabelEdit extends HRDataBaseEdit {

    @Override
    public void afterBindData(EventObject e) {
        Label label = (Label) this.getView().getControl("viewtitle");

        // 获取标签编号和名称
        String number = (String) this.getModel().getValue("number");
        String name = this.getModel().getValue("name").toString();
        label.setText(number + ":" + name);
    }
}
