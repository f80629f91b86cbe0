/*
 * Collects the string keys the interviewer-configuration code refers to, covering job sequence,
 * job family, job class, job level, rank range and toolbar or panel controls; it has no methods or
 * mutable state. Every member is a public static final String initialised with a literal. Java
 * therefore copies the value into each class that reads it, and a changed value reaches those
 * classes only after they are recompiled. Some keys share one value: JOBFAMILY and JOBFAMILYID are
 * both "jobfamily", and editing one does not change the other.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 面向用户方的面试官的一些常量
 *
 */
public class InterviewerConstants {

    // 面试官 - ER结构树(根节点为职能序列)
    public static final String JOBSCMHR = "jobscmhr";

    // 职务族
    public static final String JOBFAMILYHR = "jobfamilyhr";

    // 职务种类
    public static final String JOBCLASSHR = "jobclasshr";

    // 职务族-适用配置
    public static final String FAMILYTOOLBARAP = "familytoolbarap";

    // 职务种类-适用配置
    public static final String CLASSTOOLBARAP = "classtoolbarap";

    /**
     * Shares the "bar_" prefix with BAR_SAVEANDNEW and BAR_SAVE, which are declared further down.
     */
    public static final String BAR_CONFIGURATIONLEVEL = "bar_configurationlevel";

    // 职务子表(用于BOS默认渲染)
    public static final String JOBFAMILYHRENTRY = "jobfamilyhrentry";

    // 人事岗位-职务族
    public static final String HBJM_JOBFAMILYHR = "hbjm_jobfamilyhr";

    // 职务种类子表(用于BOS默认渲染)
    public static final String JOBCLASSHRENTRY = "jobclasshrentry";

    // 人事岗位-职务种类
    public static final String HBJM_JOBCLASSHR = "hbjm_jobclasshr";

    // JOBLEVELSCM-职层维度左树
    public static final String JOBLEVELSCM = "joblevelscm";

    // LOWJOBLEVEL-职层维度
    public static final String LOWJOBLEVEL = "lowjoblevel";

    // HIGHJOBLEVEL-职层维度
    public static final String HIGHJOBLEVEL = "highjoblevel";

    /**
     * Distinct from RANKRANGEENTRY ("rankrangeentry") and RANKRANGECONFIGURATION; only the exact
     * text "rankrange" equals this key.
     */
    public static final String RANKRANGE = "rankrange";

    // 面试官类型-数据
    public static final String INTERVIEWERTYPE = "interviewertype";

    // 职级适用范围-工具性面板
    public static final String INTVRANGETOOLBARAP = "intvrangetoolbarap";

    // 保存并新增
    public static final String BAR_SAVEANDNEW = "bar_saveandnew";

    // 面试层级
    public static final String INTVERLEVEL = "intverlevel";

    // 职级范围配置子表数据
    public static final String RANKRANGEENTRY = "rankrangeentry";

    // 职能序列-基础资料
    public static final String JOBSCM = "jobscm";

    // 职务族-基础资料
    public static final String JOBFAMILY = "jobfamily";

    // 职务种类-基础资料
    public static final String JOBCLASS = "jobclass";

    // 职层基础资料
    public static final String HBJM_JOBLEVELHR = "hbjm_joblevelhr";

    // 职层序列
    public static final String JOBLEVELSEQ = "joblevelseq";

    // 面试官类-主键ID
    public static final String INTERVIEWER_TYPE_ID = "interviewerTypeId";

    // 保存
    public static final String BAR_SAVE = "bar_save";

    // 面试官类-类别操作工具性面板
    public static final String TYPETOOLBARAP = "typetoolbarap";

    // 申请资格
    public static final String APPLYQUAL = "applyqual";

    // 职务族基础资料id
    public static final String JOBFAMILYID = "jobfamily";

    /**
     * The value is capitalised, unlike the lowercase keys around it, so String.equals against
     * "yes" or "YES" returns false.
     */
    public static final String YES = "Yes";


    /**
     * The mixed-case name is used as it stands; its value is capitalised in the same way as YES.
     */
    public static final String Cancel = "Cancel";


    // 职务族-删除数据
    public static final String JOBFAMILYHRDELETEENTRY = "jobfamilyhrdeleteentry";

    // 职务种类-删除数据
    public static final String JOBCLASSHRDELETEENTRY = "jobclasshrdeleteentry";

    // 人事岗位-职能序列
    public static final String HBJM_JOBSCMHR = "hbjm_jobscmhr";

    // 职务族
    public static final String HBJM_JOBFAMILYSCM = "hbjm_jobfamilyscm";

    // 职务种类
    public static final String HBJM_JOBCLASSSCM = "hbjm_jobclassscm";


    // 职层维度
    public static final String HBJM_JOBLEVELSCMHR = "hbjm_joblevelscmhr";

    /**
     * Paired with CLOSEAP; the two values differ only in their "open" and "close" prefix.
     */
    public static final String OPENAP = "openap";

    public static final String CLOSEAP = "closeap";

    /**
     * Paired with OTHERINFOFLEX; both values end in "flex".
     */
    public static final String BASICINFOFLEX = "basicinfoflex";

    public static final String OTHERINFOFLEX = "otherinfoflex";

    /**
     * Starts with the same "rankrange" text as RANKRANGE and RANKRANGEENTRY but equals neither of
     * them.
     */
    public static final String RANKRANGECONFIGURATION = "rankrangeconfiguration";

    /**
     * Paired with BIZDESCRIPTION; both values carry the "biz" prefix.
     */
    public static final String BIZNAME = "bizname";

    public static final String BIZDESCRIPTION = "bizdescription";

    //职等维度-全部层级编码
    public static final String ALL_LEVEL = "allLevel";
}
