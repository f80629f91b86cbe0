/*
 * Field, operation and marker keys for the onboarding reward entry, matching those in
 * RewardProcessConstants but with a trailing 1 so the two entries' keys stay distinct when used
 * together.
 */
package kd.tsc.tsrbd.common.constants.rewardrule;

/**
 * 入职
 */
public interface RewardOnboardConstants {

    /**
     * 职类
     */
    String KEY_RECRUSTGNEW = "recrustgnew1";
    /**
     * 职种
     */
    String KEY_RECRUSTGTYP = "recrustgtyp1";
    /**
     * 岗位
     */
    String KEY_RECRUSTATNEW = "recrustatnew1";

    /**
     * 奖励项目
     */
    String KEY_REWARDITEM = "rewarditem1";

    /**
     * 币别
     */
    String KEY_CURRENCY = "currency1";
    /**
     * 奖励金额
     */
    String KEY_REWARDVAL = "rewardval1";

    /**
     * 职系
     */
    String KEY_JOBSCMHRSWITCH = "jobscmhrswitch1";
    /**
     * 职种
     */
    String KEY_JOBSCMHR = "jobscmhr1";
    /**
     * 子职种
     */
    String KEY_JOBFAMILYHR = "jobfamilyhr1";
    /**
     * 职类职等范围
     */
    String KEY_CLASSGRADERANGE = "classgraderange1";
    /**
     * 职类职级范围
     */
    String KEY_CLASSLEVELRANGE = "classlevelrange1";
    /**
     * 职类职等下限
     */
    String KEY_LOWJOBGRADE = "lowjobgrade1";
    /**
     * 职类职等上限
     */
    String KEY_HIGHJOBGRADE = "highjobgrade1";

    /**
     *职类职级下限
     */
    String KEY_CLASSLEVELLOW="classlevellow1";
    /**
     * 职类职级上限
     */
    String KEY_CLASSLEVELHIGH="classlevelhigh1";

    /**
     * Unlike the field keys above, these markers carry no 1 suffix.
     */
    String DONOTHING_GRADERANGE="setgraderange";

    String DONOTHING_LEVELRANGE="setlevelrange";

    /**
     * 删除分录
     */
    String OP_DELETE_ENTRY_ONBOARD="deleteentry_onboard";

    /**
     * Counterpart of DONOTHING_PROCESS ("process") in RewardProcessConstants, so each entry has
     * its own marker.
     */
    String DONOTHING_ONBOARD="onboard";
}
