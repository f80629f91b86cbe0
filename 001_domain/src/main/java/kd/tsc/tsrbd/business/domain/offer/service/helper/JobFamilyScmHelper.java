package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.common.constants.JobScmConstants;

/**
 * 职位体系（职能序列、职务族、职务种类、职层、职等）F7过滤帮助类
 *
 * <p>Sequences, families and classes belong to a job scheme through their field jobscm. A scheme's
 * job levels are those of its level dimension (joblevelscm), ordered by joblevelseq; its grades
 * those of its grade dimension (jobgradescm), ordered by jobgradeseq. A job class (or family) may
 * limit the levels and grades to its own range (lowjoblevel..highjoblevel,
 * lowjobgrade..highjobgrade).</p>
 */
public class JobFamilyScmHelper {

    private static final String LEVEL = "level";

    private static final String GRADE = "grade";

    private JobFamilyScmHelper() {
    }

    /**
     * @param jobScm the scheme chosen, or null
     * @return enabled job schemes, and the one chosen
     */
    public static QFilter getJobScmFilter(DynamicObject jobScm) {
        QFilter filter = new QFilter("enable", "=", "1");
        return jobScm == null ? filter : filter.or("id", "=", jobScm.getPkValue());
    }

    /**
     * @return the job sequences of the scheme, and the one chosen (if any)
     */
    public static QFilter getJobSeqFilter(DynamicObject jobScm, DynamicObject jobSeq) {
        return keepShown(schemeFilter(jobScm), jobSeq);
    }

    /**
     * @param families the families to keep shown (e.g. the one chosen)
     * @return the job families of the scheme, and the listed ones
     */
    public static QFilter getJobFamilyFilter(DynamicObject jobScm, List<DynamicObject> families) {
        QFilter filter = schemeFilter(jobScm);
        if (families.isEmpty()) {
            return filter;
        }
        return filter.or("id", "in", families.stream().map(DynamicObject::getPkValue).collect(Collectors.toList()));
    }

    /**
     * @return the job classes of the scheme, and the one chosen (if any)
     */
    public static QFilter getJobClassFilter(DynamicObject jobScm, DynamicObject jobClass) {
        return keepShown(schemeFilter(jobScm), jobClass);
    }

    /**
     * @return the scheme's levels in the range of the class (else family), not above the high level chosen
     */
    public static QFilter getLowJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
        DynamicObject highJobLevel) {
        return rangeFilter(LEVEL, jobScm, jobClass != null ? jobClass : jobFamily, highJobLevel, "<=");
    }

    /**
     * @return the scheme's levels in the range of the class (else family), not below the low level chosen
     */
    public static QFilter getHighJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily,
        DynamicObject jobClass, DynamicObject lowJobLevel) {
        return rangeFilter(LEVEL, jobScm, jobClass != null ? jobClass : jobFamily, lowJobLevel, ">=");
    }

    /**
     * @return the scheme's grades in the range of the class (else family), not above the high grade chosen
     */
    public static QFilter getLowJobGradeFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
        DynamicObject highJobGrade) {
        return rangeFilter(GRADE, jobScm, jobClass != null ? jobClass : jobFamily, highJobGrade, "<=");
    }

    /**
     * @return the scheme's grades in the range of the class (else family), not below the low grade chosen
     */
    public static QFilter getHighJobGradeFilter(DynamicObject jobScm, DynamicObject jobFamily,
        DynamicObject jobClass, DynamicObject lowJobGrade) {
        return rangeFilter(GRADE, jobScm, jobClass != null ? jobClass : jobFamily, lowJobGrade, ">=");
    }

    private static QFilter schemeFilter(DynamicObject jobScm) {
        return new QFilter(JobScmConstants.JOB_SCM, "=", jobScm.getPkValue());
    }

    private static QFilter keepShown(QFilter filter, DynamicObject chosen) {
        return chosen == null ? filter : filter.or("id", "=", chosen.getPkValue());
    }

    /**
     * Levels (or grades) of the scheme's dimension, within the owner's range where it sets one, and
     * compared by sequence with the other end of the range chosen.
     */
    private static QFilter rangeFilter(String kind, DynamicObject jobScm, DynamicObject owner,
        DynamicObject otherEnd, String compare) {
        String seq = "job" + kind + "seq";
        QFilter filter = new QFilter("job" + kind + "scm", "=", jobScm.getLong("job" + kind + "scm.id"));
        DynamicObject low = owner == null ? null : owner.getDynamicObject("lowjob" + kind);
        DynamicObject high = owner == null ? null : owner.getDynamicObject("highjob" + kind);
        if (low != null) {
            filter.and(seq, ">=", low.getInt(seq));
        }
        if (high != null) {
            filter.and(seq, "<=", high.getInt(seq));
        }
        if (otherEnd != null) {
            filter.and(seq, compare, otherEnd.getInt(seq));
        }
        return filter;
    }
}
