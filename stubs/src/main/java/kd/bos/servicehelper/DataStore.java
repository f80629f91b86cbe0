// Stand-in for the host platform: the one in-memory store behind the data service helpers. It
// keeps a snapshot of every saved object per table (an entity's table, see MainEntityType.getAlias:
// entities on one table see the same rows); references are kept as (entity, id) and loaded from
// the store when read. Records of an entity whose table is one of the embedded database's
// (schema.sql) are also written to that table, as the code's own SQL reads them.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public final class DataStore {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private DataStore() {
    }

    /** Empties the store. */
    public static void clear() {
        TABLES.clear();
    }

    /** What the store holds now (stored objects are never changed in place: copies of the tables do). */
    public static synchronized Object snapshot() {
        Map<String, Map<Object, DynamicObject>> copy = new HashMap<>();
        TABLES.forEach((entity, table) -> copy.put(entity, new LinkedHashMap<>(table)));
        return copy;
    }

    /** Puts the store back as a snapshot saw it. */
    @SuppressWarnings("unchecked")
    public static synchronized void restore(Object snapshot) {
        TABLES.clear();
        ((Map<String, Map<Object, DynamicObject>>) snapshot).forEach((entity, table) ->
            TABLES.put(entity, new LinkedHashMap<>(table)));
    }

    public static DynamicObject newObject(String entity) {
        return (DynamicObject) EntityMetadataCache.getDataEntityType(entity).createInstance();
    }

    /** The records of an entity (those of the entity it shows, for a form on another's records). */
    private static Map<Object, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(EntityMetadataCache.getDataEntityType(entity).getAlias(),
            name -> new LinkedHashMap<>());
    }

    private static Object key(Object pk) {
        return pk == null ? null : DynamicObject.toLong(pk);
    }

    /** Saves the object under its entity (new ids for it and its rows) and returns its id. */
    public static synchronized Object save(DynamicObject object) {
        assignIds(object);
        table(object.getDataEntityType().getName()).put(key(object.getPkValue()), copy(object));
        writeRow(object.getDataEntityType().getName(), object.getPkValue(), object);
        return object.getPkValue();
    }

    /**
     * When the entity's table is one of the database's (schema.sql), replaces the record's row
     * there (none for a null object): each column "f<field>" holds the field's value (a reference
     * its id), keyed by "fid".
     */
    private static void writeRow(String entity, Object pk, DynamicObject object) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entity);
        DBRoute route = new DBRoute(type.getDBRouteKey());
        List<String> columns = DB.query(route,
            "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = UPPER(?)",
            new Object[] {type.getAlias()}, rs -> {
                List<String> names = new ArrayList<>();
                while (rs.next()) {
                    names.add(rs.getString(1).toLowerCase());
                }
                return names;
            });
        if (columns.isEmpty()) {
            return;
        }
        DB.execute(route, "DELETE FROM " + type.getAlias() + " WHERE fid = ?", new Object[] {pk});
        if (object != null) {
            Object[] values = columns.stream().map(column -> object.get(column.substring(1)))
                .map(value -> value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value).toArray();
            DB.execute(route, "INSERT INTO " + type.getAlias() + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values);
        }
    }

    private static void assignIds(DynamicObject object) {
        if (DynamicObject.toLong(object.getPkValue()) == 0L) {
            object.set("id", ID.genLongId());
        }
        for (Object value : new ArrayList<>(object.rawValues().values())) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    assignIds(row);
                }
            }
        }
    }

    public static synchronized DynamicObject load(String entity, Object pk) {
        DynamicObject stored = table(entity).get(key(pk));
        if (stored == null) {
            return null;
        }
        return copy(stored);
    }

    /** The referred object as the store holds it, or an object holding only its id. */
    public static DynamicObject loadReference(String entity, Object id) {
        DynamicObject object = load(entity, id);
        if (object == null) {
            object = newObject(entity);
            object.set("id", id);
        }
        return object;
    }

    public static synchronized boolean exists(String entity, Object pk) {
        return table(entity).containsKey(key(pk));
    }

    /** Copies of the stored objects of an entity that meet every filter, in the given order. */
    public static List<DynamicObject> find(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> stored;
        synchronized (DataStore.class) {
            stored = new ArrayList<>(table(entity).values());
        }
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject object : stored) {
            DynamicObject found = copy(object);
            if (matches(found::getAll, filters)) {
                result.add(found);
            }
        }
        sort(result, orderBy);
        return result;
    }

    /** Whether the values read by the path reader meet every filter. */
    private static boolean matches(Function<String, List<Object>> reader, QFilter[] filters) {
        return filters == null || Arrays.stream(filters).allMatch(f -> f == null || f.test(reader));
    }

    /** Sorts by "field [asc|desc], ..." with empty values first in ascending order. */
    public static void sort(List<DynamicObject> objects, String orderBy) {
        if (StringUtils.isBlank(orderBy)) {
            return;
        }
        Comparator<DynamicObject> order = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> next = (a, b) -> QFilter.compareValues(a.get(words[0]), b.get(words[0]));
            if (words.length > 1 && "desc".equalsIgnoreCase(words[1])) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        objects.sort(order);
    }

    public static synchronized int delete(String entity, Object pk) {
        writeRow(entity, pk, null);
        return table(entity).remove(key(pk)) == null ? 0 : 1;
    }

    /** Rows keyed by the selected field strings, one per row of an entry that the fields name. */
    public static DynamicObjectCollection select(String entity, String selectFields, List<DynamicObject> objects,
        QFilter[] filters) {
        List<String> fields = Arrays.stream(selectFields.split(",")).map(String::trim).filter(s -> !s.isEmpty())
            .collect(Collectors.toList());
        DynamicObjectType rowType = new DynamicObjectType(entity);
        DynamicObjectCollection rows = new DynamicObjectCollection(rowType, null);
        for (DynamicObject object : objects) {
            String entry = fields.stream().map(f -> f.split("\\.")[0])
                .filter(f -> object.get(f) instanceof DynamicObjectCollection).findFirst().orElse(null);
            List<DynamicObject> entryRows = entry == null ? null : object.getDynamicObjectCollection(entry);
            if (entryRows == null || entryRows.isEmpty()) {
                rows.add(selectRow(rowType, fields, object, entry, null));
                continue;
            }
            for (DynamicObject entryRow : entryRows) {
                if (matches(path -> entryPath(object, entry, entryRow, path), filters)) {
                    rows.add(selectRow(rowType, fields, object, entry, entryRow));
                }
            }
        }
        return rows;
    }

    private static List<Object> entryPath(DynamicObject object, String entry, DynamicObject entryRow, String path) {
        if (entryRow != null && path.startsWith(entry + ".")) {
            return entryRow.getAll(path.substring(entry.length() + 1));
        }
        return object.getAll(path);
    }

    private static DynamicObject selectRow(DynamicObjectType rowType, List<String> fields, DynamicObject object,
        String entry, DynamicObject entryRow) {
        DynamicObject row = new DynamicObject(rowType);
        for (String field : fields) {
            String[] alias = field.split("\\s+(?i)as\\s+");
            List<Object> values = entryPath(object, entry, entryRow, alias[0]);
            Object value = values.isEmpty() ? null : values.get(0);
            row.set(alias.length > 1 ? alias[1] : alias[0], value instanceof DynamicObject
                ? ((DynamicObject) value).getPkValue() : value);
        }
        return row;
    }

    /** A detached copy: references become (entity, id), rows are copied, dates cloned. */
    private static DynamicObject copy(DynamicObject source) {
        DynamicObject target = new DynamicObject(source.getDataEntityType());
        for (Map.Entry<String, Object> entry : source.rawValues().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof DynamicObject) {
                DynamicObject ref = (DynamicObject) value;
                value = new DynamicObject.Ref(ref.getDataEntityType().getName(), ref.getPkValue());
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) value;
                DynamicObjectCollection copied = new DynamicObjectCollection(rows.getDynamicObjectType(), target);
                rows.forEach(row -> copied.add(copy(row)));
                value = copied;
            } else if (value instanceof Date) {
                value = ((Date) value).clone();
            } else if (value instanceof OrmLocaleValue) {
                OrmLocaleValue text = new OrmLocaleValue();
                text.putAll((OrmLocaleValue) value);
                value = text;
            }
            target.set(entry.getKey(), value);
        }
        return target;
    }
}
