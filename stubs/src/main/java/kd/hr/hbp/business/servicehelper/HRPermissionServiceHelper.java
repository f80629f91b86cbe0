// Stand-in for the host platform: HR permission checks, answered from the same grant set as
// PermissionServiceHelper.
package kd.hr.hbp.business.servicehelper;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

public final class HRPermissionServiceHelper {

    private HRPermissionServiceHelper() {
    }

    public static boolean hasPerm(long userId, String entityNumber, String permItemId) {
        return PermissionServiceHelper.hasPermission(userId, entityNumber, permItemId);
    }
}
