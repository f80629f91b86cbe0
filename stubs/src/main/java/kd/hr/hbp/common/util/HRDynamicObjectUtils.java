// Stand-in for the host platform: DynamicObject helpers. copy copies every value but the ignored
// ones (the target keeps its own id; entry rows are copied as new rows); equals compares two
// objects by entity and primary key.
package kd.hr.hbp.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public final class HRDynamicObjectUtils {

    private HRDynamicObjectUtils() {
    }

    public static void copy(DynamicObject source, DynamicObject target, Collection<String> ignoreKeys) {
        if (source == null || target == null) {
            return;
        }
        Collection<String> ignored = ignoreKeys == null ? Collections.emptySet() : ignoreKeys;
        for (String name : source.rawValues().keySet().toArray(new String[0])) {
            if ("id".equals(name) || ignored.contains(name)) {
                continue;
            }
            Object value = source.get(name);
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) value;
                DynamicObjectCollection copied = new DynamicObjectCollection(rows.getDynamicObjectType(), target);
                for (DynamicObject row : rows) {
                    DynamicObject newRow = new DynamicObject(row.getDynamicObjectType());
                    copy(row, newRow, ignored);
                    copied.add(newRow);
                }
                value = copied;
            }
            target.set(name, value);
        }
    }

    /** True when both are null, or both are of the same entity with the same primary key. */
    public static boolean equals(DynamicObject a, DynamicObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Objects.equals(a.getDataEntityType().getName(), b.getDataEntityType().getName())
            && DynamicObject.toLong(a.getPkValue()) == DynamicObject.toLong(b.getPkValue());
    }
}
