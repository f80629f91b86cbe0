// Stand-in for the host platform: the type of a main entity (form, bill or base data). Its
// caption, table and database route come from the form metadata ("name", "table", "dbRoute"),
// else the entity id, "t_<entity id>" and "tsc".
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.EntryProp;

public class MainEntityType extends DynamicObjectType {
    private static final long serialVersionUID = 1L;

    public MainEntityType(String name) {
        super(name);
    }

    private String metadata(String key, String fallback) {
        JSONObject form = EntityMetadataCache.getFormMetadata(getName());
        String value = form == null ? null : form.getString(key);
        return value == null ? fallback : value;
    }

    @Override
    public LocaleString getDisplayName() {
        return new LocaleString(metadata("name", getName()));
    }

    public String getAlias() {
        return metadata("table", "t_" + getName());
    }

    public String getDBRouteKey() {
        return metadata("dbRoute", "tsc");
    }

    /** The fields the metadata declares, by key: header fields and the fields of its entries. */
    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        JSONObject form = EntityMetadataCache.getFormMetadata(getName());
        JSONObject declared = form == null ? null : form.getJSONObject("fields");
        if (declared != null) {
            collect(this, declared, fields);
        }
        return fields;
    }

    private static void collect(DynamicObjectType type, JSONObject declared, Map<String, IDataEntityProperty> fields) {
        for (String name : declared.keySet()) {
            IDataEntityProperty property = type.getProperty(name);
            if (property instanceof EntryProp) {
                collect(((EntryProp) property).getDynamicCollectionItemPropertyType(), declared.getJSONObject(name),
                    fields);
            } else if (property != null) {
                fields.put(name, property);
            }
        }
    }

    /** A type read back from serialized data is the one this run knows for the entity. */
    protected Object readResolve() {
        return EntityMetadataCache.getDataEntityType(getName());
    }
}
