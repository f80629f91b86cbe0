// Stand-in for the host platform: the in-memory lock table of records being worked on. A page
// gets the lock of an entity + primary key unless another page holds it; release frees every
// lock a page holds.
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

    public static synchronized void release(IFormView view) {
        LOCKS.values().removeIf(holder -> holder[0].equals(view.getPageId()));
    }
}
