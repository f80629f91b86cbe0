// Stand-in for the host platform: the list control of a list page; holds the rows it shows.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Control;

public class BillList extends Control {

    private ListSelectedRowCollection currentListAllRows = new ListSelectedRowCollection();

    public ListSelectedRowCollection getCurrentListAllRowCollection() {
        return currentListAllRows;
    }

    public void setCurrentListAllRowCollection(ListSelectedRowCollection rows) {
        this.currentListAllRows = rows == null ? new ListSelectedRowCollection() : rows;
    }
}
