// Stand-in for the host platform: the edit page of one bill or base data record, shown in a bill status.
package kd.bos.bill;

import kd.bos.form.IFormView;

public interface IBillView extends IFormView {

    void setBillStatus(BillOperationStatus status);
}
