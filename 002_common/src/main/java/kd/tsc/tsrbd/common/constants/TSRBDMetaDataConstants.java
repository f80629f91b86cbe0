/*
 * Maps names to identifiers of base-data entities and pages for recruitment requirements,
 * interviews, offers, channels, message templates, search and rule configuration, plus the module
 * names of this project. The fields are implicit public static final String constants set from
 * literals, so callers get them inlined at compile time and must be rebuilt after a value changes.
 * Most values begin with tsrbd_, but some point to other prefixes, such as hbss_recrutyp,
 * hbjm_jobclasshr, bos_org, tspr_intvevlans and tssrm_intverfilef7entry. The interface declares no
 * methods and only carries names.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * Some names here also occur in TSCMetaDataConstants (PAGE_TSRBD_SECURITYLEVEL,
 * PAGE_TSRBD_SECURITYFUNCONF, PAGE_TSRBD_SECUSERLEVEL, TSRBD_INTVERLEVEL, TSRBD_INTERVIEWTYPE,
 * TSRBD_INTVERTYPE) and in TSRBDCommthemeConstants (TSRBD_COMMTHEME, TSRBD_COMMCON). A class
 * implementing two such interfaces must qualify the shared names, since an unqualified field
 * inherited from two interfaces is ambiguous and does not compile. TSRBD_INTVERTYPE here holds
 * tsrbd_interviewtype, the same as TSRBD_INTERVIEWTYPE, while the same name in
 * TSCMetaDataConstants holds tsrbd_intvertype, so changing which interface supplies it changes the
 * value.
 */
public interface TSRBDMetaDataConstants {
    /**
     * 招聘需求处理
     */
    String TSRBD_RQMTPROC = "tsrbd_rqmtproc";
    /**
     * 操作指引
     * **/
    String TSRBD_OPERATORGUIDE = "tsrbd_operguide";
    /**
     * 招聘原因
     * **/
    String TSRBD_RECRURSN = "tsrbd_recrursn";
    /**
     * 招聘状态
     * **/
    String TSRBD_RECRUSTATNEW = "tsrbd_recrustatnew";
    /**
     * 招聘阶段
     * **/
    String TSRBD_RECRUSTGNEW = "tsrbd_recrustgnew";

    /**
     * 专业大类
     */
    String TSRBD_MAJORCATEGORY = "tsrbd_majorcategory";

    /**
     * 专业小类
     */
    String TSRBD_MAJORSUBCATEGORY = "tsrbd_majorsubcategory";
    /**
     * 在职状态
     */
    String PAGE_JOB_STATUS = "tsrbd_jobstatus";

    /**
     * 流失原因
     */
    String PAGE_LEAVEREASON = "tsrbd_leavereason";

    /**
     * 语种
     */
    String PAGE_LANG = "tsrbd_language";

    /**
     * These module-name strings name code modules, not metadata entities. PROJECT_COMMON equals
     * TSRBDProjectNameConstants.TSC_TSRBD_COMMON, and the formplugin and opplugin values below
     * also equal their counterparts there.
     */
    String PROJECT_COMMON = "tsc-tsrbd-common";
    /**
     * The value tsc-tsrbd-bussiness is not equal to TSRBDProjectNameConstants.TSC_TSRBD_BUSINESS,
     * which holds tsc-tsrbd-business. A string comparison between the two never matches, so code
     * must use the same constant on both sides.
     */
    String PROJECT_BUSSINESS = "tsc-tsrbd-bussiness";
    String PROJECT_FORMPLUGIN = "tsc-tsrbd-formplugin";
    String PROJECT_OPPLUGIN = "tsc-tsrbd-opplugin";
    /**
     * TSRBDProjectNameConstants declares no webapi entry, so among these interfaces this is the
     * only name for that module.
     */
    String PROJECT_WEBAPI = "tsc-tsrbd-webapi";
    /**
     * 面试问题
     **/
    String PAGE_INTVEVLQUNR = "tsrbd_intvevlqunr";
    /**
     * 面试问题子页面
     **/
    String PAGE_INTVEVLQUNROP = "tsrbd_intvevlqunrop";
    /**
     * 面试问题回答
     */
    String TSPR_INTVEVLANS = "tspr_intvevlans";
    /**
     * 考察维度
     **/
    String PAGE_INSPECTDIM = "tsrbd_inspectdim";
    /**
     * 考察维度操作
     **/
    String PAGE_INSPECTDIM_OP = "tsrbd_inspectdimop";

    /**
     * 面试问题引用子页面
     */
    String PAGE_INTVEVLQUNRDEF = "tsrbd_intvevlqunrdef";

    /**
     * (负责组织)f7列表页
     */
    String PAGE_ORGTREE_F7 = "tsrbd_orgtreelistf7";
    /**
     * 面试方式
     */
    String TSRBD_INTVMTHD = "tsrbd_intvmthd";
    /**
     * 工作地
     */
    String PAGE_TSRBD_WORKADDR = "tsrbd_workaddr";
    /**
     * 系统配置参数
     */
    String PAGE_TSRBD_SYSCFGPARAM = "tsrbd_syscfgparam";

    /**
     * 人才中心安全权限等级
     **/
    String PAGE_TSRBD_SECURITYLEVEL = "tsrbd_securitylevel";
    /**
     * 人才中心功能权限配置
     **/
    String PAGE_TSRBD_SECURITYFUNCONF = "tsrbd_securityfunconf";
    /**
     * 人才中心人员数据权限等级
     **/
    String PAGE_TSRBD_SECUSERLEVEL = "tsrbd_secuserlevel";

    /**
     * offer模板
     **/
    String PAGE_TSRBD_OFFERTEMPLATE = "tsrbd_offertemplate";

    /**
     * Offer模板预览
     **/
    String PAGE_TSRBD_OFFER_TEM_PREVIEW = "tsrbd_offertempreview";

    /**
     * 通知单内容配置
     */
    String PAGE_TSRBD_MSGFIELD = "tsrbd_offerfield";

    /**
     * 基础字段维护
     */
    String PAGE_TSRBD_FIELDPOOL = "tsrbd_fieldpool";

    /**
     * 字段区块维护
     */
    String PAGE_TSRBD_FIELDBLOCK = "tsrbd_fieldblock";

    // 消息模板集成的服务
    String MSG_TEMPLATE_INTEGRATE = "tsrbd_cfgmsgintegrate";

    // 消息模板集成激活字段
    String FIELD_ACTIVATIONMODE = "activationmode";
    /**
     * FIELD_ACTIVATIONMODE and FIELD_ACTIVATIONTIME are the activation field keys of the message
     * template integration service named by MSG_TEMPLATE_INTEGRATE (tsrbd_cfgmsgintegrate). That
     * value differs from the tsrsc_cfgmsgintegrate held by
     * TSCMetaDataConstants.TSRSC_CFG_MSG_INTEGRATE.
     */
    String FIELD_ACTIVATIONTIME = "activationtime";


    /**
     * 招聘渠道维护
     */
    String PAGE_TSRBD_RECRUCHNLNM_ADD = "tsrbd_recruchnlnm_add";
    /**
     * 招聘阶段类型
     */
    String PAGE_TSRBD_RECRUSTGTYP = "tsrbd_recrustgtyp";

    /**
     * Offer配置对象字段集合
     */
    String PAGE_TSRBD_FIELD = "tsrbd_field";

    /**
     * 已配置的O-offer模板
     */
    String PAGE_TSRBD_FIELDCFGRESULT = "tsrbd_fieldcfgresult";

    /**
     * O-Offer操作集合
     */
    String PAGE_TSRBD_OPERATE = "tsrbd_operate";

    /**
     * 已配置的O-offer操作
     */
    String PAGE_TSRBD_OPERCFGRESULT = "tsrbd_opercfgresult";


    /**
     * 审批流程配置
     */
    String PAGE_TSRBD_PROCESSCONFIG = "tsrbd_processconfig";
    /**
     * 招聘需求审批流程模板配置
     * */
    String PAGE_TSRBD_PROTEMPCONFIG = "tsrbd_protempconfig";
    /**
     * 流程配置信息
     */
    String PAGE_TSRBD_PROCESSTEMPLATE = "tsrbd_processtemplate";
    /**
     * 审批流程实例
     */
    String PAGE_TSRBD_PROCESSINST = "tsrbd_processinst";

    /**
     * 面试等级分录
     */
    String TSRBD_INTVERFILE = "tsrbd_intverfile";

    /**
     * 面试等级F7分录
     */
    String TSRBD_INTVERFILEENTRY = "tsrbd_intverfileentry";

    /**
     * 面试等级F7分录
     */
    String TSSRM_INTVERFILEF7ENTRY = "tssrm_intverfilef7entry";

    /**
     * 考察等级申请记录
     */
    String TSRBD_INTVERAPPLY = "tsrbd_intverapply";

    /**
     * 批量更新弹窗
     */
    String PAGE_TSRBD_OPUPDATEPOP = "tsrbd_opupdatepop";
    /**
     * Offer配置记录查看
     * */
    String PAGE_TSRBD_OPRECORD_LIST = "tsrbd_oprecord_list";
    /**
     * 用户定义的招聘类型实体
     */
    String PAGE_RECRUIT_TYPE_ENTITY = "hbss_recrutyp";

    /**
     * 招聘场景
     * */
    String PAGE_TSRBD_RECRUSCENE = "tsrbd_recruscene";
    /**
     * hbjm_jobclasshr
     * 职务职位分类字典表
     */
    String PAGE_HBJM_JOBCLASSHR = "hbjm_jobclasshr";

    /**
     * 操作主体
     */
    String BOS_ORG = "bos_org";

    /**
     * 渠道帐户详情
     */
    String TSRBD_CHANNELACCOUNT_VIEW = "tsrbd_channelaccount_view";

    /**
     * 渠道联系人页签
     */
    String TSRBD_CHANNELTABCONTACT = "tsrbd_channeltabcontact";

    /**
     *  渠道协议详情
     */
    String TSRBD_CHNCONTRACTCARDVIEW = "tsrbd_chncontractcardview";
    /**
     * 渠道联系人列表
     */
    String TSRBD_CHANNELCONTACT_LIST = "tsrbd_channelcontact_list";

    /**
     * 渠道联系人
     */
    String TSRBD_CHANNELCONTACT = "tsrbd_channelcontact";

    /**
     * 渠道帐户
     */
    String TSRBD_CHANNELACCOUNT = "tsrbd_channelaccount";

    /**
     * 渠道协议
     */
    String TSRBD_CHANNELCONTRACT = "tsrbd_channelcontract";


    /**
     * 公司信息配置（招聘软件）
     */
    String TSRBD_OFFERCONFIG = "tsrbd_offerconfig";

    /**
     * 招聘词配置（招聘软件）
     */
    String TSRBD_ADCONFIG = "tsrbd_adconfig";

    /**
     * [社招]二维码名片
     */
    String TSSRM_QRCODE = "tssrm_qrcode";

    /**
     * 简历来源管理解析规则配置
     */
    String TSRBD_CFGRESURULE = "tsrbd_cfgresurule";

    /**
     * 筛选方式
     */
    String TSRBD_FILTERTYPE = "tsrbd_filtertype";

    /**
     * 面试官评语配置模板
     */
    String TSRBD_INTVORGFRM = "tsrbd_intvorgfrm";

    /**
     * 面试类型(新)
     */
    String TSRBD_INTVTYP = "tsrbd_intvtyp";

    /**
     * 面试类别
     */
    @Deprecated
    String TSRBD_INTVERTYPE = "tsrbd_interviewtype";

    /**
     * 面试类别
     */
    String TSRBD_INTERVIEWTYPE = "tsrbd_interviewtype";

    /**
     * 面试等级
     */
    String TSRBD_INTVERLEVEL = "tsrbd_intverlevel";

    /**
     * offer状态
     */
    String TSRBD_OFFERSTATUS = "tsrbd_offerstatus";

    /**
     * 招聘寄语
     */
    String TSRBD_BUSINESSCONFIGDATA = "tsrbd_businessconfigdata";

    /**
     * 配置邮件
     */
    String TSRBD_CFGMAIL = "tsrbd_cfgmail";

    /**
     * 通信主题
     */
    String TSRBD_COMMTHEME = "tsrbd_commtheme";


    /**
     * 通信内容
     */
    String TSRBD_COMMCON = "tsrbd_commcon";



    /**
     * 面试类别链接
     */
    String TSRBD_INTVLINK="tsrbd_intvlink";


    /**
     * 评估反馈简历查询项权重-录入分录列表
     */
    String TSRBD_WEIGHT_ENTRY_LIST="tsrbd_searchwtentries";
    /**
     * 评估反馈简历检索配置
     */
    String TSRBD_SEARCHWEIGHT="tsrbd_searchweight";
    /**
     * 评估反馈简历查询项权重配置页面
     */
    String PAGE_WEIGHT_ENTRY="tsrbd_searchweightentry";

    /**
     * 打赏规则
     */
    String TSRBD_REWARDRULE= "tsrbd_rewardrule";
    /**
     * 打赏方案配置
     */
    String TSRBD_REWARDRULE_CONF= "tsrbd_rewardruleconf";

    /**
     * 职等范围表
     */
    String TSRBD_JOBLEVELRANGE="tsrbd_joblevelrange";

    /**
     * 职级范围表
     */
    String TSRBD_JOBGRADERANGE="tsrbd_jobgraderange";

    /**
     * 广告提案表
     */
    String TSRBD_ADVERTPROPOSAL="tsrbd_advertproposal";

    /**
     * 面试信息表维护
     */
    String TSRBD_INTERVIEW = "tsrbd_interview";
    /**
     * 面试资格
     */
    String TSRBD_INTERVIEWQUALIFY="tsrbd_interviewqualify";
    /**
     * 消息已读情况表
     */
    String TSRBD_READHIS="tsrbd_readhis";
    /**
     * 简历库检索配置
     */
    String TSRBD_SEARCHCFG= "tsrbd_searchcfg";

    /**
     *简历查询历史
     */
    String TSRBD_SEARCHHISTORY= "tsrbd_searchhistory";

    /**
     * 搜索场景
     */
    String TSRBD_SEARCHSCENE= "tsrbd_searchscene";

    /**
     * 人才库自动流转规则配置
     */
    String TSRBD_AUTORULES= "tsrbd_autorules";

    /**
     * 流转规则配置子页面
     */
    String TSRBD_RULECONFIG= "tsrbd_ruleconfig";

    /**
     * 待办操作帮助列表
     */
    String TSRBD_OPERATMANAGE= "tsrbd_operatmanage";

    /**
     * MTD对象表
     */
    String TSRBD_MTDOBJTABLE= "tsrbd_mtdobjtable";

    /**
     * Offer判断MTD_MAP
     */
    String TSRBD_MTDMAP= "tsrbd_mtdmap";

    /**
     * 招聘需求处理配置引用子表
     */
    String TSRBD_RQMTPROCSUBENT = "tsrbd_rqmtprocsubent";

    /**
     * 应用进度
     */
    String TSRBD_APPLY_PROGRESS = "tsrbd_apply_progress";

    /**
     * 应用进度配置
     */
    String TSRBD_APPPRGS_CONFIG = "tsrbd_appprgs_config";

    /** 证书明细 */
    String TSRBD_CERTDETAIL = "tsrbd_certdetail";
}
