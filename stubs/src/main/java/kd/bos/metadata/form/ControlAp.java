// Stand-in for the host platform: design metadata of a control built in code. createControl gives
// the control's runtime metadata as a map: "id" and "key" (its key) and each property that was set.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

public abstract class ControlAp {
    private String key;
    private String id;
    private LocaleString name;
    private String foreColor;
    private Integer fontSize;
    private Boolean clickable;
    private Style style;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("id", key);
        control.put("key", key);
        put(control, "name", name == null ? null : name.toString());
        put(control, "foreColor", foreColor);
        put(control, "fontSize", fontSize);
        put(control, "clickable", clickable);
        put(control, "style", style == null ? null : style.toMap());
        return control;
    }

    /** Puts a property into the runtime metadata when it was set. */
    protected static void put(Map<String, Object> control, String name, Object value) {
        if (value != null) {
            control.put(name, value);
        }
    }
}
