/*
 * Recomputes the status of every record returned by SecuserHelper.querySecUserInfoList against the
 * current time, then saves all of them in one call. The dates are compared as the text produced by
 * HRDateTimeUtils.format, so their ordering follows that text.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.task;

import java.util.Date;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecuserHelper;
import kd.tsc.tsrbd.common.constants.seclevel.SeclevelConstants;

/**
 * 更新人员安全等级限制数据的状态
 */
public class SecuserLevelTask extends AbstractTask {
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        DynamicObject[] dynamicObjects = SecuserHelper.querySecUserInfoList();
        Date date =new Date();
        Date effectivedate;
        String effectiveText;
        Date expirationdate;
        String expirationText;
        // Formatted once, so every record is judged against the same moment.
        String now = HRDateTimeUtils.format(date);
        for (DynamicObject dynamicObject : dynamicObjects) {
            effectivedate = dynamicObject.getDate("effectivedate");
            effectiveText = HRDateTimeUtils.format(effectivedate);
            expirationdate = dynamicObject.getDate("expirationdate");
            expirationText = HRDateTimeUtils.format(expirationdate);
            // Before the effective text the status is waiting; from the effective text through the
            // expiration text, both ends inclusive, it is effective; after that it is invalid.
            // E.g. a now equal to the expiration text still counts as effective.
            if (now.compareTo(effectiveText) < 0) {
                dynamicObject.set("status", SeclevelConstants.STATUS_WAIT);
            } else if (now.compareTo(effectiveText) >= 0 && now.compareTo(expirationText) <= 0) {
                dynamicObject.set("status", SeclevelConstants.STATUS_EFF);
            } else {
                dynamicObject.set("status", SeclevelConstants.STATUS_INV);
            }
        }
        // Saves every record, including those whose status did not change.
        SecuserHelper.saveSecUserInfoList(dynamicObjects);
    }
}
