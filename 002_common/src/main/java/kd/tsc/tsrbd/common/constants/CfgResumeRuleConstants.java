/*
 * Entity keys and field paths for resume rule configuration: the resume archive and list entities,
 * the rule and rule set entities, the master data field, field group and object table entities,
 * and the dotted rulefield paths read from rule rows. The key 10060_S is the number that marks a
 * text-type master data field, and the last two keys belong to the duplicate rule check.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * description: 配置简历表和字段——实体标识及常量类
 */

public class CfgResumeRuleConstants {
    /**
     * RMS简历档案实体
     */
    public static final String RESUME_ENTITY = "tstpm_rsm";
    /**
     * RMS简历列表实体
     */
    public static final String RESUME_LIST_ENTITY = "tsrbd_resumelist";
    /**
     * 配置简历表和字段实体标识
     */
    public static final String ENTITY_NAME = "tsrbd_cfgresurule";
    /**
     * 配置简历表和字段规则集实体标识
     */
    public static final String RULE_SET_ENTITY_NAME = "tsrbd_cfgresurulefd";
    /**
     * 主数据字段实体
     */
    public static final String MTD_FIELD_ENTITY = "tsrbd_mtdfield";
    /**
     * 主数据字段分组实体
     */
    public static final String MTD_FIELD_GROUP_ENTITY = "tsrbd_mtdfieldgroup";
    /**
     * 主数据对象表实体
     */
    public static final String MTD_OBJ_TABLE_ENTITY = "tsrbd_mtdobjtable";
    /**
     * 简历字段标识名称
     */
    public static final String RULE_FILED_NAME = "rulefield.name";
    /**
     * 简历字段标号
     */
    public static final String RULE_FILED_FIELD_KEY = "rulefield.fieldkey";
    /**
     * 简历字段关联主数据字段列表标识名称
     */
    public static final String RULE_FILED_ENTRY_NAME_KEY = "entryname";
    /**
     * 简历字段ID
     */
    public static final String RULE_FILED_ID = "rulefield.id";
    /**
     * 主数据字段为文本类型的编号
     */
    public static final String MTD_FIELD_CTR_TYP_BASE_INFO_NUMBER = "10060_S";
    /**
     * 判断是否存在相同的配置规则，目标字段 + 规则策略 + 组织 + 招聘对象类型
     */
    public static final String DEPEND_ORG = "dependorg";
    /**
     * Used with DEPEND_ORG in the duplicate rule check described above; the value is spelled
     * reccategory, which differs from the constant name.
     */
    public static final String RECRUIT_CATEGORY = "reccategory";


}
