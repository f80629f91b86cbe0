// Stand-in for the host platform: the cache of one application, shared by all its pages.
package kd.bos.entity.cache;

public interface IAppCache {
    /** The value kept under the key as the given type, or null. */
    <T> T get(String key, Class<T> type);

    void put(String key, Object value);

    void remove(String key);
}
