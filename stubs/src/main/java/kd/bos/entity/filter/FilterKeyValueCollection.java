// Stand-in for the host platform: one filter value (field name first, then its values), in the
// order the client posted its keys.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterKeyValueCollection {

    private final List<FilterKeyValue> filterKeyValues = new ArrayList<>();

    public FilterKeyValueCollection(Map<String, List<Object>> posted) {
        posted.forEach((key, values) -> filterKeyValues.add(new FilterKeyValue(key, new ArrayList<>(values))));
    }

    public List<FilterKeyValue> getFilterKeyValues() {
        return filterKeyValues;
    }

    public Map<String, List<Object>> toMap() {
        Map<String, List<Object>> map = new LinkedHashMap<>();
        filterKeyValues.forEach(keyValue -> map.put(keyValue.getKey(), new ArrayList<>(keyValue.getValue())));
        return map;
    }
}
