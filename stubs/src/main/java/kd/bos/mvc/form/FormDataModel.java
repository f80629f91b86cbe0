// Stand-in for the host platform: the data model of a page: one object of the page's entity, new
// or loaded from the store, with its entry rows. setValue stores the value and, when it changed,
// marks the property changed and raises propertyChanged (with row, old and new value) on the
// page's plug-ins (a value the user sets is a request of its own). Between beginInit and endInit
// nothing is raised or marked changed. A field of an entry set without a row is set on the entry's
// current row.
package kd.bos.mvc.form;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.AfterMoveEntryEventArgs;
import kd.bos.entity.datamodel.events.BeforeDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class FormDataModel extends AbstractFormDataModel {

    private final String entityId;
    private final JSONObject fields;
    private final Consumer<PropertyChangedArgs> changeListener;
    private BiConsumer<String, Object> eventListener = (name, args) -> { };
    private final Map<String, Integer> currentRows = new HashMap<>();
    private DynamicObject data;
    private int initLevel;
    private boolean markedChanged;

    public FormDataModel(String entityId, JSONObject fields, Consumer<PropertyChangedArgs> changeListener) {
        this.entityId = entityId;
        this.fields = fields == null ? new JSONObject() : fields;
        this.changeListener = changeListener;
        this.data = DataStore.newObject(entityId);
    }

    /**
     * Receives the model's other events under the name of the plug-in method that handles them:
     * "loadData" (LoadDataEventArgs), "beforePropertyChanged" (PropertyChangedArgs), "afterAddRow",
     * "beforeDeleteRow" (a cancel stops the deletion), "afterDeleteRow", "afterMoveEntryUp",
     * "afterMoveEntryDown".
     */
    public void setEventListener(BiConsumer<String, Object> eventListener) {
        this.eventListener = eventListener;
    }

    public String getEntityId() {
        return entityId;
    }

    /** A new object, or the one given (a copy of a stored one). */
    public void createNewData(Object supplied) {
        data = supplied instanceof DynamicObject ? (DynamicObject) supplied : DataStore.newObject(entityId);
        if (data.get("id") == null) {
            // a new record's key reads 0 until it is saved, as a stored long key does
            data.set("id", 0L);
        }
        reset();
    }

    /** The stored object with this primary key. */
    public void load(Object pk) {
        eventListener.accept("loadData", new LoadDataEventArgs(this, pk));
        DynamicObject loaded = DataStore.load(entityId, pk);
        if (loaded == null) {
            throw new IllegalStateException("No " + entityId + " with id " + pk + " in the store");
        }
        data = loaded;
        reset();
    }

    private void reset() {
        fillDefaults(data, fields);
        currentRows.clear();
        setDataChanged(false);
    }

    /** Decimal, integer and boolean fields read 0 or false when unset, as stored columns do. */
    private static void fillDefaults(DynamicObject target, JSONObject declared) {
        for (String name : declared == null ? Set.<String>of() : declared.keySet()) {
            Object type = declared.get(name);
            if (type instanceof JSONObject) {
                target.getDynamicObjectCollection(name).forEach(row -> fillDefaults(row, (JSONObject) type));
            } else if (target.get(name) == null) {
                String kind = String.valueOf(type).split(":")[0];
                if ("decimal".equals(kind)) {
                    target.set(name, BigDecimal.ZERO);
                } else if ("integer".equals(kind)) {
                    target.set(name, 0);
                } else if ("boolean".equals(kind)) {
                    target.set(name, Boolean.FALSE);
                }
            }
        }
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return data;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return EntityMetadataCache.getDataEntityType(entityId);
    }

    /** A field of the data, or of the current row of the entry that holds it. */
    @Override
    public Object getValue(String name) {
        String entry = entryOf(data.getDataEntityType(), name);
        return entry == null ? data.get(name) : getValue(name, getEntryCurrentRowIndex(entry));
    }

    @Override
    public Object getValue(String name, int row) {
        String entry = rowsOf(data.getDataEntityType(), name);
        if (entry == null) {
            return getValue(name);
        }
        DynamicObject target = getEntryRowEntity(entry, row);
        return target == null ? null : target.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        String entry = entryOf(data.getDataEntityType(), name);
        if (entry != null && getEntryCurrentRowIndex(entry) >= 0) {
            setValue(name, value, getEntryCurrentRowIndex(entry));
            return;
        }
        change(data, name, value, 0);
    }

    @Override
    public void setValue(String name, Object value, int row) {
        String entry = rowsOf(data.getDataEntityType(), name);
        if (entry == null) {
            setValue(name, value);
            return;
        }
        DynamicObject target = getEntryRowEntity(entry, row);
        if (target == null) {
            throw new IndexOutOfBoundsException("Entry " + entry + " has no row " + row);
        }
        change(target, name, value, row);
    }

    private void change(DynamicObject target, String name, Object value, int row) {
        FormView.request(() -> changed(target, name, value, row));
    }

    private void changed(DynamicObject target, String name, Object value, int row) {
        Object old = target.get(name);
        IDataEntityProperty before = target.getDataEntityType().getProperty(name);
        if (initLevel == 0 && before != null && QFilter.compareValues(old, value) != 0) {
            eventListener.accept("beforePropertyChanged",
                new PropertyChangedArgs(before, new ChangeData[] {new ChangeData(row, target, old, value)}));
        }
        target.set(name, value);
        Object now = target.get(name);
        if (initLevel > 0 || QFilter.compareValues(old, now) == 0) {
            return;
        }
        IDataEntityProperty property = target.getDataEntityType().getProperty(name);
        target.getDataEntityState().setBizChanged(property.getOrdinal(), true);
        if (property instanceof BasedataProp) {
            IDataEntityProperty id = target.getDataEntityType().getProperty(property.getName() + "_id");
            if (id != null) {
                target.getDataEntityState().setBizChanged(id.getOrdinal(), true);
            }
        }
        ChangeData change = new ChangeData(row, target, old, now);
        changeListener.accept(new PropertyChangedArgs(property, new ChangeData[] {change}));
    }

    /** The property of a field of the data or of an entry's rows (at any depth), or null. */
    public IDataEntityProperty getProperty(String name) {
        String entry = entryOf(data.getDataEntityType(), name);
        return (entry == null ? data.getDataEntityType() : entryProp(entry).getDynamicCollectionItemPropertyType())
            .getProperty(name);
    }

    /** The entry (at any depth) whose rows hold this field, or null for a field of the type itself. */
    private static String entryOf(DynamicObjectType type, String field) {
        return type.getProperty(field) != null ? null : rowsOf(type, field);
    }

    /** The entry (at any depth) whose rows hold this field (e.g. the rows' "id"), else null. */
    private static String rowsOf(DynamicObjectType type, String field) {
        for (IDataEntityProperty property : type.getProperties()) {
            if (property instanceof EntryProp) {
                DynamicObjectType rowType = ((EntryProp) property).getDynamicCollectionItemPropertyType();
                if (rowType.getProperty(field) != null) {
                    return property.getName();
                }
                String nested = rowsOf(rowType, field);
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }

    /** The entries from the object down to this entry, or null when no entry has the name. */
    private static List<EntryProp> entryPath(DynamicObjectType type, String entryKey) {
        for (IDataEntityProperty property : type.getProperties()) {
            if (property instanceof EntryProp) {
                EntryProp entry = (EntryProp) property;
                if (entry.getName().equalsIgnoreCase(entryKey)) {
                    return new ArrayList<>(List.of(entry));
                }
                List<EntryProp> nested = entryPath(entry.getDynamicCollectionItemPropertyType(), entryKey);
                if (nested != null) {
                    nested.add(0, entry);
                    return nested;
                }
            }
        }
        return null;
    }

    private EntryProp entryProp(String entryKey) {
        List<EntryProp> path = entryPath(data.getDataEntityType(), entryKey);
        return path == null ? new EntryProp(entryKey, rows(entryKey).getDynamicObjectType())
            : path.get(path.size() - 1);
    }

    /** The rows of an entry; a subentry's rows are those of the current row of its parent entry. */
    private DynamicObjectCollection rows(String entryKey) {
        List<EntryProp> path = entryPath(data.getDataEntityType(), entryKey);
        if (path == null) {
            return data.getDynamicObjectCollection(entryKey);
        }
        DynamicObject owner = data;
        for (EntryProp parent : path.subList(0, path.size() - 1)) {
            int current = getEntryCurrentRowIndex(parent.getName());
            if (current < 0) {
                // no parent row: no rows
                return new DynamicObjectCollection(path.get(path.size() - 1).getDynamicCollectionItemPropertyType(),
                    null);
            }
            owner = owner.getDynamicObjectCollection(parent.getName()).get(current);
        }
        return owner.getDynamicObjectCollection(path.get(path.size() - 1).getName());
    }

    /** The row fields the metadata declares for an entry, or null. */
    private JSONObject rowFields(String entryKey) {
        List<EntryProp> path = entryPath(data.getDataEntityType(), entryKey);
        JSONObject declared = path == null ? null : fields;
        for (EntryProp entry : path == null ? List.<EntryProp>of() : path) {
            declared = declared == null ? null : declared.getJSONObject(entry.getName());
        }
        return declared;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return rows(entryKey);
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int row) {
        DynamicObjectCollection rows = rows(entryKey);
        return row < 0 || row >= rows.size() ? null : rows.get(row);
    }

    @Override
    public int getEntryRowCount(String entryKey) {
        return rows(entryKey).size();
    }

    @Override
    public int createNewEntryRow(String entryKey) {
        return batchCreateNewEntryRow(entryKey, 1)[0];
    }

    /** Appends rows (default values of their fields, id 0 and a 1-based "seq") and raises afterAddRow. */
    @Override
    public int[] batchCreateNewEntryRow(String entryKey, int count) {
        DynamicObjectCollection rows = rows(entryKey);
        JSONObject declared = rowFields(entryKey);
        int[] created = new int[Math.max(count, 0)];
        RowDataEntity[] added = new RowDataEntity[created.length];
        for (int i = 0; i < created.length; i++) {
            DynamicObject row = new DynamicObject(rows.getDynamicObjectType());
            fillDefaults(row, declared);
            if (initLevel == 0) {
                row.getDataEntityState().setBizChanged(true);
            }
            rows.add(row);
            row.set("id", 0L);
            row.set("seq", rows.size());
            created[i] = rows.size() - 1;
            added[i] = new RowDataEntity(created[i], row);
        }
        if (initLevel == 0 && created.length > 0) {
            eventListener.accept("afterAddRow", new AfterAddRowEventArgs(this, entryProp(entryKey), added));
        }
        return created;
    }

    @Override
    public int[] batchCreateNewEntryRow(String entryKey, TableValueSetter setter) {
        int[] created = batchCreateNewEntryRow(entryKey, setter.getCount());
        DynamicObjectCollection rows = rows(entryKey);
        for (int i = 0; i < created.length; i++) {
            for (String field : setter.getFields()) {
                rows.get(created[i]).set(field, setter.get(field, i));
            }
        }
        return created;
    }

    @Override
    public void deleteEntryRow(String entryKey, int row) {
        deleteEntryRows(entryKey, new int[] {row});
    }

    /** Raises beforeDeleteRow (a cancel keeps the rows), removes the rows, then raises afterDeleteRow. */
    @Override
    public void deleteEntryRows(String entryKey, int[] rowIndexes) {
        DynamicObjectCollection rows = rows(entryKey);
        int[] valid = Arrays.stream(rowIndexes).filter(i -> i >= 0 && i < rows.size()).distinct().sorted().toArray();
        if (valid.length == 0) {
            return;
        }
        if (initLevel == 0) {
            BeforeDeleteRowEventArgs before = new BeforeDeleteRowEventArgs(this, entryProp(entryKey), valid);
            eventListener.accept("beforeDeleteRow", before);
            if (before.isCancel()) {
                return;
            }
        }
        for (int i = valid.length - 1; i >= 0; i--) {
            rows.remove(valid[i]);
        }
        rowsRemoved(rows);
        if (initLevel == 0) {
            eventListener.accept("afterDeleteRow", new AfterDeleteRowEventArgs(this, entryProp(entryKey), valid));
        }
    }

    @Override
    public void deleteEntryData(String entryKey) {
        DynamicObjectCollection rows = rows(entryKey);
        if (!rows.isEmpty()) {
            rows.clear();
            rowsRemoved(rows);
        }
    }

    private void rowsRemoved(DynamicObjectCollection rows) {
        if (initLevel == 0 && rows.getParent() != null) {
            rows.getParent().getDataEntityState().setRemovedItems(true);
        }
    }

    /**
     * The user moves entry rows one place up or down (rows at the edge stay); afterMoveEntryUp or
     * afterMoveEntryDown follows with the rows' former indexes.
     */
    public void moveEntryRows(String entryKey, int[] rowIndexes, boolean up) {
        DynamicObjectCollection rows = rows(entryKey);
        int[] moving = Arrays.stream(rowIndexes).filter(i -> i >= (up ? 1 : 0) && i < rows.size() - (up ? 0 : 1))
            .distinct().sorted().toArray();
        if (moving.length == 0) {
            return;
        }
        for (int k = 0; k < moving.length; k++) {
            int i = up ? moving[k] : moving[moving.length - 1 - k];
            rows.add(up ? i - 1 : i + 1, rows.remove(i));
        }
        if (initLevel == 0) {
            rows.forEach(row -> row.getDataEntityState().setBizChanged(true));
            eventListener.accept(up ? "afterMoveEntryUp" : "afterMoveEntryDown",
                new AfterMoveEntryEventArgs(this, entryProp(entryKey), moving));
        }
    }

    /** The focused row: the one last set (within the rows there are), else 0, or -1 with no rows. */
    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        int size = rows(entryKey).size();
        return size == 0 ? -1 : Math.min(currentRows.getOrDefault(entryKey, 0), size - 1);
    }

    @Override
    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRows.put(entryKey, row);
    }

    @Override
    public void beginInit() {
        initLevel++;
    }

    @Override
    public void endInit() {
        initLevel = Math.max(0, initLevel - 1);
    }

    @Override
    public boolean getDataChanged() {
        return markedChanged || changed(data);
    }

    private static boolean changed(DynamicObject object) {
        if (object.getDataEntityState().isBizChanged() || object.getDataEntityState().isRemovedItems()) {
            return true;
        }
        return entries(object).stream().flatMap(List::stream).anyMatch(FormDataModel::changed);
    }

    private static List<DynamicObjectCollection> entries(DynamicObject object) {
        List<DynamicObjectCollection> entries = new ArrayList<>();
        for (IDataEntityProperty property : object.getDataEntityType().getProperties()) {
            Object rows = object.rawValues().get(property.getName());
            if (property instanceof EntryProp && rows instanceof DynamicObjectCollection) {
                entries.add((DynamicObjectCollection) rows);
            }
        }
        return entries;
    }

    /** false marks the data and all its rows unchanged; true marks the data changed. */
    @Override
    public void setDataChanged(boolean changed) {
        markedChanged = changed;
        if (!changed) {
            clearChanges(data);
        }
    }

    private static void clearChanges(DynamicObject object) {
        object.getDataEntityState().setBizChanged(false);
        object.getDataEntityState().setRemovedItems(false);
        entries(object).forEach(rows -> rows.forEach(FormDataModel::clearChanges));
    }

    @Override
    public String getChangeDesc() {
        Set<String> names = new LinkedHashSet<>();
        describe(data, names);
        return String.join(", ", names);
    }

    private static void describe(DynamicObject object, Set<String> names) {
        DynamicObjectType type = object.getDataEntityType();
        for (IDataEntityProperty property : type.getProperties()) {
            String name = property.getName();
            boolean companion = name.endsWith("_id")
                && type.getProperty(name.substring(0, name.length() - 3)) instanceof BasedataProp;
            if (property instanceof EntryProp) {
                Object rows = object.rawValues().get(name);
                if (rows instanceof DynamicObjectCollection
                    && ((DynamicObjectCollection) rows).stream().anyMatch(FormDataModel::changed)) {
                    names.add(name);
                }
            } else if (!companion && object.getDataEntityState().isBizChanged(property.getOrdinal())) {
                names.add(name);
            }
        }
    }

    @Override
    public void updateEntryCache(DynamicObjectCollection rows) {
        DynamicObjectCollection live = rows(rows.getDynamicObjectType().getName());
        if (live != rows) {
            live.clear();
            live.addAll(rows);
        }
    }

    @Override
    public void updateCache() {
        // the model is the page's only copy of its data
    }

    /** The entry (at any depth) whose rows hold this field, or null for a field of the data itself. */
    public String getEntryKeyOf(String field) {
        return entryOf(data.getDataEntityType(), field);
    }
}
