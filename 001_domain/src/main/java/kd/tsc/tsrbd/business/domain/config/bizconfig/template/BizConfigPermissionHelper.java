/*
 * Tells whether the current user holds the view or the edit permission item on the business
 * configuration data entity of the tsrbd application. Both checks go through one shared call to
 * the platform permission service, so they differ only in the item they ask for.
 */
package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 业务配置权限：配置页面的数据都存于业务配置数据（tsrbd_businessconfigdata），按其查询、修改权限判断
 */
public class BizConfigPermissionHelper {

    private BizConfigPermissionHelper() {
    }

    /**
     * @return whether the current user may view business configuration
     */
    public static boolean hasView() {
        return has(PermItemConstants.PERM_ID_VIEW);
    }

    /**
     * @return whether the current user may change business configuration
     */
    public static boolean hasEdit() {
        return has(PermItemConstants.PERM_ID_EDIT);
    }

    /**
     * Checks against the user of the current request each time; nothing is kept between calls
     * here.
     */
    private static boolean has(String permItem) {
        return PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(), "tsrbd",
            TSRBDMetaDataConstants.TSRBD_BUSINESSCONFIGDATA, permItem);
    }
}
