package kd.tsc.tsrbd.business.domain.interviewer.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.InterviewerConstants;
import kd.tsc.tsrbd.common.constants.TSCMetaDataConstants;

/**
 * 面试官类型与面试官等级查询
 *
 * <p>Interviewer types (tsrbd_intvertype) and the interviewer levels of a type
 * (tsrbd_intverlevel: level name "intverlevel", type "interviewertype", rank ranges).</p>
 */
public class InterviewerQueryHelper {

    public static final HRBaseServiceHelper typeServiceHelper =
        new HRBaseServiceHelper(TSCMetaDataConstants.TSRBD_INTVERTYPE);

    public static final HRBaseServiceHelper levelServiceHelper =
        new HRBaseServiceHelper(TSCMetaDataConstants.TSRBD_INTVERLEVEL);

    private InterviewerQueryHelper() {
    }

    /**
     * @return the stored interviewer type, or null
     */
    public static DynamicObject getInterviewerTypeById(Long id) {
        return typeServiceHelper.loadSingle(id);
    }

    /**
     * @return the stored interviewer level, or null
     */
    public static DynamicObject getIntvLevelById(Long id) {
        return levelServiceHelper.loadSingle(id);
    }

    /**
     * @return the levels of an interviewer type, by number
     */
    public static DynamicObject[] getAllIntvLevelByIntvTypeId(Long intvTypeId) {
        return levelServiceHelper.loadDynamicObjectArray(
            new QFilter[] {new QFilter(InterviewerConstants.INTERVIEWERTYPE, "=", intvTypeId)}, "number");
    }

    /**
     * @return the level of this number, or null
     */
    public static DynamicObject getIntvLevelByNum(String number) {
        return levelServiceHelper.loadDynamicObject(new QFilter("number", "=", number));
    }

    /**
     * @return a level of the type with this level name, or null
     */
    public static DynamicObject getIntvLevelByTypeAndLevel(DynamicObject intvType, String intvLevel) {
        return levelServiceHelper.loadDynamicObject(new QFilter[] {
            new QFilter(InterviewerConstants.INTERVIEWERTYPE, "=", intvType == null ? null : intvType.getPkValue()),
            new QFilter(InterviewerConstants.INTVERLEVEL, "=", intvLevel)});
    }
}
