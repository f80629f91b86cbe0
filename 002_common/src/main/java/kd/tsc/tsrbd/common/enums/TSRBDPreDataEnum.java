/*
 * Holds the IDs of preset base-data records (post categories, recruitment stage types, offer
 * statuses, recruitment types, cancel reasons and campus form fields) so code can refer to them by
 * name.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * 基础信息预置数据枚举
 */
public enum TSRBDPreDataEnum {
    /**
     * @purpose: 岗位分类（全职）
     */
    POSTCATEGORY_FULLTIME(1010L),
    /**
     * @purpose: 岗位分类（兼职）
     */
    POSTCATEGORY_PARTTIME(1020L),
    /**
     * @purpose: 招聘阶段类型（录用）
     */
    RECSTGTYPE_OFFER(1030L),
    /**
     * 录用记录-状态-放弃offer
     */
    OFFER_STATUS_ABANDON_ID(1010050L),
    /**
     * 录用记录-状态-待回复
     */
    OFFER_STATUS_WAIT_REPLY_ID(1040010L),
    /**
     * 录用记录-状态-接受
     */
    OFFER_STATUS_ACCEPTED(1040030L),
    /**
     * @purpose：招聘类型-社会招聘
     */
    RECRUTYP_SOCIALRECRUITMENT(1020L),
    /**
     * @purpose：招聘类型-内部招聘
     */
    RECRUTYP_INSIDERECRUITMENT(1030L),
    /**
     * @purpose: 招聘进展阶段类型分组（招聘中）
     */
    RECRUIT_STATUS_GROUP_ID(1020L),
    /**
     * @purpose: 招聘阶段（入职）
     */
    RECRUSTGNEW_ONBOARD(10040L),

    /**
     * 取消原因(未进入/中断)
     */
    RECRUSN_ANSWER_ID(1030L),


    /**
     * @purpose：校招ARF：教育经历字段
     */
    ARF_EDU_ID(1118124543978886144L),
    /**
     * @purpose：校招ARF：语言能力字段
     */
    ARF_LANGUAGE_ID(1118126053039133696L),
    /**
     * @purpose：校招ARF：工作经历字段
     */
    ARF_WORK_ID(1118124877392499712L),
    /**
     * @purpose：校招ARF：项目经历字段
     */
    ARF_PRJ_ID(1118125067318973440L),
    /**
     * @purpose：校招ARF：实习经历字段
     */
    ARF_INTER_ID(1118124715064546304L),
    /**
     * @purpose：校招ARF：获奖经历字段
     */
    ARF_AWRHON_ID(1118126417633203200L),
    /**
     * @purpose：校招ARF：证书字段
     */
    ARF_CRT_ID(1569896826767729664L),
    /**
     * 从招聘记录中，通过流程取消的招聘记录
     */
    SCENE_CANCEL_ID(1040L),
    ;


    /**
     * IDs are unique only within their own entity type. 1020 is used for part-time, social
     * recruitment and the recruiting status group, and 1030 for the offer stage type, internal
     * recruitment and the cancel reason. A constant therefore cannot be recovered from its ID
     * alone.
     */
    private Long id;

    TSRBDPreDataEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
