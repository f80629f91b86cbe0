/*
 * Keys for interviewer qualification screens: page and entity keys from the tsrbd and tsivm
 * modules, field and control keys for qualification files, levels, types and applications, and
 * parameter keys. Several values repeat under different names, among them enable, entryentity,
 * intvertypeid and personid. SELECTCLOUM starts with a comma and lists four entryentity paths, so
 * it is appended after an existing field list. FORMAT adds milliseconds to the date-time pattern
 * in DateFormatConstants. INTVLEVELID (intvLevelId) and INTVERLEVELID (intverlevelid) differ in
 * spelling and case, so they are not interchangeable.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 面试官相关常量类
 */
public class IntervieweConstants {
    /**
     * 面试表单插件所在模块
     **/
    public static final String TSC_TSIVM_FORMPLUGIN = "tsc-tsivm-formplugin";
    /**
     * 面试资格准入-面试资格文件（归档）
     */
    public static final String TSRBD_INTVERFILEENTRY = "tsrbd_intverfileentry";
    /**
     * 面试推荐-面试官（归档）
     */
    public static final String TSIVM_INTVERFILEENTRY = "tsivm_intverfileentry";
    /**
     * 面试官-我的申请列表
     */
    public static final String TSIVM_INTERVIEWMYAPPLY = "tsivm_interviewmyapply";

    /**
     * 面试推荐-面试官（申请）
     */
    public static final String TSIVM_INTVERAPPLY = "tsivm_intverapply";

    /**
     * 面试推荐模块_面试官(未申请)
     */
    @Deprecated
    public static final String TSIVM_NOINTVERFILE = "tsivm_nointverfile";
    /**
     * 公共模块-面试-面试官工作台-等级明细列表
     */
    public static final String TSIVM_INTVERLEVELVIEW = "tsivm_intverlevelview";
    /**
     * 面试资格准入-面试资格文件/操作人
     */
    public static final String TSRBD_INTVERFILE = "tsrbd_intverfile";
    /**
     * 招聘侧使用面试官列表
     */
    public static final String TSIVM_INTVERFILEVIEW = "tsivm_intverfileview";
    /**
     * 登记获取面试报告详情
     */
    public static final String TSIVM_INTVERDETAILSVIEW = "tsivm_intverdetailsview";
    /**
     * 面试资格准入-面试资格文件
     */
    public static final String INTVERFILE = "intverfile";
    /**
     * 是否启用
     */
    public static final String ENABLE = "enable";

    /**
     * 上级-主表
     */
    public static final String MASTERID = "masterid";
    /**
     * 用户名称
     */
    public static final String USERNAME = "username";
    /**
     * 用户id
     */
    public static final String USERID = "userid";

    //申请面试资格文件校验id
    public static final String INTVLEVELID = "intvLevelId";
    /**
     * 面试资格准入-面试资格等级-id
     */
    public static final String ID = "id";
    /**
     * 用户
     */
    public static final String USER = "user";
    /**
     * 名称
     */
    public static final String NAME = "name";
    /**
     * 面试资格准入-面试资格文件-编号
     */
    public static final String BILLNO = "billno";
    /**
     * 是否多岗兼任
     */
    public static final String ISPARTJOB = "ispartjob";


    /**
     * This value also appears inside the SELECTCLOUM literal as entryentity.position; changing it
     * here does not change that string.
     */
    public static final String POSITION = "position";
    /**
     * 头像
     */
    public static final String HEADSCULPTURE = "headsculpture";
    /**
     * 图片
     */
    public static final String PICTURE_ID = "picturefield";
    //默认头像
    public static final String DEFIMAGEAP = "defimageap";
    /**
     * 任职信息
     */
    public static final String DPT = "dpt";

    /**
     * 所属部门
     */
    public static final String DEPT = "dept";

    /**
     * 可面试列表
     */
    public static final String ENTRYENTITY = "entryentity";

    /**
     * 面试资格准入-面试资格等级-是否有效期过
     */
    public static final String ISOVERTIME = "isOverTime";

    /**
     * try_flex控件
     */
    public static final String TRY_FLEX = "try_flex";

    /**
     * 列表初始化的时候查询的时候自定义查询
     */
    public static final String INTVERNAME = "intverfile_user_name";

    /**
     * Differs from ISEFF below, eff versus iseff; use the one that matches the field being read.
     */
    public static final String EFF = "eff";
    /**
     * 是否有效字段
     */
    public static final String ISEFF = "iseff";

    /**
     * 申请扩展状态
     */
    public static final String APPLYEXTSTATUS = "applyextstatus";
    /**
     * 所属序列-hrp岗位码
     */
    public static final String JOBFAMILYHRNAME = "jobfamilyhrname";
    /**
     * 所属序列
     */
    public static final String JOBFAMILYNAME = "jobfamilyname";
    /**
     * 序列排序号
     */
    public static final String SEQNUM = "seqnum";

    /**
     * Compile-time constant built from INTVERFILE, the literal user and ID, which gives
     * intverfile.user.id. INTVERFILE and ID are declared earlier in the class, so the references
     * by simple name compile. The literal user matches USER but does not refer to it, so editing
     * USER leaves this path unchanged.
     */
    public static final String INTVERFILEID = INTVERFILE + "." + "user" + "." + ID;

    /**
     * 动态列
     */
    public static final String SELECTCLOUM = ",entryentity.ispartjob,entryentity.position,entryentity.dpt,entryentity.dpt.name";
    /**
     * 申请ID
     */
    public static final String APPLYID = "applyid";
    /**
     * 申请面试官
     */
    public static final String BTN_APPLYINTERVIEWER = "btn_applyinterviewer";

    /**
     * 时间格式
     */
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * 主表的字段getPkValue获取
     */
    public static final String APPLYNUMBER = "applynumber";
    /**
     * 字段-自定义列
     */
    public static final String OPERATIONCOLUMNAP = "operationcolumnap";
    /**
     * 面试官类型ID
     */
    public static final String INTVERTYPEID = "intvertypeid";
    /**
     * 分录ID
     */
    public static final String ENTRYID = "entryid";
    /**
     * 定义面板控件
     */
    public static final String PANEL = "panel";
    /**
     * 标签
     */
    public static final String LABELAP = "labelap";
    /**
     * 申请类型 appdealy
     */
    public static final String APPDEALY = "appdealy";
    /**
     * 面试官等级ID
     */
    public static final String INTVERLEVELID = "intverlevelid";
    /**
     * 资格类型名称
     */
    public static final String INTVERTYPENAME = "intvertypename";
    /**
     * 等级名称
     */
    public static final String INTVERLEVELNAME = "intverlevelname";
    // 生效时间
    public static final String EFFTIME = "efftime";

    /**
     * 面试官类型
     */
    public static final String INTVERTYPE = "intvertype";
    /**
     * 无面试资格文字的label
     */
    public static final String NOOTHER = "noother";
    /**
     * 面试官失效日期
     */
    public static final String EXPIRETIME = "expiretime";
    /**
     * 红色提示
     */
    public static final String EFFTIMERED = "efftimered";
    /**
     * 灰色提示
     */
    public static final String EFFTIMEGREY = "efftimegrey";
    /**
     * 黑色提示
     */
    public static final String EFFTIMEBLACK = "efftimeblack";
    /**
     * 申请用户ID
     */
    public static final String APPLYUSER = "applyuser";
    /**
     * 字符串状态A
     */
    public static final String KEY_HANDLESTATE_A = "A";
    /**
     * 字符串状态B
     */
    public static final String KEY_HANDLESTATE_B = "B";
    /**
     * 任务时效
     */
    public static final String DELAY = "delay";

    /**
     * 字段编号
     */
    public static final String NUMBER = "number";

    /**
     * The job level keys come in pairs of a level key and a matching name key; the job class pair,
     * hrname and name, mirrors JOBFAMILYHRNAME and JOBFAMILYNAME above.
     */
    public static final String LOWJOBLEVEL = "lowjoblevel";
    public static final String LOWJOBLEVELNAME = "lowjoblevelname";
    public static final String HIGHJOBLEVEL = "highjoblevel";
    public static final String HIGHJOBLEVELNAME = "highjoblevelname";
    public static final String JOBCLASSHRNAME = "jobclasshrname";
    public static final String JOBCLASSNAME = "jobclassname";
    public static final String KEY_LOCALEID = "localeid";

    /**
     * 入参个人ID
     */
    public static final String KEY_PERSONID = "personid";
    /**
     * 申请类型
     */
    public static final String KEY_APPLYTYPE = "applytype";
    /**
     * 业务来源-招聘类型
     */
    public static final String KEY_RECRUTYPID = "recrutypid";
    /**
     * 业务来源-招聘场景
     */
    public static final String KEY_RECRUSCENE = "recruscene";
    // 干部管理 干部任命 所需个人信息
    public static final String KEY_PERSONFIELD = "personfield";
    //资格规则的状态
    public static final String KEY_STATUS = "status";
    //资格规则启用状态
    public static final String KEY_ENABLE = "enable";
    //负责管理的人员
    public static final String KEY_ENTRYENTITY = "entryentity";
    // 面试资格查询 面试id
    public static final String KEY_INTERVIEWID = "interviewid";
    /**
     * 基础资料字段
     */
    public static final String BASEDATAID = "fbasedataid";
    /**
     * 组织
     */
    public static final String KEY_CREATEORG = "createorg";
    /**
     * 面试官类型ID
     */
    public static final String KEY_INTVERTYPEID = "intvertypeid";
    /**
     * 入参个人ID
     */
    public static final String PARAM_PERSONID = "personid";


}
