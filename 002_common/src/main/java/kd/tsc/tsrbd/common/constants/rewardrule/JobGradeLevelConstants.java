/*
 * Field keys for a job grade range and a job level range, each with a sequence number and lower
 * and upper bounds, plus HIGH and LOW markers.
 */
package kd.tsc.tsrbd.common.constants.rewardrule;

public interface JobGradeLevelConstants {

    /**
     * 职类职等范围序号
     */
    String JOBGRADESEQ = "jobgradeseq";
    /**
     * 职类职等下限
     */
    String LOW_JOB_GRADE = "lowjobgrade";

    /**
     * 职类职等上限
     */
    String HIGH_JOB_GRADE = "highjobgrade";
    /**
     *职类职等上限高
     */
    String HIGH = "high";
    /**
     *职类职等下限低
     */
    String LOW = "low";

    /**
     * 职类职级范围序号
     */
    String JOBLEVELSEQ = "joblevelseq";
    /**
     * 职层下限
     */
    String LOW_JOB_LEVEL = "lowjoblevel";
    /**
     *  职层上限
     */
    String HIGH_JOB_LEVEL = "highjoblevel";
    ;
}
