// Stand-in for the host platform: the filter values of one part of a filter container (the fast
// search or the other, common filter columns).
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterKeyValueCollections {

    private final List<FilterKeyValueCollection> filterValueCollection = new ArrayList<>();

    public FilterKeyValueCollections(List<Map<String, List<Object>>> posted) {
        if (posted != null) {
            posted.forEach(map -> filterValueCollection.add(new FilterKeyValueCollection(map)));
        }
    }

    public List<FilterKeyValueCollection> getFilterValueCollection() {
        return filterValueCollection;
    }

    /** The values as the client posts them: one map of key -> values per filter value. */
    public List<Map<String, List<Object>>> createFilterValuesList() {
        List<Map<String, List<Object>>> list = new ArrayList<>();
        filterValueCollection.forEach(collection -> list.add(collection.toMap()));
        return list;
    }
}
