// Stand-in for the host platform: permission helpers. The org view scheme that controls an org
// field is what a caller set for (entity, field); a field not set uses the administrative view "01".
package kd.bos.permission.cache.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.IDataEntityType;

public final class PermCommonUtil {
    private static final Map<List<String>, String> VIEW_SCHEMES = new ConcurrentHashMap<>();

    private PermCommonUtil() {
    }

    public static void setPermOrgViewScheme(String entityNumber, String orgField, String viewNumber) {
        VIEW_SCHEMES.put(List.of(entityNumber, orgField), viewNumber);
    }

    public static String getPermOrgViewSchemeByOrgField(IDataEntityType entityType, String orgField) {
        return VIEW_SCHEMES.getOrDefault(List.of(entityType.getName(), orgField), "01");
    }
}
