// Stand-in for the host platform: the in-memory lock table of records being worked on. A page
// gets the lock of an entity + primary key unless another page holds it; release frees every
// lock a page holds (the form runtime does so when the page closes). A lock taken without a page (by entity, key and operation) is held until it
// is released the same way.
package kd.bos.form.operate;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.IFormView;

public final class MutexHelper {

    /** entity#pk -> {page id, operation}. */
    private static final Map<String, String[]> LOCKS = new HashMap<>();

    private MutexHelper() {
    }

    public static synchronized boolean require(IFormView view, String entityKey, Object pkId, String operationKey,
        boolean strict, StringBuilder errorMsg) {
        String key = entityKey + "#" + pkId;
        String[] holder = LOCKS.get(key);
        if (holder != null && !holder[0].equals(view.getPageId())) {
            errorMsg.append("The data is locked: another page is running \"").append(holder[1])
                .append("\" on it.");
            return false;
        }
        LOCKS.put(key, new String[] {view.getPageId(), operationKey});
        return true;
    }

    /** Takes the lock of a record for an operation without a page; false when anyone holds it. */
    public static synchronized boolean require(String entityKey, Object pkId, String operationKey,
        StringBuilder errorMsg) {
        String key = entityKey + "#" + pkId;
        String[] holder = LOCKS.get(key);
        if (holder != null) {
            errorMsg.append("The data is locked: \"").append(holder[1]).append("\" is running on it.");
            return false;
        }
        LOCKS.put(key, new String[] {"", operationKey});
        return true;
    }

    /** Frees the lock a record holds for an operation without a page. */
    public static synchronized void release(String entityKey, String operationKey, String pkId) {
        String key = entityKey + "#" + pkId;
        String[] holder = LOCKS.get(key);
        if (holder != null && holder[0].isEmpty() && holder[1].equals(operationKey)) {
            LOCKS.remove(key);
        }
    }

    public static synchronized void release(IFormView view) {
        LOCKS.values().removeIf(holder -> holder[0].equals(view.getPageId()));
    }
}
