// Stand-in for the host platform: a list page: the bill form id it lists, its selected rows and the
// row the user last clicked; it can query again, drop the selection and (as a tree list) go back to
// the tree's root.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;

public interface IListView extends IFormView {

    String getBillFormId();

    ListSelectedRowCollection getSelectedRows();

    ListSelectedRow getCurrentSelectedRowInfo();

    Object getFocusRowPkId();

    void refresh();

    void clearSelection();

    void focusRootNode();
}
