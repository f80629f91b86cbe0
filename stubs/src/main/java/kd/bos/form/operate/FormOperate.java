// Stand-in for the host platform: an operation invoked on a page (the source of the operation
// events) with the options it runs with; on a list it works on the rows selected when it was invoked.
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;
import kd.bos.list.IListView;

public class FormOperate extends AbstractOperate {

    private final IFormView view;
    private final ListSelectedRowCollection listSelectedData = new ListSelectedRowCollection();
    private final ListSelectedRow listFocusRow;
    private OperateOption option = OperateOption.create();

    public FormOperate(String operateKey, IFormView view) {
        super(operateKey);
        this.view = view;
        if (view instanceof IListView) {
            listSelectedData.addAll(((IListView) view).getSelectedRows());
        }
        this.listFocusRow = view instanceof IListView ? ((IListView) view).getCurrentSelectedRowInfo() : null;
    }

    public IFormView getView() {
        return view;
    }

    public ListSelectedRowCollection getListSelectedData() {
        return listSelectedData;
    }

    public ListSelectedRow getListFocusRow() {
        return listFocusRow;
    }

    public OperateOption getOption() {
        return option;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }
}
