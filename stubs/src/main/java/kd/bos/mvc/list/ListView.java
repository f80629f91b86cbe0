// Stand-in for the host platform: the view of a list page, which lists the records of one
// entity (its bill form id). The form runtime supplies the rest of the view.
package kd.bos.mvc.list;

import kd.bos.form.IFormView;

public abstract class ListView implements IFormView {

    private String billFormId;

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }
}
