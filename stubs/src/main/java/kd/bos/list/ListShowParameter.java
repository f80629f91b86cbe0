// Stand-in for the host platform: the parameters of a list page (or of an F7 look-up list): the
// bill form id whose records it lists, its list and tree filter parameters, the filter values
// handed over by the caller, the rows to show selected and the F7 style.
package kd.bos.list;

import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {

    private String billFormId;
    private boolean lookUp;
    private boolean multiSelect;
    private boolean showUsed;
    private boolean showApproved = true;
    private boolean hasRight;
    private int f7Style;
    private Object[] selectedRows = new Object[0];
    private ListFilterParameter listFilterParameter = new ListFilterParameter();
    private final ListFilterParameter treeFilterParameter = new ListFilterParameter();
    private final ControlFilters controlFilters = new ControlFilters();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public boolean isLookUp() {
        return lookUp;
    }

    public void setLookUp(boolean lookUp) {
        this.lookUp = lookUp;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    public void setListFilterParameter(ListFilterParameter listFilterParameter) {
        this.listFilterParameter = listFilterParameter;
    }

    public boolean isShowUsed() {
        return showUsed;
    }

    public void setShowUsed(boolean showUsed) {
        this.showUsed = showUsed;
    }

    public void setShowApproved(boolean showApproved) {
        this.showApproved = showApproved;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public void setF7Style(int f7Style) {
        this.f7Style = f7Style;
    }

    /** Primary keys of the rows the list shows selected when it opens. */
    public Object[] getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(Object[] selectedRows) {
        this.selectedRows = selectedRows == null ? new Object[0] : selectedRows;
    }

    /** The filters of the tree of a tree list (its nodes). */
    public ListFilterParameter getTreeFilterParameter() {
        return treeFilterParameter;
    }

    public ControlFilters getControlFilters() {
        return controlFilters;
    }
}
