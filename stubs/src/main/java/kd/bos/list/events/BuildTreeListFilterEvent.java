// Stand-in for the host platform: raised when a tree list builds the list filter of a tree node;
// the QFilters the plug-ins leave limit the rows the list shows for that node.
package kd.bos.list.events;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BuildTreeListFilterEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final Object nodeId;
    private final List<QFilter> qFilters;

    public BuildTreeListFilterEvent(Object source, Object nodeId, List<QFilter> qFilters) {
        super(source);
        this.nodeId = nodeId;
        this.qFilters = new ArrayList<>(qFilters);
    }

    public Object getNodeId() {
        return nodeId;
    }

    public void addQFilter(QFilter filter) {
        qFilters.add(filter);
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
