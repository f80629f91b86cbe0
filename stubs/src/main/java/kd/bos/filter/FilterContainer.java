// Stand-in for the host platform: the filter container of a list page. It holds the common
// filter columns (their default values are the first filter values) and the filter values of the
// last search; a search stores the values and makes the list query again (after
// filterContainerSearchClick). It keeps the title it shows.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.filter.FilterKeyValueCollections;
import kd.bos.form.control.Control;
import kd.bos.mvc.list.ListView;

public class FilterContainer extends Control {

    private LocaleString title;
    private List<FilterColumn> commonFilterColumns = new ArrayList<>();
    private CachedFilterValues cachedFilterValues = new CachedFilterValues(new FilterKeyValueCollections(null),
        new FilterKeyValueCollections(null));

    public LocaleString getTitle() {
        return title;
    }

    public void setTitle(LocaleString title) {
        this.title = title;
    }

    public List<FilterColumn> getCommonFilterColumns() {
        return commonFilterColumns;
    }

    /** The columns the panel shows; the default values of the columns become its filter values. */
    public void setCommonFilterColumns(List<FilterColumn> commonFilterColumns) {
        this.commonFilterColumns = commonFilterColumns;
        List<Map<String, List<Object>>> defaults = new ArrayList<>();
        for (FilterColumn column : commonFilterColumns) {
            if (!column.getDefaultValues().isEmpty()) {
                defaults.add(Map.of("FieldName", List.of(column.getFieldName()), "Value", column.getDefaultValues()));
            }
        }
        cachedFilterValues = new CachedFilterValues(cachedFilterValues.getFastFilterValues(),
            new FilterKeyValueCollections(defaults));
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
        ((ListView) getView()).searchClick();
    }
}
