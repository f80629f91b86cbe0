// Stand-in for the host platform: the HR cache of one application, shared by all its pages.
package kd.hr.hbp.common.cache;

public interface IHRAppCache {
    /** The value kept under the key as the given type, or null. */
    <T> T get(String key, Class<T> type);

    void put(String key, Object value);
}
