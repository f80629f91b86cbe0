// Stand-in for the host platform: developer portal helpers. A page permission is the current
// user's permission item on the page's form, answered by PermissionServiceHelper.
package kd.bos.devportal.common.util;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public final class AppUtils {

    private AppUtils() {
    }

    public static boolean checkPagePermission(String pageNumber, String permItemId) {
        return PermissionServiceHelper.hasPermission(RequestContext.get().getCurrUserId(), pageNumber, permItemId);
    }
}
