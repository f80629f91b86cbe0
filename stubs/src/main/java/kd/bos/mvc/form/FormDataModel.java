// Stand-in for the host platform: the data model of a page: one object of the page's entity, new
// or loaded from the store. setValue stores the value and, when it changed, marks the property
// changed and raises propertyChanged (with old and new value) on the page's plug-ins.
package kd.bos.mvc.form;

import java.math.BigDecimal;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class FormDataModel implements IDataModel {

    private final String entityId;
    private final JSONObject fields;
    private final Consumer<PropertyChangedArgs> changeListener;
    private DynamicObject data;

    public FormDataModel(String entityId, JSONObject fields, Consumer<PropertyChangedArgs> changeListener) {
        this.entityId = entityId;
        this.fields = fields == null ? new JSONObject() : fields;
        this.changeListener = changeListener;
        this.data = DataStore.newObject(entityId);
    }

    public String getEntityId() {
        return entityId;
    }

    /** A new object (the one a plug-in supplied, if any). */
    public void createNewData(Object supplied) {
        data = supplied instanceof DynamicObject ? (DynamicObject) supplied : DataStore.newObject(entityId);
        fillDefaults();
    }

    /** The stored object with this primary key. */
    public void load(Object pk) {
        DynamicObject loaded = DataStore.load(entityId, pk);
        if (loaded == null) {
            throw new IllegalStateException("No " + entityId + " with id " + pk + " in the store");
        }
        data = loaded;
        fillDefaults();
    }

    /** Decimal, integer and boolean fields read 0 or false when unset, as stored columns do. */
    private void fillDefaults() {
        for (String name : fields.keySet()) {
            Object type = fields.get(name);
            if (data.get(name) == null) {
                if ("decimal".equals(type)) {
                    data.set(name, BigDecimal.ZERO);
                } else if ("integer".equals(type)) {
                    data.set(name, 0);
                } else if ("boolean".equals(type)) {
                    data.set(name, Boolean.FALSE);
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
    public Object getValue(String name) {
        return data.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        Object old = data.get(name);
        data.set(name, value);
        Object now = data.get(name);
        if (QFilter.compareValues(old, now) == 0) {
            return;
        }
        IDataEntityProperty property = data.getDataEntityType().getProperty(name);
        data.getDataEntityState().setBizChanged(property.getOrdinal(), true);
        changeListener.accept(new PropertyChangedArgs(property, new ChangeData[] {new ChangeData(0, data, old, now)}));
    }

    @Override
    public void updateCache() {
        // the model is the page's only copy of its data
    }
}
