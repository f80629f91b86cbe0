// Stand-in for the host platform: the list control of a list page. It holds the rows it shows, its
// base filter and the query filter set on it (both limit the page's query), and takes the user's
// row clicks, double clicks and hyperlink clicks: the row gets the focus and is selected, the list
// plug-ins are called, and unless they cancel, a double click or hyperlink opens the record (a
// list passes its use org).
package kd.bos.list;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.CancelEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class BillList extends Control {

    private String billFormId;
    private ListSelectedRowCollection currentListAllRows = new ListSelectedRowCollection();
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private final FilterParameter filterParameter = new FilterParameter();
    private FilterParameter queryFilterParameter;

    public String getBillFormId() {
        return billFormId != null || !(getView() instanceof IListView) ? billFormId
            : ((IListView) getView()).getBillFormId();
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public ListSelectedRowCollection getCurrentListAllRowCollection() {
        return currentListAllRows;
    }

    public void setCurrentListAllRowCollection(ListSelectedRowCollection rows) {
        this.currentListAllRows = rows == null ? new ListSelectedRowCollection() : rows;
    }

    /** The selected rows (those of the list page when the control is on one). */
    public ListSelectedRowCollection getSelectedRows() {
        return getView() instanceof IListView ? ((IListView) getView()).getSelectedRows() : selectedRows;
    }

    public Object getFocusRowPkId() {
        return getView() instanceof IListView ? ((IListView) getView()).getFocusRowPkId() : null;
    }

    /** The base filter of the list; its QFilters limit every query. */
    public FilterParameter getFilterParameter() {
        return filterParameter;
    }

    public FilterParameter getQueryFilterParameter() {
        return queryFilterParameter;
    }

    public void setQueryFilterParameter(FilterParameter queryFilterParameter) {
        this.queryFilterParameter = queryFilterParameter;
    }

    /** Queries again: through the list page, or on its own when the control sits on another form. */
    public void refresh() {
        if (getView() instanceof ListView) {
            ((ListView) getView()).search();
            return;
        }
        List<QFilter> filters = filterParameter.allFilters();
        if (queryFilterParameter != null) {
            filters.addAll(queryFilterParameter.allFilters());
        }
        setCurrentListAllRowCollection(DataStore.find(getBillFormId(), filters.toArray(new QFilter[0]), null)
            .stream().map(row -> new ListSelectedRow(row.getPkValue()))
            .collect(Collectors.toCollection(ListSelectedRowCollection::new)));
    }

    /** The user clicks the row with this primary key. */
    public void clickRow(Object pk) {
        ListRowClickEvent event = new ListRowClickEvent(this, focus(pk));
        fire(plugin -> plugin.listRowClick(event));
    }

    /** The user double-clicks a row: the record opens unless a plug-in cancels. */
    public void doubleClickRow(Object pk) {
        ListRowClickEvent event = new ListRowClickEvent(this, focus(pk));
        fire(plugin -> plugin.listRowDoubleClick(event));
        openUnlessCancelled(event, pk);
    }

    /** The user clicks the hyperlink of a field in a row: the record opens unless a plug-in cancels. */
    public void clickHyperLink(String fieldName, Object pk) {
        ListSelectedRow row = focus(pk);
        int index = currentListAllRows.stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toList())
            .indexOf(row.getPrimaryKeyValue());
        HyperLinkClickArgs args = new HyperLinkClickArgs(new BillListHyperLinkClickEvent(this, fieldName, index, row));
        fire(plugin -> plugin.billListHyperLinkClick(args));
        openUnlessCancelled(args, pk);
    }

    /** The row shown with this primary key (its number and name as the list shows them), focused and selected. */
    private ListSelectedRow focus(Object pk) {
        ListSelectedRow row = currentListAllRows.stream()
            .filter(shown -> Objects.equals(shown.getPrimaryKeyValue(), pk)).findFirst()
            .orElseGet(() -> new ListSelectedRow(pk));
        if (getView() instanceof ListView) {
            ((ListView) getView()).focus(row);
        }
        getSelectedRows().clear();
        getSelectedRows().add(row);
        return row;
    }

    private void fire(Consumer<AbstractListPlugin> event) {
        ((FormView) getView()).fire(AbstractListPlugin.class, event);
    }

    private void openUnlessCancelled(CancelEventArgs event, Object pk) {
        if (!event.isCancel()) {
            getView().showForm(billParameter(pk, OperationStatus.EDIT));
        }
    }

    /**
     * The show parameter of the edit page of the bill form id on this record (none: a new one) in
     * this status; on a list page it carries the list's use org (custom parameter "useorgId").
     */
    public BillShowParameter billParameter(Object pk, OperationStatus status) {
        JSONObject metadata = EntityMetadataCache.getFormMetadata(getBillFormId());
        BillShowParameter parameter = metadata != null && "base".equals(metadata.getString("kind"))
            ? new BaseShowParameter() : new BillShowParameter();
        parameter.setFormId(getBillFormId());
        parameter.setPkId(pk);
        parameter.setStatus(status);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        if (getView() instanceof ListView) {
            parameter.setCustomParam("useorgId", ((ListView) getView()).getUseOrgId());
        }
        return parameter;
    }
}
