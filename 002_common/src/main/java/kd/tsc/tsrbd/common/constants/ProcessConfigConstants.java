/*
 * Holds the keys for the recruitment process-configuration pages: tabs, step buttons, entry
 * entities, cache keys and dotted property paths, all implicitly public static final. The value of
 * KEY_ENTRY_ENTITY, "entryentity", equals JobScmConstants.PAGE_ENTITY.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * <p>ProcessConfigConstants</p>
 * <p>Description: 操作流程配置api常量类</p>
 */
public interface ProcessConfigConstants {


    /**
     * 子表实体
     */
    String KEY_ENTRY_ENTITY = "entryentity";

    /**
     * 操作缓存
     */
    String RESULT_PROCESS_OPERATE = "result_process_operate";

    /**
     * 字段缓存
     */
    String RESULT_PROCESS_FIELD = "result_process_field";

    /**
     * 流程配置页面id缓存
     */
    String CACHE_PROCESS_PAGE = "cache_process_page_id";

    /**
     * TABKEY
     */
    String KEY_BASIC_PROCESS_TAB = "basicprocesstab";
    String KEY_OPERATE_TAB       = "operatetab";
    String KEY_FIELD_TAB         = "fieldtab";

    String KEY_BTN_PREVIOUS      = "previous";
    String KEY_BTN_NEXT          = "next";
    String KEY_BTN_SAVE          = "save";
    String KEY_TAB               = "tabap";
    /**
     * KEY_STEP_ONE, KEY_STEP_TWO and KEY_STEP_THREE are separate literals; no count or index ties
     * them together.
     */
    String KEY_STEP_ONE             = "stepone";
    String KEY_STEP_TWO             = "steptwo";
    String KEY_STEP_THREE           = "stepthree";
    /**
     * The KEY_OPERATE_TAB value "operatetab" with "addbtn" appended, written as a literal.
     */
    String KEY_OPERATE_ADD_BTN      = "operatetabaddbtn";
    String KEY_OPERATE              = "operate";
    //操作与字段关系实体列表显示属性名
    String FIELD_IS_LIST_DISPLAY    = "islistdisplay";
    

    String KEY_FIELD = "field";
    //操作实体
    String FIELD_RQMTPROC        = "rqmtproc";
    //招聘阶段分组类型
    String FIELD_RECRUSTGTYP     = "recrustgtyp";
    //招聘阶段
    String FIELD_STAGE           = "recrustg";
    //是否显示
    String FIELD_IS_DISPLAY        = "isdisplay";
    String FIELD_CONFIG_ENTRY      = "configentry";
    //控制字段
    String FIELD_CTRL_KEY        = "ctrlkey";

    String FLEX_BASIC            = "flexbasic";
    String FLEX_CFG_TAB          = "configtab";

    /**
     * kanban toolbar box item id
     */
    String CACHE_BOX_ITEM_ID    = "listBoxClickItemId";

    String SEARCH_AP            = "searchap";

    String FIELD_ENTITY         = "fieldentryentity";

    String OP_ENTITY            = "opentryentity";

    /**
     * 变更数据缓存key
     */
    String PAGE_CHANGE_DATA_KEY = "PAGE_OP_CHANGE_DATA_KEY";

    /**
     * These are dotted paths. RQMTPROC_ID is FIELD_RQMTPROC plus ".id", and RECRUSTG_ID and
     * RECRUSTG_NAME extend FIELD_STAGE ("recrustg") with ".id" and ".name". Renaming a base key
     * means editing these literals too.
     */
    String RQMTPROC_ID         = "rqmtproc.id";
    String RECRUSTG_ID          = "recrustg.id";
    String RECRUSTG_NAME = "recrustg.name";
    String RECRUTYP             = "recrutyp";

    /**
     * Uses the same ".id" path form as USEORGID.
     */
    String GROUP_ID            = "group.id";
    String HBSS_RECRUSCENE      = "hbss_recruscene";

    //招聘类别
    String RECRUITMENTCATEGORY = "recruitmentcategory";

    //内推编号
    String INNER_ID = "1030";

    String LISTBOXAP = "listboxap";
    String EMPTYTIP = "emptytip";
    String BASEDATAPROPFIELD_1 = "basedatapropfield1";
    String BASEDATAPROPFIELD_2 = "basedatapropfield2";

    /**
     * SOCIAL_STR and SOCIAL_INT hold the same number as a String and as an int, so
     * Integer.parseInt(SOCIAL_STR) equals SOCIAL_INT. Changing one without the other breaks that
     * equality.
     */
    String SOCIAL_STR = "10010";
    int SOCIAL_INT = 10010;

    //是否个性化修改
    String ISPERSONALIZEDMODIFY = "isPersonalizedModify";
    /**
     * Camel-case value, like ISPERSONALIZEDMODIFY, while most keys here are lowercase;
     * String.equals is case-sensitive.
     */
    String CREATEORG = "createOrg";

    String FILTERCONTAINERAP = "filtercontainerap";

    String USEORGID = "useorg.id";

    String VI = "vi";
}
