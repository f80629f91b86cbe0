// Stand-in for the host platform: a multi-language text holding one value for every language.
package kd.bos.dataentity.entity;

import java.io.Serializable;

public class LocaleString implements ILocaleString, Serializable {
    private static final long serialVersionUID = 1L;
    private String value;

    public LocaleString() {
    }

    public LocaleString(String value) {
        this.value = value;
    }

    /** The text given for one language; here it serves every language. */
    public LocaleString(String localeId, String value) {
        this.value = value;
    }

    /** The text for one language; the current language's text, else the first one given, serves all. */
    public void setItem(String localeId, String value) {
        if (this.value == null || OrmLocaleValue.CURRENT.equals(localeId)) {
            this.value = value;
        }
    }

    @Override
    public String getLocaleValue() {
        return value;
    }

    @Override
    public String getLocaleValue_zh_CN() {
        return value;
    }

    @Override
    public void setLocaleValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
