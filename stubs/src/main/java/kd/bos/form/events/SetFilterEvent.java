// Stand-in for the host platform: raised when a list builds its query (or the options of one
// filter column, then with that column's field name); the QFilters and order the plug-ins leave
// are what the query uses.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final String fieldName;
    private final List<QFilter> qFilters;
    private String orderBy;

    public SetFilterEvent(Object source, String fieldName, List<QFilter> qFilters, String orderBy) {
        super(source);
        this.fieldName = fieldName;
        this.qFilters = new ArrayList<>(qFilters);
        this.orderBy = orderBy;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
