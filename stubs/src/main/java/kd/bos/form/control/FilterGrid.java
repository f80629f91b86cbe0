// Stand-in for the host platform: a grid where the user builds filter conditions on the fields
// of an entity. It keeps the entity, the fields offered, the filter columns it shows and the
// condition the page or the user set (SetValue; its state then carries that condition).
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.filter.FilterCondition;

public class FilterGrid extends Control {

    private String entityNumber;
    private List<String> filterFieldKeys = new ArrayList<>();
    private List<Map<String, Object>> filterColumns;
    private final FilterGridState filterGridState = new FilterGridState();

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public void setFilterFieldKeys(List<String> filterFieldKeys) {
        this.filterFieldKeys = filterFieldKeys;
    }

    public void setEnabled(boolean enabled) {
        setEnable(enabled);
    }

    /** The columns shown: those the page set, else one per field offered ({"fieldName": key}). */
    public List<Map<String, Object>> getFilterColumns() {
        if (filterColumns != null) {
            return filterColumns;
        }
        List<Map<String, Object>> columns = new ArrayList<>();
        for (String key : filterFieldKeys) {
            Map<String, Object> column = new HashMap<>();
            column.put("fieldName", key);
            columns.add(column);
        }
        return columns;
    }

    public void setFilterColumns(List<Map<String, Object>> filterColumns) {
        this.filterColumns = filterColumns;
    }

    /** The page or the user sets the condition the grid holds. */
    public void SetValue(FilterCondition condition) {
        filterGridState.filterCondition = condition;
    }

    public FilterGridState getFilterGridState() {
        return filterGridState;
    }

    /** What the grid holds now: the condition set (null when none). */
    public static class FilterGridState {

        private FilterCondition filterCondition;

        public FilterCondition getFilterCondition() {
            return filterCondition;
        }
    }
}
