// Stand-in for the host platform: a text with a value per language; here one value serves all.
package kd.bos.dataentity.entity;

public interface ILocaleString {
    String getLocaleValue();

    String getLocaleValue_zh_CN();

    void setLocaleValue(String value);
}
