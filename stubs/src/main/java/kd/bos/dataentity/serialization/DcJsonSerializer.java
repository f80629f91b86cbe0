// Stand-in for the host platform: the JSON round trip of a DynamicObject. References are written
// as their id, entries as arrays of rows, dates as {"$date": millis}.
package kd.bos.dataentity.serialization;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;

public class DcJsonSerializer {
    private static final String DATE = "$date";

    /**
     * The binder passed here is ignored, and so is the option given to serializeToString, so no
     * type or option changes what is written or read; the platform's serializer works through its
     * binder.
     */
    public DcJsonSerializer(DynamicObjectSerializationBinder binder) {
    }

    public String serializeToString(Object dataEntity, Object option) {
        return JSON.toJSONString(write((DynamicObject) dataEntity));
    }

    private static JSONObject write(DynamicObject object) {
        JSONObject json = new JSONObject(true);
        for (String name : object.rawValues().keySet()) {
            Object value = object.get(name);
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            } else if (value instanceof DynamicObjectCollection) {
                JSONArray rows = new JSONArray();
                ((DynamicObjectCollection) value).forEach(row -> rows.add(write(row)));
                value = rows;
            } else if (value instanceof Date) {
                value = new JSONObject().fluentPut(DATE, ((Date) value).getTime());
            } else if (value instanceof ILocaleString) {
                value = value.toString();
            }
            json.put(name, value);
        }
        return json;
    }

    public Object deserializeFromString(String json, Object target) {
        read(JSON.parseObject(json), (DynamicObject) target);
        return target;
    }

    private static void read(JSONObject json, DynamicObject target) {
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof JSONArray) {
                DynamicObjectCollection rows = target.getDynamicObjectCollection(entry.getKey());
                rows.clear();
                for (Object row : (JSONArray) value) {
                    read((JSONObject) row, rows.addNew());
                }
                continue;
            }
            if (value instanceof JSONObject && ((JSONObject) value).containsKey(DATE)) {
                value = new Date(((JSONObject) value).getLongValue(DATE));
            } else if (value instanceof BigDecimal && ((BigDecimal) value).scale() <= 0) {
                value = ((BigDecimal) value).longValueExact();
            }
            target.set(entry.getKey(), value);
        }
    }
}
