// Stand-in for the host platform: the filter values a filter container holds since the last
// search: the fast search values and the other (filter panel) values.
package kd.bos.filter;

import kd.bos.entity.filter.FilterKeyValueCollections;

public class CachedFilterValues {

    private final FilterKeyValueCollections fastFilterValues;
    private final FilterKeyValueCollections otherFilterValues;

    public CachedFilterValues(FilterKeyValueCollections fastFilterValues,
        FilterKeyValueCollections otherFilterValues) {
        this.fastFilterValues = fastFilterValues;
        this.otherFilterValues = otherFilterValues;
    }

    public FilterKeyValueCollections getFastFilterValues() {
        return fastFilterValues;
    }

    public FilterKeyValueCollections getOtherFilterValues() {
        return otherFilterValues;
    }
}
