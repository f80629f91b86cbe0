// Stand-in for the host platform: raised when a list's filter container is set up; plug-ins may
// change its common filter columns.
package kd.bos.form.events;

import java.util.EventObject;
import java.util.List;

import kd.bos.filter.FilterColumn;

public class FilterContainerInitArgs extends EventObject {

    private static final long serialVersionUID = 1L;
    private final List<FilterColumn> commonFilterColumns;

    public FilterContainerInitArgs(Object source, List<FilterColumn> commonFilterColumns) {
        super(source);
        this.commonFilterColumns = commonFilterColumns;
    }

    public List<FilterColumn> getCommonFilterColumns() {
        return commonFilterColumns;
    }

    public FilterColumn getFilterColumn(String fieldName) {
        return commonFilterColumns.stream().filter(c -> c.getFieldName().equals(fieldName)).findFirst()
            .orElse(null);
    }
}
