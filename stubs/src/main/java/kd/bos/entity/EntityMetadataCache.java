// Stand-in for the host platform: entity types built from the project's form metadata (every
// "forms.json" on the class path: form id -> kind, plug-ins, typed fields). An entity that no
// metadata names gets a type whose properties grow as values are set.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();
    private static JSONObject forms;

    public static MainEntityType getDataEntityType(String entityName) {
        return TYPES.computeIfAbsent(entityName, name -> {
            MainEntityType type = new MainEntityType(name);
            JSONObject form = getFormMetadata(name);
            if (form != null && form.getJSONObject("fields") != null) {
                declare(type, form.getJSONObject("fields"));
            }
            return type;
        });
    }

    private static void declare(DynamicObjectType type, JSONObject fields) {
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            String name = field.getKey();
            if (field.getValue() instanceof JSONObject) {
                DynamicObjectType rowType = new DynamicObjectType(name);
                declare(rowType, (JSONObject) field.getValue());
                type.registerProperty(new EntryProp(name, rowType));
                continue;
            }
            String[] kind = String.valueOf(field.getValue()).split(":", 2);
            if ("basedata".equals(kind[0])) {
                type.registerProperty(new BasedataProp(name, kind[1]));
            } else if ("mulbasedata".equals(kind[0])) {
                type.registerProperty(new MulBasedataProp(name, kind[1]));
            } else {
                type.registerProperty(new DynamicProperty(name));
            }
        }
    }

    /** The metadata of one form id, or null when no forms.json names it. */
    public static synchronized JSONObject getFormMetadata(String formId) {
        if (forms == null) {
            forms = new JSONObject();
            try {
                Enumeration<URL> urls = EntityMetadataCache.class.getClassLoader().getResources("forms.json");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        forms.putAll(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return forms.getJSONObject(formId);
    }
}
