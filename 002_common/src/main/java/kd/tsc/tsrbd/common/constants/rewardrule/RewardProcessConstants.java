package kd.tsc.tsrbd.common.constants.rewardrule;

/**
 * 入职前奖励标准
 */
public interface RewardProcessConstants {

    //基本信息
    /**
     * 职类
     */
    String KEY_RECRUSTGNEW = "recrustgnew";
    /**
     * 职种
     */
    String KEY_RECRUSTGTYP = "recrustgtyp";
    /**
     * 岗位
     */
    String KEY_RECRUSTATNEW = "recrustatnew";

    //入职前完成
    /**
     * 奖励项目
     */
    String KEY_REWARDITEM = "rewarditem";

    /**
     * 币别
     */
    String KEY_CURRENCY = "currency";
    /**
     * 奖励金额
     */
    String KEY_REWARDVAL = "rewardval";

    /**
     * 职系
     */
    String KEY_JOBSCMHRSWITCH = "jobscmhrswitch";
    /**
     * 职种
     */
    String KEY_JOBSCMHR = "jobscmhr";
    /**
     * 子职种
     */
    String KEY_JOBFAMILYHR = "jobfamilyhr";
    /**
     * 职类职等范围
     */
    String KEY_CLASSGRADERANGE = "classgraderange";
    /**
     * 职类职级范围
     */
    String KEY_CLASSLEVELRANGE = "classlevelrange";
    /**
     * 职类职等下限
     */
    String KEY_LOWJOBGRADE = "lowjobgrade";
    /**
     * 职类职等上限
     */
    String KEY_HIGHJOBGRADE = "highjobgrade";

    /**
     *职类职级下限
     */
    String KEY_CLASSLEVELLOW="classlevellow";
    /**
     * 职类职级上限
     */
    String KEY_CLASSLEVELHIGH="classlevelhigh";

    /**
     * 删除分录
     */
    String OP_DELETE_ENTRY_PROCESS="deleteentry";

    /**
     * 没有操作
     */
    String DONOTHING_PROCESS="process";
}
