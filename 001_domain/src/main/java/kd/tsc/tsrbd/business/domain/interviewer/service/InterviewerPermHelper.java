package kd.tsc.tsrbd.business.domain.interviewer.service;

import java.util.Map;

import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.TSCMetaDataConstants;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 面试官类型、等级的操作权限
 *
 * <p>Whether the current user holds the permission item of an operation on interviewer types or
 * levels: "modify" needs the edit item, any other operation the item of its own key.</p>
 */
public class InterviewerPermHelper {

    private static final InterviewerPermHelper INSTANCE = new InterviewerPermHelper();

    private static final Map<String, String> OPERATION_PERM_ITEMS = Map.of("modify", PermItemConstants.PERM_ID_EDIT);

    private InterviewerPermHelper() {
    }

    public static InterviewerPermHelper getInstance() {
        return INSTANCE;
    }

    public boolean verifyHasIntvTypePerm(String operationKey) {
        return verify(TSCMetaDataConstants.TSRBD_INTVERTYPE, operationKey);
    }

    public boolean verifyHasIntvLevelPerm(String operationKey) {
        return verify(TSCMetaDataConstants.TSRBD_INTVERLEVEL, operationKey);
    }

    private boolean verify(String entity, String operationKey) {
        return HRPermissionServiceHelper.hasPerm(TSCRequestContext.getUserId(), entity,
            OPERATION_PERM_ITEMS.getOrDefault(operationKey, operationKey));
    }
}
