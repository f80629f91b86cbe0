// Stand-in for the host platform: the edit page of one bill or base data record.
package kd.bos.bill;

import kd.bos.form.IFormView;

public interface IBillView extends IFormView {
}
