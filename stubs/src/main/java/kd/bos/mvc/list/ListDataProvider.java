// Stand-in for the host platform: the provider of a list's rows. The list page hands it its
// entity, filters and order; getData returns one page of the stored records that match.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class ListDataProvider {

    private String entityId;
    private List<QFilter> filters = new ArrayList<>();
    private String orderBy;

    void setQuery(String entityId, List<QFilter> filters, String orderBy) {
        this.entityId = entityId;
        this.filters = filters;
        this.orderBy = orderBy;
    }

    /** The matching records from row start on, at most limit of them. */
    public DynamicObjectCollection getData(int start, int limit) {
        List<DynamicObject> found = DataStore.find(entityId, filters.toArray(new QFilter[0]), orderBy);
        int from = Math.min(Math.max(start, 0), found.size());
        int to = limit < 0 ? found.size() : (int) Math.min((long) from + limit, found.size());
        return new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityId), null,
            found.subList(from, to));
    }
}
