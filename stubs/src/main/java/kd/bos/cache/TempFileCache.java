// Stand-in for the host platform: the cache of uploaded temporary files, kept in memory by url.
package kd.bos.cache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TempFileCache {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Keeps a file's content under its url (what an upload does). */
    public void put(String url, byte[] content) {
        files.put(url, content.clone());
    }

    /** The content of the file kept under the url, or null when there is none. */
    public InputStream getInputStream(String url) {
        byte[] content = url == null ? null : files.get(url);
        return content == null ? null : new ByteArrayInputStream(content);
    }
}
