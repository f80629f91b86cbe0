// Stand-in for the host platform: the stored value of a multi-language text field, a map from
// language id to text; it reads as the text of the current language (zh_CN), else any text held.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class OrmLocaleValue extends HashMap<String, String> implements ILocaleString {
    private static final long serialVersionUID = 1L;
    static final String CURRENT = "zh_CN";

    public OrmLocaleValue() {
    }

    public OrmLocaleValue(String value) {
        setLocaleValue(value);
    }

    @Override
    public String getLocaleValue() {
        String value = get(CURRENT);
        return value != null || isEmpty() ? value : values().iterator().next();
    }

    @Override
    public String getLocaleValue_zh_CN() {
        return get(CURRENT);
    }

    @Override
    public void setLocaleValue(String value) {
        put(CURRENT, value);
    }

    @Override
    public String toString() {
        String value = getLocaleValue();
        return value == null ? "" : value;
    }
}
