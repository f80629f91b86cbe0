// Stand-in for the host platform: the filter container of a list page. It holds the common
// filter columns and the filter values of the last search; a search stores the values and makes
// the list query again.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.entity.filter.FilterKeyValueCollections;
import kd.bos.form.control.Control;
import kd.bos.mvc.list.ListView;

public class FilterContainer extends Control {

    private List<FilterColumn> commonFilterColumns = new ArrayList<>();
    private CachedFilterValues cachedFilterValues = new CachedFilterValues(new FilterKeyValueCollections(null),
        new FilterKeyValueCollections(null));

    public List<FilterColumn> getCommonFilterColumns() {
        return commonFilterColumns;
    }

    public void setCommonFilterColumns(List<FilterColumn> commonFilterColumns) {
        this.commonFilterColumns = commonFilterColumns;
    }

    public CachedFilterValues getCachedFilterValues() {
        return cachedFilterValues;
    }

    public String getEntityId() {
        return ((ListView) getView()).getBillFormId();
    }

    /** Searches with these values: fast search values, filter panel values, entity id. */
    public void commonSearch(List<Map<String, List<Object>>> fastFilterValues,
        List<Map<String, List<Object>>> otherFilterValues, String entityId) {
        cachedFilterValues = new CachedFilterValues(new FilterKeyValueCollections(fastFilterValues),
            new FilterKeyValueCollections(otherFilterValues));
        ((ListView) getView()).search();
    }
}
