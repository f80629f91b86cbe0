// Stand-in for the host platform: values for a batch of new entry rows, given by field (a column
// of values) or by row (one value per field, in the order the fields were added).
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableValueSetter {
    private final Map<String, List<Object>> columns = new LinkedHashMap<>();

    public void addField(String field, Object... values) {
        columns.computeIfAbsent(field, f -> new ArrayList<>()).addAll(Arrays.asList(values));
    }

    public void addRow(Object... values) {
        int row = getCount();
        int index = 0;
        for (List<Object> column : columns.values()) {
            while (column.size() < row) {
                column.add(null);
            }
            column.add(values != null && index < values.length ? values[index] : null);
            index++;
        }
    }

    /** The number of rows. */
    public int getCount() {
        return columns.values().stream().mapToInt(List::size).max().orElse(0);
    }

    public List<String> getFields() {
        return new ArrayList<>(columns.keySet());
    }

    public Object get(String field, int row) {
        List<Object> column = columns.get(field);
        return column == null || row >= column.size() ? null : column.get(row);
    }
}
