// Stand-in for the host platform: a list page over the stored records of one bill form id. When it
// opens, its filter container gets the common filter columns that the form metadata lists
// ("listFilters") and filterContainerInit runs; a search builds the query from the list
// parameter's filters and the container's filter values, lets setFilter change filters and
// order, and shows the records found. A filter column's options are the base data that its
// filterColumnSetFilter QFilters leave.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.FilterKeyValueCollections;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.BasedataProp;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class ListView extends FormView implements IListView {

    public static final String FILTER_CONTAINER = "filtercontainerap";
    public static final String BILL_LIST = "billlistap";
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private List<DynamicObject> rows = new ArrayList<>();

    public ListView(ListShowParameter parameter, JSONObject metadata) {
        super(parameter, metadata, parameter.getBillFormId(),
            Map.of("toolbarap", "toolbar", BILL_LIST, "billlist", FILTER_CONTAINER, "filter"));
    }

    @Override
    protected String pluginsKey() {
        return "listPlugins";
    }

    @Override
    public String getBillFormId() {
        return ((ListShowParameter) parameter).getBillFormId();
    }

    @Override
    protected void loadData(EventObject event) {
        // a list has no record of its own
    }

    @Override
    protected void bindData(EventObject event) {
        FilterContainer container = getControl(FILTER_CONTAINER);
        List<FilterColumn> columns = new ArrayList<>();
        JSONArray fields = metadata.getJSONArray("listFilters");
        (fields == null ? new JSONArray() : fields).forEach(field -> columns.add(new CommonFilterColumn(field.toString())));
        FilterContainerInitArgs init = new FilterContainerInitArgs(container, columns);
        fire(AbstractListPlugin.class, plugin -> plugin.filterContainerInit(init));
        container.setCommonFilterColumns(columns);
        super.bindData(event);
        search();
    }

    /** Queries the store with the list's filters and the filter container's values, after setFilter. */
    public void search() {
        ListFilterParameter listFilter = ((ListShowParameter) parameter).getListFilterParameter();
        List<QFilter> filters = new ArrayList<>(listFilter.getQFilters());
        if (listFilter.getFilter() != null) {
            filters.add(listFilter.getFilter());
        }
        FilterContainer container = getControl(FILTER_CONTAINER);
        fastFilters(container.getCachedFilterValues().getFastFilterValues(), filters);
        otherFilters(container.getCachedFilterValues().getOtherFilterValues(), filters);
        SetFilterEvent event = new SetFilterEvent(this, null, filters, listFilter.getOrderBy());
        fire(AbstractListPlugin.class, plugin -> plugin.setFilter(event));
        show(DataStore.find(getBillFormId(), event.getQFilters().toArray(new QFilter[0]), event.getOrderBy()));
    }

    /** Fast search: the text is looked for in any of the named fields. */
    private static void fastFilters(FilterKeyValueCollections values, List<QFilter> filters) {
        for (Map<String, List<Object>> value : values.createFilterValuesList()) {
            List<Object> texts = value.getOrDefault("Value", List.of());
            if (texts.isEmpty() || "".equals(texts.get(0))) {
                continue;
            }
            QFilter any = null;
            for (Object field : value.getOrDefault("FieldName", List.of())) {
                QFilter like = new QFilter(field.toString(), "like", "%" + texts.get(0) + "%");
                any = any == null ? like : any.or(like);
            }
            filters.add(any);
        }
    }

    /** Filter panel values: the field must hold one of the chosen values. */
    private static void otherFilters(FilterKeyValueCollections values, List<QFilter> filters) {
        for (Map<String, List<Object>> value : values.createFilterValuesList()) {
            List<Object> chosen = value.getOrDefault("Value", List.of()).stream()
                .filter(v -> v != null && !"".equals(v)).collect(Collectors.toList());
            List<Object> field = value.getOrDefault("FieldName", List.of());
            if (!chosen.isEmpty() && !field.isEmpty()) {
                filters.add(new QFilter(field.get(0).toString(), "in", chosen));
            }
        }
    }

    private void show(List<DynamicObject> found) {
        rows = found;
        ListSelectedRowCollection all = new ListSelectedRowCollection();
        found.forEach(row -> all.add(new ListSelectedRow(row.getPkValue())));
        this.<BillList>getControl(BILL_LIST).setCurrentListAllRowCollection(all);
        selectedRows.removeIf(selected -> all.stream()
            .noneMatch(row -> Objects.equals(row.getPrimaryKeyValue(), selected.getPrimaryKeyValue())));
    }

    /** The records the list shows, in order. */
    public List<DynamicObject> getRows() {
        return rows;
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    /** The user selects these rows (by primary key). */
    public void select(Object... pks) {
        selectedRows.clear();
        for (Object pk : pks) {
            selectedRows.add(new ListSelectedRow(pk));
        }
    }

    /** The options of a common filter column on a base-data field, limited by filterColumnSetFilter. */
    public List<DynamicObject> getFilterColumnOptions(String fieldName) {
        FilterContainer container = getControl(FILTER_CONTAINER);
        if (container.getCommonFilterColumns().stream().noneMatch(c -> c.getFieldName().equals(fieldName))) {
            throw new IllegalArgumentException("No common filter column " + fieldName);
        }
        IDataEntityProperty field = model.getDataEntity().getDataEntityType().getProperty(fieldName.split("\\.")[0]);
        if (!(field instanceof BasedataProp)) {
            throw new UnsupportedOperationException("Options of filter column " + fieldName);
        }
        SetFilterEvent event = new SetFilterEvent(container, fieldName, new ArrayList<>(), null);
        fire(AbstractListPlugin.class, plugin -> plugin.filterColumnSetFilter(event));
        return DataStore.find(((BasedataProp) field).getBaseEntityId(), event.getQFilters().toArray(new QFilter[0]),
            event.getOrderBy());
    }

    /** Operations on the selected rows (save, delete, enable, disable); refresh re-reads the rows shown. */
    @Override
    protected void runOperation(String operationKey, OperationResult result) {
        List<DynamicObject> selected = selectedRows.stream()
            .map(row -> DataStore.load(getBillFormId(), row.getPrimaryKeyValue())).filter(Objects::nonNull)
            .collect(Collectors.toList());
        if (runStoreOperation(operationKey, getBillFormId(), selected, result) || "refresh".equals(operationKey)) {
            show(rows.stream().map(row -> DataStore.load(getBillFormId(), row.getPkValue()))
                .filter(Objects::nonNull).collect(Collectors.toList()));
        }
    }
}
