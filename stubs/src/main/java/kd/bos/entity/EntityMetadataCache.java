// Stand-in for the host platform: entity types built from the project's form metadata (every
// "forms.json" on the class path: form id -> kind, plug-ins, typed fields). A form of kind "base"
// gives a BasedataEntityType. Field types: "basedata:<entity>", "mulbasedata:<entity>",
// "combo:<value>=<caption>,...", "mulcombo:<value>=<caption>,...", "integer[:<min>:<max>]",
// "localetext" (multi-language text), "text" (empty text, never null), "date" or "datetime", an
// entry as an object of its row fields, anything else a plain field. An entity that no metadata
// names gets a type whose properties grow as values are set. The form's "mustInput" lists the
// fields it makes must-input. An entity that a field refers to is known to the host.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.MulComboProp;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();
    private static JSONObject forms;

    public static MainEntityType getDataEntityType(String entityName) {
        MainEntityType known = TYPES.get(entityName);
        if (known != null) {
            return known;
        }
        JSONObject form = getFormMetadata(entityName);
        if (form != null && form.getString("entity") != null) {
            // a form on the records of another form's entity
            MainEntityType shared = getDataEntityType(form.getString("entity"));
            TYPES.putIfAbsent(entityName, shared);
            return shared;
        }
        MainEntityType type = form != null && "base".equals(form.getString("kind"))
            ? new BasedataEntityType(entityName) : new MainEntityType(entityName);
        if (form != null && form.getJSONObject("fields") != null) {
            declare(type, form.getJSONObject("fields"));
        }
        if (form != null && form.getJSONArray("mustInput") != null) {
            form.getJSONArray("mustInput").forEach(name -> ((DynamicProperty) type.getProperty(name.toString()))
                .setMustInput(true));
        }
        MainEntityType raced = TYPES.putIfAbsent(entityName, type);
        return raced == null ? type : raced;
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
                // the companion "<name>_id" property (its change flag goes with the field's)
                type.registerProperty(new DynamicProperty(name + "_id"));
            } else if ("mulbasedata".equals(kind[0])) {
                type.registerProperty(new MulBasedataProp(name, kind[1]));
            } else if ("combo".equals(kind[0])) {
                type.registerProperty(new ComboProp(name, comboItems(kind.length > 1 ? kind[1] : "")));
            } else if ("mulcombo".equals(kind[0])) {
                type.registerProperty(new MulComboProp(name, comboItems(kind.length > 1 ? kind[1] : "")));
            } else if ("integer".equals(kind[0])) {
                String[] range = kind.length > 1 ? kind[1].split(":") : new String[0];
                type.registerProperty(new IntegerProp(name,
                    new BigDecimal(range.length > 1 ? range[0] : String.valueOf(Integer.MIN_VALUE)),
                    new BigDecimal(range.length > 1 ? range[1] : String.valueOf(Integer.MAX_VALUE))));
            } else if ("localetext".equals(kind[0])) {
                type.registerProperty(new DynamicSimpleProperty(name, ILocaleString.class, null));
            } else if ("text".equals(kind[0])) {
                type.registerProperty(new DynamicSimpleProperty(name, String.class, ""));
            } else if ("boolean".equals(kind[0])) {
                type.registerProperty(new DynamicSimpleProperty(name, Boolean.class, null));
            } else if ("date".equals(kind[0]) || "datetime".equals(kind[0])) {
                type.registerProperty(new DynamicSimpleProperty(name, Date.class, null));
            } else {
                type.registerProperty(new DynamicProperty(name));
            }
        }
    }

    private static List<ValueMapItem> comboItems(String spec) {
        List<ValueMapItem> items = new ArrayList<>();
        for (String item : spec.split(",")) {
            if (!item.isBlank()) {
                String[] parts = item.split("=", 2);
                items.add(new ValueMapItem(parts[0].trim(), new LocaleString(parts.length > 1 ? parts[1].trim()
                    : parts[0].trim())));
            }
        }
        return items;
    }

    /** The metadata of one form id, or null when no forms.json names it. */
    public static synchronized JSONObject getFormMetadata(String formId) {
        if (forms == null) {
            forms = loadProjectMetadata("forms.json");
        }
        return forms.getJSONObject(formId);
    }

    /** Whether a field of some form refers to this entity as its (multi-select) base data. */
    public static synchronized boolean isReferencedEntity(String entity) {
        getFormMetadata(entity);
        return refersTo(forms, entity);
    }

    private static boolean refersTo(Object node, String entity) {
        if (node instanceof Map) {
            return ((Map<?, ?>) node).values().stream().anyMatch(value -> refersTo(value, entity));
        }
        if (node instanceof List) {
            return ((List<?>) node).stream().anyMatch(value -> refersTo(value, entity));
        }
        return ("basedata:" + entity).equals(node) || ("mulbasedata:" + entity).equals(node);
    }

    /** Every project metadata file of this name on the class path, merged into one object (in order). */
    public static JSONObject loadProjectMetadata(String fileName) {
        JSONObject merged = new JSONObject(true);
        try {
            Enumeration<URL> urls = EntityMetadataCache.class.getClassLoader().getResources(fileName);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    merged.putAll(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                        Feature.OrderedField));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return merged;
    }
}
