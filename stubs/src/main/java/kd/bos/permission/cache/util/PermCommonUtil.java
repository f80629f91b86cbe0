// Stand-in for the host platform: permission helpers. The org view scheme that controls an org
// field is the administrative view "01".
package kd.bos.permission.cache.util;

import kd.bos.dataentity.metadata.IDataEntityType;

public final class PermCommonUtil {
    private PermCommonUtil() {
    }

    public static String getPermOrgViewSchemeByOrgField(IDataEntityType entityType, String orgField) {
        return "01";
    }
}
