// Stand-in for the host platform: a property bag typed by a DynamicObjectType (the entity id).
// Values are read by name or by a dotted path through references ("group.number"); a reference
// read back from the store is loaded from the store when it is first read. A multi-language text
// field holds an OrmLocaleValue; a text field holds "" when empty, never null.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.servicehelper.DataStore;

public class DynamicObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final DataEntityState state = new DataEntityState();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        for (IDataEntityProperty property : type.getProperties()) {
            if (property instanceof ICollectionProperty) {
                values.put(property.getName(), new DynamicObjectCollection(
                        ((ICollectionProperty) property).getDynamicCollectionItemPropertyType(), this));
            } else if (property instanceof DynamicSimpleProperty
                && ((DynamicSimpleProperty) property).getDefaultValue() != null) {
                values.put(property.getName(), ((DynamicSimpleProperty) property).getDefaultValue());
            }
        }
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }

    public Object getPkValue() {
        return get("id");
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name) || type.getProperty(name) != null;
    }

    /** A reference kept in the store: the entity and primary key of the referred object. */
    public static final class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final String entity;
        final Object id;

        public Ref(String entity, Object id) {
            this.entity = entity;
            this.id = id;
        }

        @Override
        public String toString() {
            return entity + "#" + id;
        }
    }

    /** Raw value under one property name, references resolved. */
    private Object value(String name) {
        Object value = values.get(name);
        if (value instanceof Ref) {
            Ref ref = (Ref) value;
            value = DataStore.loadReference(ref.entity, ref.id);
            values.put(name, value);
        }
        return value;
    }

    public Object get(String path) {
        if (values.containsKey(path)) {
            return value(path);
        }
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (path.endsWith("_id")) {
                Object base = value(path.substring(0, path.length() - 3));
                if (base instanceof DynamicObject) {
                    return ((DynamicObject) base).getPkValue();
                }
                if (base != null) {
                    return base;
                }
            }
            // A name the type does not declare gives null here, where the platform throws.
            IDataEntityProperty property = type.getProperty(path);
            return property == null ? null : value(property.getName());
        }
        Object head = get(path.substring(0, dot));
        String rest = path.substring(dot + 1);
        if (head instanceof DynamicObject) {
            return ((DynamicObject) head).get(rest);
        }
        if (head instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = (DynamicObjectCollection) head;
            return rows.isEmpty() ? null : rows.get(0).get(rest);
        }
        return head != null && "id".equals(rest) ? head : null;
    }

    /** Every value on a dotted path, one per entry or multi-select row that the path crosses. */
    public List<Object> getAll(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return Collections.singletonList(get(path));
        }
        Object head = get(path.substring(0, dot));
        String rest = path.substring(dot + 1);
        if (head instanceof DynamicObject) {
            return ((DynamicObject) head).getAll(rest);
        }
        if (head instanceof DynamicObjectCollection) {
            List<Object> result = new ArrayList<>();
            for (DynamicObject row : (DynamicObjectCollection) head) {
                result.addAll(row.getAll(rest));
            }
            return result;
        }
        return Collections.singletonList(head != null && "id".equals(rest) ? head : null);
    }

    public Object get(int ordinal) {
        return get(type.getProperties().get(ordinal).getName());
    }

    public void set(String name, Object value) {
        if (name.endsWith("_id") && type.getProperty(name.substring(0, name.length() - 3)) instanceof BasedataProp) {
            // the id of a base-data field sets the field itself
            set(name.substring(0, name.length() - 3), value);
            return;
        }
        // A name the type does not declare registers a new plain property here, where the platform
        // throws.
        IDataEntityProperty property = type.getProperty(name);
        if (property == null) {
            property = type.registerProperty(value instanceof DynamicObjectCollection
                    ? new EntryProp(name, ((DynamicObjectCollection) value).getDynamicObjectType())
                    : new DynamicProperty(name));
        }
        if (property instanceof BasedataProp && value != null && !(value instanceof DynamicObject)) {
            Object id = value instanceof Ref ? ((Ref) value).id : value;
            value = isEmptyId(id) ? null : new Ref(((BasedataProp) property).getBaseEntityId(), id);
        } else if (value instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) value).setParent(this);
        } else if (property instanceof MulBasedataProp && (value instanceof Object[] || value instanceof Collection)) {
            // the referred objects or their ids, one row each
            DynamicObjectCollection rows = new DynamicObjectCollection(
                ((MulBasedataProp) property).getDynamicCollectionItemPropertyType(), this);
            for (Object item : value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value) {
                rows.addNew().set("fbasedataid", item);
            }
            value = rows;
        } else if (property instanceof IntegerProp && value instanceof Number && !(value instanceof Integer)) {
            value = ((Number) value).intValue();
        } else if (value == null && property instanceof DynamicSimpleProperty
            && ((DynamicSimpleProperty) property).getPropertyType() == String.class) {
            // a text field is empty, never null
            value = "";
        } else if (isBooleanField(property) && value != null && !(value instanceof Boolean)) {
            // a check box takes 1/0 and "1"/"true" as it shows them
            value = toBoolean(value);
        } else if (isLocaleText(property) && value != null && !(value instanceof OrmLocaleValue)) {
            value = new OrmLocaleValue(value instanceof ILocaleString ? ((ILocaleString) value).getLocaleValue()
                : value.toString());
        }
        values.put(property.getName(), value);
    }

    public void set(int ordinal, Object value) {
        set(type.getProperties().get(ordinal).getName(), value);
    }

    private static boolean isLocaleText(IDataEntityProperty property) {
        return property instanceof DynamicSimpleProperty
            && ILocaleString.class.isAssignableFrom(((DynamicSimpleProperty) property).getPropertyType());
    }

    private static boolean isBooleanField(IDataEntityProperty property) {
        return property instanceof DynamicSimpleProperty
            && ((DynamicSimpleProperty) property).getPropertyType() == Boolean.class;
    }

    static boolean isEmptyId(Object id) {
        return id == null || "".equals(id) || "0".equals(String.valueOf(id));
    }

    /** Names of the values held, in the order they were first set. */
    public Map<String, Object> rawValues() {
        return values;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        return toLong(get(name));
    }

    public int getInt(String name) {
        return (int) toLong(get(name));
    }

    public static long toLong(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value == null || String.valueOf(value).trim().isEmpty()) {
            return 0L;
        }
        return new BigDecimal(String.valueOf(value).trim()).longValue();
    }

    public boolean getBoolean(String name) {
        return toBoolean(get(name));
    }

    private static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public Date getDate(String name) {
        Object value = get(name);
        if (value instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        }
        return (Date) value;
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value == null || "".equals(value)) {
            return BigDecimal.ZERO;
        }
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    public DynamicObject getDynamicObject(String name) {
        Object value = get(name);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(name), this);
        set(name, rows);
        return rows;
    }

    public ILocaleString getLocaleString(String name) {
        Object value = get(name);
        return value instanceof ILocaleString ? (ILocaleString) value
                : new LocaleString(value == null ? null : value.toString());
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
