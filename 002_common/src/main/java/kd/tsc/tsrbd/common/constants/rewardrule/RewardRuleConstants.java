/*
 * Field keys for the reward rule form: recruiting scene, type and recommender type; the three
 * entry grids entryentity, entryentity1 and entryentity2 for pre-onboarding, onboarding and
 * post-onboarding reward standards; plus position default-selection, edit-permission, rule and
 * process keys.
 */
package kd.tsc.tsrbd.common.constants.rewardrule;

public interface RewardRuleConstants {

    //基本信息
    /**
     * 招聘场景
     */
    String KEY_RECRUSCENE = "recruscene";
    /**
     * 招聘类型
     */
    String KEY_RECRUTYP = "recrutyp";
    /**
     * 推荐人类型
     */
    String KEY_RECOMMENDTYPE = "recommendtype";
    /**
     * 入职前奖励标准
     */
    String KEY_PROCESS = "entryentity";

    /**
     * 入职奖励标准
     */
    String KEY_ONBOARD = "entryentity1";
    /**
     * 入职后奖励标准
     */
    String KEY_RESULT = "entryentity2";

    /**
     * 岗位推荐时默认选中
     */
    String POS_DEFAULT_SELECT = "posdefaultselect";

    /**
     * 是否允许修改
     */
    String ALLOW_UPDATE_CONF = "allowupdateconf";
    /**
     * 奖励规则
     */
    String REWARD_RULE = "rewardrule";
    /**
     * 招聘流程
     */
    String POS_REC_PROC = "recruproc";

}
