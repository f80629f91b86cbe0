/*
 * Holds the page and field keys for job-level, job-grade and job-sequence settings as implicitly
 * public static final Strings; several values repeat keys in InterviewerConstants, such as
 * "joblevelscm" and "lowjoblevel".
 */
package kd.tsc.tsrbd.common.constants;

public interface JobScmConstants {
    // 职层维度-职层页面
    String PAGE_JOBLEVELSCM = "hbjm_joblevelscmhr";

    // 职等维度-职等
    String PAGE_JOBGRADESCM = "hbjm_jobgradescmhr";

    // 职层配置
    String PAGE_ENTITY = "entryentity";

    /**
     * Uses an underscore, unlike the other keys here; JOBGRADE_NUMBER follows the same pattern.
     */
    String JOBLEVEL_NUMBER = "joblevel_number";

    String JOBGRADE_NUMBER = "jobgrade_number";

    // 职务种类
    String PAGE_JOBCLASSSCM = "hbjm_jobclassscm";

    // 职务族
    String PAGE_JOBFAMILYSCM = "hbjm_jobfamilyscm";

    // 职能序列
    String PAGE_JOBSEQSCM = "hbjm_jobseqscm";

    // 职层维度
    String JOBLEVELSCM = "joblevelscm";

    // 职等维度
    String JOBGRADESCM = "jobgradescm";

    // 职层维度-职层范围起始
    String LOW_JOBLEVEL = "lowjoblevel";

    // 职层维度-职层范围截至
    String HIGH_JOBLEVEL = "highjoblevel";

    // 职等
    String FIELD_JOBGRADE = "jobgrade";

    // 职等范围-职等起始
    String LOW_JOBGRADE = "lowjobgrade";

    // 职等范围-职等截至
    String HIGH_JOBGRADE = "highjobgrade";

    String PAGE_HBJM_JOBSCMHR = "hbjm_jobscmhr";

    /**
     * Same value as InterviewerConstants.JOBSCM; the two are separate constants and must be edited
     * together to stay equal.
     */
    String JOB_SCM = "jobscm";

    String JOB_FAMILY = "jobfamily";
}
