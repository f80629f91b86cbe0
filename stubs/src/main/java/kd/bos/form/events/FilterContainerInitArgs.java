// Stand-in for the host platform: raised when a list's filter container is set up; plug-ins may
// change its common and scheme filter columns.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterContainerInitEvent;

public class FilterContainerInitArgs extends EventObject {

    private static final long serialVersionUID = 1L;
    private final FilterContainerInitEvent filterContainerInitEvent;

    public FilterContainerInitArgs(Object source, List<FilterColumn> commonFilterColumns) {
        super(source);
        this.filterContainerInitEvent = new FilterContainerInitEvent(commonFilterColumns, new ArrayList<>());
    }

    public FilterContainerInitEvent getFilterContainerInitEvent() {
        return filterContainerInitEvent;
    }

    public List<FilterColumn> getCommonFilterColumns() {
        return filterContainerInitEvent.getCommonFilterColumns();
    }

    public List<FilterColumn> getSchemeFilterColumns() {
        return filterContainerInitEvent.getSchemeFilterColumns();
    }

    public void addFilterColumn(FilterColumn column) {
        getCommonFilterColumns().add(column);
    }

    public FilterColumn getFilterColumn(String fieldName) {
        return getCommonFilterColumns().stream().filter(c -> c.getFieldName().equals(fieldName)).findFirst()
            .orElse(null);
    }
}
