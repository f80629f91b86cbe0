/*
 * Keys for the post-onboarding reward entry: process node, reward and point limits, a
 * common-scheme link, a remark and a currency.
 */
package kd.tsc.tsrbd.common.constants.rewardrule;

/**
 * 入职后奖励标准
 */
public interface RewardResultConstants {

    /**
     * 当前流程+节点
     */
    String KEY_RQMTPROC="rqmtproc";
    /**
     * 奖励上限
     */
    String KEY_REWARD_MAX="rewardmax";
    /**
     * 积分上限
     */
    String KEY_POINT_MAX="pointmax";
    /**
     * 常用方案
     */
    String KEY_ADVERT_PROPOSAL="advertproposal";
    /**
     * 备注
     */
    String KEY_REMARK="remark";
    /**
     * The suffix 2 matches entryentity2 and keeps this key apart from currency and currency1 used
     * by the other two entries.
     */
    String KEY_CURRENCY="currency2";

    /**
     * 常用方案编辑页面
     */
    String DONOTHING_EDITADVERT="editadvert";
}
