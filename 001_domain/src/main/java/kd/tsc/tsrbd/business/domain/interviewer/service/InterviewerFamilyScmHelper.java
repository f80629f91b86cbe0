package kd.tsc.tsrbd.business.domain.interviewer.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.business.domain.offer.service.helper.JobFamilyScmHelper;
import kd.tsc.tsrbd.common.constants.InterviewerConstants;
import kd.tsc.tsrbd.common.utils.ExtractParamToListUtil;

/**
 * 面试官适用的职位体系方案帮助类
 *
 * <p>The job model of JobFamilyScmHelper as an interviewer type uses it: families and classes
 * (hbjm_jobfamilyhr, hbjm_jobclasshr) belong to a job scheme ("jobscm"), a class to a family
 * ("jobfamily"); the scheme's job levels (hbjm_joblevelhr) are those of its level dimension
 * ("joblevelscm"), ranked by "joblevelseq"; a class may limit them to its own range
 * ("lowjoblevel".."highjoblevel").</p>
 */
public class InterviewerFamilyScmHelper {

    private InterviewerFamilyScmHelper() {
    }

    private static HRBaseServiceHelper helper(String entity) {
        return ServiceHelperCache.getHrBaseServiceHelper(entity);
    }

    /**
     * 职位体系方案过滤：启用的方案，及当前所选方案
     */
    public static QFilter getJobScmFilter(DynamicObject jobScm) {
        return JobFamilyScmHelper.getJobScmFilter(jobScm);
    }

    /**
     * 可面职位族过滤：方案下的职位族，已选的除外
     *
     * @param jobFamilyEntry the family rows of the interviewer type ("jobfamilyhr")
     */
    public static QFilter getJobFamilyFilter(DynamicObject jobScm, DynamicObjectCollection jobFamilyEntry) {
        return new QFilter(InterviewerConstants.JOBSCM, "=", jobScm.getPkValue())
            .and(new QFilter("id", "not in",
                ExtractParamToListUtil.extractParamToList(jobFamilyEntry, InterviewerConstants.JOBFAMILYHR)));
    }

    /**
     * 可面职位类过滤：方案下、已选职位族的职位类，已选的除外
     *
     * @param jobClassEntry the class rows of the interviewer type ("jobclasshr")
     */
    public static QFilter getJobClassFilter(DynamicObject jobScm, DynamicObjectCollection jobFamilyEntry,
        DynamicObjectCollection jobClassEntry) {
        return new QFilter(InterviewerConstants.JOBSCM, "=", jobScm.getPkValue())
            .and(new QFilter(InterviewerConstants.JOBFAMILY, "in",
                ExtractParamToListUtil.extractParamToList(jobFamilyEntry, InterviewerConstants.JOBFAMILYHR)))
            .and(new QFilter("id", "not in",
                ExtractParamToListUtil.extractParamToList(jobClassEntry, InterviewerConstants.JOBCLASSHR)));
    }

    /**
     * @return the job level dimension the family's levels come from in the scheme, or null
     */
    public static DynamicObject getJobLevel(DynamicObject jobScm, DynamicObject jobFamily) {
        return jobScm == null || jobFamily == null ? null : jobScm.getDynamicObject(InterviewerConstants.JOBLEVELSCM);
    }

    /**
     * @return the level range the class sets in the scheme: "lowjoblevel" and "highjoblevel" (empty
     *         when it sets none)
     */
    public static Map<String, DynamicObject> getJobLevelRange(DynamicObject jobScm, DynamicObject jobClass) {
        Map<String, DynamicObject> range = new HashMap<>(2);
        DynamicObject stored = jobScm == null || jobClass == null ? null
            : helper(InterviewerConstants.HBJM_JOBCLASSHR).loadSingle(jobClass.getPkValue());
        if (stored != null) {
            range.put(InterviewerConstants.LOWJOBLEVEL, stored.getDynamicObject(InterviewerConstants.LOWJOBLEVEL));
            range.put(InterviewerConstants.HIGHJOBLEVEL, stored.getDynamicObject(InterviewerConstants.HIGHJOBLEVEL));
        }
        return range;
    }

    /**
     * @return the family of the stored job class, or null
     */
    public static DynamicObject getJobFamilyByJobClass(DynamicObject jobClass) {
        DynamicObject stored = jobClass == null ? null
            : helper(InterviewerConstants.HBJM_JOBCLASSHR).loadSingle(jobClass.getPkValue());
        return stored == null ? null : stored.getDynamicObject(InterviewerConstants.JOBFAMILY);
    }

    /**
     * @param jobLevelScm a job level dimension
     * @return the numbers of its lowest ("lowjoblevel") and highest ("highjoblevel") level (empty
     *         when it has none)
     */
    public static Map<String, String> getJobLevelHR(DynamicObject jobLevelScm) {
        Map<String, String> range = new HashMap<>(2);
        DynamicObject[] levels = helper(InterviewerConstants.HBJM_JOBLEVELHR).loadDynamicObjectArray(
            new QFilter[] {new QFilter(InterviewerConstants.JOBLEVELSCM, "=", jobLevelScm.getPkValue())},
            InterviewerConstants.JOBLEVELSEQ);
        if (levels.length > 0) {
            range.put(InterviewerConstants.LOWJOBLEVEL, levels[0].getString("number"));
            range.put(InterviewerConstants.HIGHJOBLEVEL, levels[levels.length - 1].getString("number"));
        }
        return range;
    }

    /**
     * @param jobLevelNumbers level numbers by range end
     * @return the ids of those levels by range end (ends whose level is gone left out)
     */
    public static Map<String, Long> getjobLevelRangeId(Map<String, String> jobLevelNumbers) {
        Map<String, Long> ids = new HashMap<>(2);
        jobLevelNumbers.forEach((end, number) -> {
            DynamicObject level = helper(InterviewerConstants.HBJM_JOBLEVELHR)
                .loadDynamicObject(new QFilter("number", "=", number));
            if (level != null) {
                ids.put(end, level.getLong("id"));
            }
        });
        return ids;
    }

    /**
     * 低职级过滤：方案的职级中，在职位类范围内且不高于所选高职级的
     */
    public static QFilter getLowJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
        DynamicObject highJobLevel) {
        return JobFamilyScmHelper.getLowJobLevelFilter(jobScm, jobFamily, jobClass, highJobLevel);
    }

    /**
     * 高职级过滤：方案的职级中，在职位类范围内且不低于所选低职级的
     */
    public static QFilter getHighJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
        DynamicObject lowJobLevel) {
        return JobFamilyScmHelper.getHighJobLevelFilter(jobScm, jobFamily, jobClass, lowJobLevel);
    }
}
