package kd.tsc.tsrbd.business.domain.interviewer.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.InterviewerConstants;

/**
 * 面试官适用的职位体系方案帮助类
 *
 * <p>The job model an interviewer type draws on: job families (hbjm_jobfamilyhr) belong to a job
 * scheme ("jobscm"), job classes (hbjm_jobclasshr) to a family ("jobfamily"). In a scheme, a
 * family has a job level dimension (hbjm_jobfamilyscm: jobscm, jobfamily, joblevelscm) and a class
 * may have a level range (hbjm_jobclassscm: jobscm, jobclass, lowjoblevel, highjoblevel). Job
 * levels (hbjm_joblevelhr) belong to a dimension ("joblevelscm") and rank by "joblevelseq".</p>
 */
public class InterviewerFamilyScmHelper {

    private InterviewerFamilyScmHelper() {
    }

    private static HRBaseServiceHelper helper(String entity) {
        return ServiceHelperCache.getHrBaseServiceHelper(entity);
    }

    private static List<Object> ids(DynamicObjectCollection rows, String field) {
        List<Object> ids = new ArrayList<>(rows.size());
        rows.forEach(row -> ids.add(row.getLong(field + ".id")));
        return ids;
    }

    /**
     * 职位体系方案过滤：启用的方案，及当前所选方案
     */
    public static QFilter getJobScmFilter(DynamicObject jobScm) {
        QFilter filter = new QFilter("enable", "=", "1");
        return jobScm == null ? filter : filter.or(new QFilter("id", "=", jobScm.getPkValue()));
    }

    /**
     * 可面职位族过滤：方案下的职位族，已选的除外
     *
     * @param jobFamilyEntry the family rows of the interviewer type ("jobfamilyhr")
     */
    public static QFilter getJobFamilyFilter(DynamicObject jobScm, DynamicObjectCollection jobFamilyEntry) {
        return new QFilter(InterviewerConstants.JOBSCM, "=", jobScm.getPkValue())
            .and(new QFilter("id", "not in", ids(jobFamilyEntry, InterviewerConstants.JOBFAMILYHR)));
    }

    /**
     * 可面职位类过滤：已选职位族下的职位类，已选的除外
     *
     * @param jobClassEntry the class rows of the interviewer type ("jobclasshr")
     */
    public static QFilter getJobClassFilter(DynamicObject jobScm, DynamicObjectCollection jobFamilyEntry,
        DynamicObjectCollection jobClassEntry) {
        return new QFilter(InterviewerConstants.JOBFAMILY, "in", ids(jobFamilyEntry, InterviewerConstants.JOBFAMILYHR))
            .and(new QFilter(InterviewerConstants.JOBFAMILY + "." + InterviewerConstants.JOBSCM, "=",
                jobScm.getPkValue()))
            .and(new QFilter("id", "not in", ids(jobClassEntry, InterviewerConstants.JOBCLASSHR)));
    }

    /**
     * @return the job level dimension of the family in the scheme, or null
     */
    public static DynamicObject getJobLevel(DynamicObject jobScm, DynamicObject jobFamily) {
        if (jobScm == null || jobFamily == null) {
            return null;
        }
        DynamicObject familyScm = helper(InterviewerConstants.HBJM_JOBFAMILYSCM).loadDynamicObject(new QFilter[] {
            new QFilter(InterviewerConstants.JOBSCM, "=", jobScm.getPkValue()),
            new QFilter(InterviewerConstants.JOBFAMILY, "=", jobFamily.getPkValue())});
        return familyScm == null ? null : familyScm.getDynamicObject(InterviewerConstants.JOBLEVELSCM);
    }

    /**
     * @return the level range the scheme sets for the class: "lowjoblevel" and "highjoblevel"
     *         (empty when it sets none)
     */
    public static Map<String, DynamicObject> getJobLevelRange(DynamicObject jobScm, DynamicObject jobClass) {
        Map<String, DynamicObject> range = new HashMap<>(2);
        if (jobScm == null || jobClass == null) {
            return range;
        }
        DynamicObject classScm = helper(InterviewerConstants.HBJM_JOBCLASSSCM).loadDynamicObject(new QFilter[] {
            new QFilter(InterviewerConstants.JOBSCM, "=", jobScm.getPkValue()),
            new QFilter(InterviewerConstants.JOBCLASS, "=", jobClass.getPkValue())});
        if (classScm != null) {
            range.put(InterviewerConstants.LOWJOBLEVEL, classScm.getDynamicObject(InterviewerConstants.LOWJOBLEVEL));
            range.put(InterviewerConstants.HIGHJOBLEVEL, classScm.getDynamicObject(InterviewerConstants.HIGHJOBLEVEL));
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
     * 低职级过滤：可面职级中不高于所选高职级的
     */
    public static QFilter getLowJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
        DynamicObject highJobLevel) {
        QFilter filter = getJobLevelFilter(jobScm, jobFamily, jobClass);
        return highJobLevel == null ? filter : filter.and(new QFilter(InterviewerConstants.JOBLEVELSEQ, "<=",
            highJobLevel.getInt(InterviewerConstants.JOBLEVELSEQ)));
    }

    /**
     * 高职级过滤：可面职级中不低于所选低职级的
     */
    public static QFilter getHighJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
        DynamicObject lowJobLevel) {
        QFilter filter = getJobLevelFilter(jobScm, jobFamily, jobClass);
        return lowJobLevel == null ? filter : filter.and(new QFilter(InterviewerConstants.JOBLEVELSEQ, ">=",
            lowJobLevel.getInt(InterviewerConstants.JOBLEVELSEQ)));
    }

    /**
     * The levels of the family's dimension in the scheme, within the range the scheme sets for the class.
     */
    private static QFilter getJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass) {
        DynamicObject jobLevelScm = getJobLevel(jobScm, jobFamily);
        QFilter filter = new QFilter(InterviewerConstants.JOBLEVELSCM, "=",
            jobLevelScm == null ? 0L : jobLevelScm.getPkValue());
        Map<String, DynamicObject> range = getJobLevelRange(jobScm, jobClass);
        DynamicObject low = range.get(InterviewerConstants.LOWJOBLEVEL);
        DynamicObject high = range.get(InterviewerConstants.HIGHJOBLEVEL);
        if (low != null && high != null) {
            String seq = InterviewerConstants.JOBLEVELSEQ;
            filter.and(new QFilter(seq, ">=", low.getInt(seq))).and(new QFilter(seq, "<=", high.getInt(seq)));
        }
        return filter;
    }
}
