// Stand-in for the host platform: a list page over the stored records of one bill form id. When it
// opens, it creates its columns (form metadata "listColumns", then beforeCreateListColumns) and
// its row provider (beforeCreateListDataProvider), its filter container gets the common filter
// columns that the metadata lists ("listFilters"; the use org column starts at the current org)
// and filterContainerInit runs. A search builds the query from the list parameter's filters, the
// list control's filter and the container's filter values, lets setFilter change filters and
// order, and shows the rows the provider returns; the filter panel's values are also the list's
// control filters.
// A filter column's options (its combo items, set when the list opens) are the base data that its
// filterColumnSetFilter QFilters leave; a filter field's F7 offers the base data that the
// filterContainerBeforeF7Select custom QFilters leave. Each cell shown gets its text through
// packageData. The row clicks come from the list control, the toolbar's item clicks reach the
// list plug-ins; "exportlist" writes the cells shown to an .xlsx file; "new" and "copy" open the
// edit page with the list's use org ("useorgId").
package kd.bos.mvc.list;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IListModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.filter.FilterKeyValueCollections;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.list.QueryResult;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.form.control.Toolbar;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeExportFileEvent;
import kd.bos.form.events.ExportFileEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.BillList;
import kd.bos.list.ComboListColumn;
import kd.bos.list.IListColumn;
import kd.bos.list.IListView;
import kd.bos.list.ITreeListView;
import kd.bos.list.ListColumn;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class ListView extends FormView implements IListView {

    public static final String FILTER_CONTAINER = "filtercontainerap";
    public static final String BILL_LIST = "billlistap";
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private List<DynamicObject> rows = new ArrayList<>();
    private List<Map<String, Object>> cells = new ArrayList<>();
    private List<IListColumn> columns = new ArrayList<>();
    private ListDataProvider provider = new ListDataProvider();
    private ListSelectedRow focusRow;
    private boolean bound;

    public ListView(ListShowParameter parameter, JSONObject metadata) {
        this(parameter, metadata, Map.of());
    }

    protected ListView(ListShowParameter parameter, JSONObject metadata, Map<String, String> moreControls) {
        super(parameter, metadata, parameter.getBillFormId(), listControls(moreControls));
    }

    private static Map<String, String> listControls(Map<String, String> moreControls) {
        Map<String, String> controls = new HashMap<>(moreControls);
        controls.put("toolbarap", "toolbar");
        controls.put(BILL_LIST, "billlist");
        controls.put(FILTER_CONTAINER, "filter");
        return controls;
    }

    @Override
    protected String pluginsKey() {
        return "listPlugins";
    }

    @Override
    public String getBillFormId() {
        return ((ListShowParameter) parameter).getBillFormId();
    }

    /** The list plug-ins hear the toolbar's item clicks. */
    @Override
    protected void listen() {
        super.listen();
        fire(AbstractListPlugin.class, this.<Toolbar>getControl("toolbarap")::addItemClickListener);
    }

    @Override
    protected void bindData(EventObject event) {
        createColumns();
        BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs(this);
        fire(AbstractListPlugin.class, plugin -> plugin.beforeCreateListDataProvider(providerArgs));
        if (providerArgs.getListDataProvider() != null) {
            provider = providerArgs.getListDataProvider();
        }
        FilterContainer container = getControl(FILTER_CONTAINER);
        List<FilterColumn> filterColumns = new ArrayList<>();
        JSONArray fields = metadata.getJSONArray("listFilters");
        (fields == null ? new JSONArray() : fields).forEach(field -> filterColumns.add(new CommonFilterColumn(field.toString())));
        for (FilterColumn column : filterColumns) {
            if (model.getProperty(column.getFieldName().split("\\.")[0]) instanceof BasedataProp) {
                ((CommonFilterColumn) column).setComboItems(columnOptions(column.getFieldName()).stream()
                    .map(option -> new ComboItem(new LocaleString(option.getString("name")),
                        String.valueOf(option.getPkValue())))
                    .collect(Collectors.toList()));
            }
            if ("useorg.id".equals(column.getFieldName())) {
                column.setDefaultValue(String.valueOf(RequestContext.get().getOrgId()));
            }
        }
        FilterContainerInitArgs init = new FilterContainerInitArgs(container, filterColumns);
        fire(AbstractListPlugin.class, plugin -> plugin.filterContainerInit(init));
        container.setCommonFilterColumns(filterColumns);
        super.bindData(event);
        bound = true;
        search();
        select(((ListShowParameter) parameter).getSelectedRows());
    }

    /** Columns of the metadata ("field", "field:combo", with "=caption"), then as beforeCreateListColumns sets. */
    private void createColumns() {
        List<IListColumn> created = new ArrayList<>();
        JSONArray declared = metadata.getJSONArray("listColumns");
        for (Object item : declared == null ? new JSONArray() : declared) {
            String[] captioned = item.toString().split("=", 2);
            String[] parts = captioned[0].split(":");
            ListColumn column = parts.length > 1 && "combo".equals(parts[1]) ? new ComboListColumn() : new ListColumn();
            column.setKey(parts[0]);
            column.setFieldName(parts[0]);
            column.setListFieldKey(parts[0]);
            column.setCaption(new LocaleString(captioned.length > 1 ? captioned[1] : parts[0]));
            column.setSeq(created.size());
            created.add(column);
        }
        BeforeCreateListColumnsArgs args = new BeforeCreateListColumnsArgs(this, created);
        fire(AbstractListPlugin.class, plugin -> plugin.beforeCreateListColumns(args));
        columns = args.getListColumns();
    }

    /** The columns the list shows. */
    public List<IListColumn> getShowListColumns() {
        return columns;
    }

    /** The user searches with the filter container's values: filterContainerSearchClick, then the query. */
    public void searchClick() {
        List<QFilter> filters = new ArrayList<>();
        containerFilters(filters);
        FilterContainerSearchClickArgs args = new FilterContainerSearchClickArgs(getControl(FILTER_CONTAINER),
            new FilterParameter(filters));
        fire(AbstractListPlugin.class, plugin -> plugin.filterContainerSearchClick(args));
        search();
    }

    /**
     * Queries with the list's preset filter (metadata "presetFilter"), its filters, the list
     * control's filter and the container's values, after setFilter.
     */
    public void search() {
        if (!bound) {
            return;
        }
        ListFilterParameter listFilter = ((ListShowParameter) parameter).getListFilterParameter();
        List<QFilter> filters = new ArrayList<>(listFilter.getQFilters());
        JSONObject preset = metadata.getJSONObject("presetFilter");
        (preset == null ? new JSONObject() : preset).forEach((field, value) ->
            filters.add(new QFilter(field, "=", value)));
        if (listFilter.getFilter() != null) {
            filters.add(listFilter.getFilter());
        }
        FilterParameter listControlFilter = this.<BillList>getControl(BILL_LIST).getQueryFilterParameter();
        if (listControlFilter != null) {
            filters.addAll(listControlFilter.allFilters());
        }
        containerFilters(filters);
        SetFilterEvent event = new SetFilterEvent(this, null, filters, listFilter.getOrderBy());
        fire(AbstractListPlugin.class, plugin -> plugin.setFilter(event));
        provider.setQuery(getBillFormId(), Arrays.asList(event.allFilters()), event.getOrderBy());
        show(provider.getData(0, -1));
    }

    private void containerFilters(List<QFilter> filters) {
        FilterContainer container = getControl(FILTER_CONTAINER);
        fastFilters(container.getCachedFilterValues().getFastFilterValues(), filters);
        otherFilters(container.getCachedFilterValues().getOtherFilterValues(), filters);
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

    /**
     * Filter panel values: the field must hold the chosen value ("="), or one of the values chosen
     * ("in"), typed as the field (a base data id a long). The values chosen are also the list's
     * control filters of the field.
     */
    private void otherFilters(FilterKeyValueCollections values, List<QFilter> filters) {
        for (Map<String, List<Object>> value : values.createFilterValuesList()) {
            List<Object> chosen = value.getOrDefault("Value", List.of()).stream()
                .filter(v -> v != null && !"".equals(v)).collect(Collectors.toList());
            List<Object> field = value.getOrDefault("FieldName", List.of());
            if (field.isEmpty()) {
                continue;
            }
            String name = field.get(0).toString();
            ((ListShowParameter) parameter).getControlFilters().setFilter(name, chosen);
            List<Object> typed = chosen.stream().map(v -> typed(name, v)).collect(Collectors.toList());
            if (!typed.isEmpty()) {
                filters.add(typed.size() == 1 ? new QFilter(name, "=", typed.get(0)) : new QFilter(name, "in", typed));
            }
        }
    }

    /** A filter value as the type of its field: the id of a base data ("field" or "field.id") a long. */
    private Object typed(String fieldName, Object value) {
        String[] path = fieldName.split("\\.");
        IDataEntityProperty property = model.getProperty(path[0]);
        boolean id = path.length == 1 || path.length == 2 && "id".equals(path[1]);
        return id && (property instanceof BasedataProp || property instanceof MulBasedataProp)
            ? Long.valueOf(value.toString()) : value;
    }

    /** Shows the rows: each cell's text is the field's value (a base data's name) as packageData leaves it. */
    private void show(List<DynamicObject> found) {
        rows = found;
        cells = new ArrayList<>();
        ListSelectedRowCollection all = new ListSelectedRowCollection();
        for (DynamicObject row : found) {
            all.add(new ListSelectedRow(row.getPkValue(), row.getString("number"), row.getString("name")));
            Map<String, Object> shown = new LinkedHashMap<>();
            for (IListColumn column : columns) {
                Object value = row.get(column.getFieldName());
                Object text = value instanceof DynamicObject ? ((DynamicObject) value).getString("name") : value;
                PackageDataEvent event = new PackageDataEvent(new AbstractColumnDesc(column.getKey(),
                    column.getFieldName()), row, text);
                fire(AbstractListPlugin.class, plugin -> plugin.packageData(event));
                shown.put(column.getKey(), event.getFormatValue());
            }
            cells.add(shown);
        }
        this.<BillList>getControl(BILL_LIST).setCurrentListAllRowCollection(all);
        selectedRows.removeIf(selected -> all.stream()
            .noneMatch(row -> Objects.equals(row.getPrimaryKeyValue(), selected.getPrimaryKeyValue())));
    }

    /** The records the list shows, in order. */
    public List<DynamicObject> getRows() {
        return rows;
    }

    /** What each row shown reads in each column (by column key), in order. */
    public List<Map<String, Object>> getCells() {
        return cells;
    }

    /** The list's model: its query result is the records shown. */
    public IListModel getListModel() {
        return () -> new QueryResult(new DynamicObjectCollection(model.getDataEntityType(), null, rows));
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    @Override
    public ListSelectedRow getCurrentSelectedRowInfo() {
        return focusRow;
    }

    @Override
    public Object getFocusRowPkId() {
        return focusRow == null ? null : focusRow.getPrimaryKeyValue();
    }

    /** The row the user last clicked. */
    public void focus(ListSelectedRow row) {
        this.focusRow = row;
    }

    /** The user selects these rows (by primary key). */
    public void select(Object... pks) {
        selectedRows.clear();
        for (Object pk : pks) {
            selectedRows.add(new ListSelectedRow(pk));
        }
    }

    @Override
    public void refresh() {
        search();
    }

    @Override
    public void clearSelection() {
        selectedRows.clear();
    }

    /** A list without a tree has no root node to go to. */
    @Override
    public void focusRootNode() {
    }

    /** This list as a tree list, or null when it has no tree. */
    public ITreeListView getTreeListView() {
        return this instanceof ITreeListView ? (ITreeListView) this : null;
    }

    /** The options of a common filter column on a base-data field, limited by filterColumnSetFilter. */
    public List<DynamicObject> getFilterColumnOptions(String fieldName) {
        FilterContainer container = getControl(FILTER_CONTAINER);
        if (container.getCommonFilterColumns().stream().noneMatch(c -> c.getFieldName().equals(fieldName))) {
            throw new IllegalArgumentException("No common filter column " + fieldName);
        }
        return columnOptions(fieldName);
    }

    private List<DynamicObject> columnOptions(String fieldName) {
        SetFilterEvent event = new SetFilterEvent(getControl(FILTER_CONTAINER), fieldName, new ArrayList<>(), null);
        fire(AbstractListPlugin.class, plugin -> plugin.filterColumnSetFilter(event));
        return DataStore.find(filterBaseEntityId(fieldName), event.allFilters(), event.getOrderBy());
    }

    /** The user presses F7 on a filter field: the base data offered, limited by filterContainerBeforeF7Select. */
    public List<DynamicObject> filterF7(String fieldName) {
        BeforeFilterF7SelectEvent event = new BeforeFilterF7SelectEvent(getControl(FILTER_CONTAINER), fieldName);
        fire(AbstractListPlugin.class, plugin -> plugin.filterContainerBeforeF7Select(event));
        return DataStore.find(filterBaseEntityId(fieldName), event.getCustomQFilters().toArray(new QFilter[0]), null);
    }

    /** The base entity of the base-data field a filter field ("field" or "field.name") is on. */
    private String filterBaseEntityId(String fieldName) {
        IDataEntityProperty field = model.getProperty(fieldName.split("\\.")[0]);
        if (!(field instanceof BasedataProp)) {
            throw new UnsupportedOperationException("Options of filter column " + fieldName);
        }
        return ((BasedataProp) field).getBaseEntityId();
    }

    /**
     * Exports the rows shown (one column per list column, captions in the first row) unless
     * beforeExportFile cancels; afterExportFile gets the file. Returns the file, or null.
     */
    public File exportFile() {
        BeforeExportFileEvent before = new BeforeExportFileEvent(this);
        fire(AbstractListPlugin.class, plugin -> plugin.beforeExportFile(before));
        if (before.isCancel()) {
            return null;
        }
        try (Workbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet();
            Row header = sheet.createRow(0);
            for (int c = 0; c < columns.size(); c++) {
                header.createCell(c).setCellValue(String.valueOf(columns.get(c).getCaption()));
            }
            for (int r = 0; r < cells.size(); r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < columns.size(); c++) {
                    Object value = cells.get(r).get(columns.get(c).getKey());
                    row.createCell(c).setCellValue(value == null ? "" : String.valueOf(value));
                }
            }
            File file = File.createTempFile(getBillFormId() + "_", ".xlsx");
            try (OutputStream out = new FileOutputStream(file)) {
                book.write(out);
            }
            ExportFileEvent after = new ExportFileEvent(this, file);
            fire(AbstractListPlugin.class, plugin -> plugin.afterExportFile(after));
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Operations on the selected rows (save, delete, enable, disable); refresh re-reads the rows
     * shown; new opens the edit page in ADDNEW, copy opens it on a copy of the selected row
     * (custom parameter "iscopy").
     */
    @Override
    protected void runOperation(String operationType, OperationResult result) {
        if ("exportlist".equals(operationType)) {
            exportFile();
            return;
        }
        boolean copy = "copy".equals(operationType) && !selectedRows.isEmpty();
        if ("new".equals(operationType) || copy) {
            BillShowParameter bill = this.<BillList>getControl(BILL_LIST).billParameter(
                copy ? selectedRows.get(0).getPrimaryKeyValue() : null, OperationStatus.ADDNEW);
            if (copy) {
                bill.setCustomParam("iscopy", Boolean.TRUE);
            }
            showBill(bill);
            return;
        }
        if (OperationServiceHelper.runStoreOperation(operationType, getBillFormId(), operationData(), result)
            || "refresh".equals(operationType)) {
            search();
        }
    }

    /** Opens the edit page of a new or copied record as this list's child. */
    protected void showBill(BillShowParameter bill) {
        showForm(bill);
    }

    /** The list's use org: the one chosen in its filter panel ("useorg.id"), else the current org. */
    public String getUseOrgId() {
        FilterContainer container = getControl(FILTER_CONTAINER);
        return container.getCachedFilterValues().getOtherFilterValues().createFilterValuesList().stream()
            .filter(value -> value.getOrDefault("FieldName", List.of()).contains("useorg.id"))
            .flatMap(value -> value.getOrDefault("Value", List.of()).stream()).map(String::valueOf).findFirst()
            .orElse(String.valueOf(RequestContext.get().getOrgId()));
    }

    /** A list form of its own: its model is of the list form (entityId), its rows of the bill form id. */
    public ListView(ListShowParameter parameter, JSONObject metadata, String entityId) {
        super(parameter, metadata, entityId, listControls(Map.of()));
    }

    /** The records an operation of the list works on: the selected rows as stored. */
    @Override
    protected List<DynamicObject> operationData() {
        return selectedRows.stream().map(row -> DataStore.load(getBillFormId(), row.getPrimaryKeyValue()))
            .filter(Objects::nonNull).collect(Collectors.toList());
    }
}
