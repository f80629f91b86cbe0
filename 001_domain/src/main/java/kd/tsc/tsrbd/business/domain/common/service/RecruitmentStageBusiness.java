package kd.tsc.tsrbd.business.domain.common.service;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 招聘环节业务类
 *
 * <p>Reads recruitment stages (tsrbd_recrustgnew) by number or by primary key.</p>
 */
public class RecruitmentStageBusiness {

    private static final HRBaseServiceHelper STAGE_HELPER =
        new HRBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_RECRUSTGNEW);

    private RecruitmentStageBusiness() {
    }

    /**
     * @param number the stage number, e.g. 10030_S
     * @return the stage of that number, or null when there is none
     */
    public static DynamicObject getStageByNumber(String number) {
        return STAGE_HELPER.loadDynamicObject(new QFilter("number", "=", number));
    }

    /**
     * @param pks stage ids
     * @return the stages found, by id
     */
    public static Map<Long, DynamicObject> getDyMapByPkList(Object[] pks) {
        Map<Long, DynamicObject> stages = new LinkedHashMap<>();
        Arrays.stream(STAGE_HELPER.loadDynamicObjectArray(pks))
            .forEach(stage -> stages.put(stage.getLong("id"), stage));
        return stages;
    }
}
