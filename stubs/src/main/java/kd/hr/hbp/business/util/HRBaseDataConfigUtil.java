// Stand-in for the host platform: the HR base data configuration of an entity, e.g. whether its
// records go through audit ("auditcheck"). A caller sets it per entity; an entity not configured
// has audit off.
package kd.hr.hbp.business.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HRBaseDataConfigUtil {
    private static final Map<String, Map<String, Object>> CONFIGS = new ConcurrentHashMap<>();

    private HRBaseDataConfigUtil() {
    }

    public static void setStatus(String entityNumber, Map<String, Object> status) {
        CONFIGS.put(entityNumber, new HashMap<>(status));
    }

    public static Map<String, Object> getStatus(String entityNumber) {
        Map<String, Object> status = new HashMap<>();
        status.put("auditcheck", Boolean.FALSE);
        status.putAll(CONFIGS.getOrDefault(entityNumber, Map.of()));
        return status;
    }
}
