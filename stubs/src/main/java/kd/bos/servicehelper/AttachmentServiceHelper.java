// Stand-in for the host platform: the attachments uploaded to an attachment panel of a record,
// kept in memory per (form id, primary key, panel key) when the record's page saves. Each
// attachment is a map such as {"uid", "name", "url", "size"}.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AttachmentServiceHelper {
    private static final Map<List<String>, List<Map<String, Object>>> ATTACHMENTS = new ConcurrentHashMap<>();

    private AttachmentServiceHelper() {
    }

    /** The page of a record saves: the panel's attachments are those it shows. */
    public static void save(String formId, Object pkId, String attachKey, List<Map<String, Object>> attachments) {
        ATTACHMENTS.put(key(formId, pkId, attachKey), new ArrayList<>(attachments));
    }

    /** The attachments of the panel of a record, oldest first. */
    public static List<Map<String, Object>> getAttachments(String formId, Object pkId, String attachKey) {
        return new ArrayList<>(ATTACHMENTS.getOrDefault(key(formId, pkId, attachKey), List.of()));
    }

    private static List<String> key(String formId, Object pkId, String attachKey) {
        return List.of(formId, String.valueOf(pkId), attachKey);
    }
}
