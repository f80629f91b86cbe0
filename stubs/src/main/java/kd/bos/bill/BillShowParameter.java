// Stand-in for the host platform: the parameters of a bill or base data edit form; a primary key
// makes the form runtime load that record from the store instead of creating a new one.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {

    private Object pkId;

    public Object getPkId() {
        return pkId;
    }

    public void setPkId(Object pkId) {
        this.pkId = pkId;
    }
}
