// Stand-in for the host platform: raised before an operation runs; its source is the FormOperate
// (on a list, with the rows it works on).
package kd.bos.form.events;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.operate.FormOperate;

public class BeforeDoOperationEventArgs extends CancelEventArgs {

    private static final long serialVersionUID = 1L;

    public BeforeDoOperationEventArgs(Object operate) {
        super(operate);
    }

    public ListSelectedRowCollection getListSelectedData() {
        return getSource() instanceof FormOperate ? ((FormOperate) getSource()).getListSelectedData()
            : new ListSelectedRowCollection();
    }
}
