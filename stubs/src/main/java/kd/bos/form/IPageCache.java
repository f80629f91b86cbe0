// Stand-in for the host platform: the text cache of one open page (kept as long as the page is open).
package kd.bos.form;

public interface IPageCache {

    String get(String key);

    void put(String key, String value);

    void remove(String key);

    void saveChanges();
}
