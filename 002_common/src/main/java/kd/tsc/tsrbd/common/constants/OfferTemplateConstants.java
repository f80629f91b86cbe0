/*
 * Holds field, button, control and cache keys for the electronic offer template screens as
 * implicitly public static final Strings. FIELD_CONTENT and TEMPLATE_CONTENT share the value
 * "content". Several job-range keys repeat values from InterviewerConstants.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * <p>OfferTemplateConstants</p>
 * <p>Description: 电子offer模板常量类</p>
 */
public interface OfferTemplateConstants {

    String FIELD_IS_WATERMARK = "iswatermark";

    String FIELD_VIEW_ENABLE = "viewenable";

    String FIELD_POSITION = "position";

    String FIELD_ADMIN_DIVISION = "admindivision";

    String FIELD_COUNTRY = "country";

    String FIELD_MULCOUNTRY = "mulcountry";

    /**
     * Same value as MsgTplConstants.FIELD_RECRUIT_TYPE ("recrutyp"), not "recrutype".
     */
    String FIELD_RECRUTYP = "recrutyp";

    /**
     * Equal to TEMPLATE_CONTENT below, so either constant names the same key.
     */
    String FIELD_CONTENT = "content";

    String FIELD_FIELD_KEY = "fieldkey";

    //字段池
    String FIELD_FIELD_POOL = "fieldpool";

    //业务字段
    String FIELD_BIZ_FIELD = "bizfield";
    //候选人范围
    String FIELD_BIZ_RANGE = "bizrange";
    //招聘场景
    String FIELD_BIZ_RECRUSCENE = "recruscene";
    //招聘场景多选
    String FIELD_BIZ_MULRECRUSCENE = "mulrecruscene";

    // 职能序列
    String FIELD_JOB_SCM = "jobscm";

    // 职位序列
    String FIELD_JOB_SEQ = "jobseq";
    // 职务族
    String FIELD_JOB_FAMILY = "jobfamily";
    // 职务种类
    String FIELD_JOB_CLASS = "jobclass";
    // 起始职层
    String FIELD_LOW_JOB_LEVEL = "lowjoblevel";
    // 截至职层
    String FIELD_HIGH_JOB_LEVEL = "highjoblevel";
    // 起始职等
    String FIELD_LOW_JOB_GRADE = "lowjobgrade";
    // 截至职等
    String FIELD_HIGH_JOB_GRADE = "highjobgrade";
    // 职层维度适用范围配置
    String FIELD_LEVEL_SEPARATE_FLAG = "levelseparateflag";
    // 职等维度适用范围配置
    String FIELD_GRADE_SEPARATE_FLAG = "gradeseparateflag";

    /**
     * 按钮
     */
    String BAR_SAVE     = "bar_save";
    /**
     * Aligned with BAR_SAVE; all four button keys use the "bar_" prefix.
     */
    String BAR_MODIFY   = "bar_modify";
    String BAR_CLOSE    = "bar_close";
    String BAR_CANCEL    = "bar_cancel";

    /**
     * 自定义控件
     */
    String TEMPLATE_CONTENT = "content";
    /**
     * TEMPLATE_CONTENT with "_tag" appended.
     */
    String CONTENT_TAG      = "content_tag";
    String VIEW_PREVIEW     = "preview";
    String VIEW_CHOICE_FIELD = "commonfield";
    String RICH_TEXT_EDITOR = "richtexteditorap";
    String FLEX_MORE        = "flexmore";

    String ADVCONTOOL_BARAP = "advcontoolbarap";

    /**
     * 缓存键值
     */
    String CACHE_CHOICE_FIELD = "TSRBD_OFFER_CACHE_CHOICE_FIELD_KEY";

    /**
     * 通用控件
     */
    String RICH_FLEX = "richflex";

    String FIELD_STEP = "fieldsetpanelap";

    /**
     * 薪酬明细模板类型
     */
    String FIELD_SALARY_DET_TYPE = "salarydettype";

    String MORE = "more";

    /**
     * Differs from MORE and FLEX_MORE; the three "more" keys are different strings and not
     * interchangeable.
     */
    String VECTOR_MORE = "vectorapmore";
}
