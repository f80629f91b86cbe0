package kd.tsc.tsrbd.business.domain.applyprogress;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.ApplyProgressConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;

/**
 * 应聘进展配置服务
 *
 * <p>Reads the application-progress configuration of a recruitment type, the stages and statuses
 * its rows are still missing, and the user's permissions on the configuration.</p>
 */
public class ApplyProgressService {

    private ApplyProgressService() {
    }

    /**
     * @return whether the current user may view the application-progress configuration
     */
    public static boolean hasViewPermission() {
        return hasPermission(PermItemConstants.PERM_ID_VIEW);
    }

    /**
     * @return whether the current user may modify the application-progress configuration
     */
    public static boolean hasModifyPermission() {
        return hasPermission(PermItemConstants.PERM_ID_EDIT);
    }

    private static boolean hasPermission(String permItemId) {
        return HRPermissionServiceHelper.hasPerm(RequestContext.get().getCurrUserId(),
            TSRBDMetaDataConstants.TSRBD_APPPRGS_CONFIG, permItemId);
    }

    /**
     * @param recruTypId the recruitment type
     * @return its configuration (tsrbd_apply_progress), or null when it has none
     */
    public static DynamicObject getApplyProgressByReCruTyp(Long recruTypId) {
        return new HRBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_APPLY_PROGRESS)
            .loadDynamicObject(new QFilter(ApplyProgressConstants.FIELD_RECRUTYP, "=", recruTypId));
    }

    /**
     * @param ids the records the configuration's rows already hold
     * @param entityKey the base data of the rows: stages or statuses
     * @return the enabled records not yet in the rows, by number
     */
    public static DynamicObject[] listApplyProgressEntry(List<Long> ids, String entityKey) {
        return new HRBaseServiceHelper(entityKey).loadDynamicObjectArray(
            new QFilter[] {new QFilter("id", "not in", ids), new QFilter("enable", "=", "1")}, "number");
    }
}
