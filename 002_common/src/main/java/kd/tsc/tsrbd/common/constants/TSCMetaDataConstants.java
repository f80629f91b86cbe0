/*
 * Maps symbolic names to the string identifiers of metadata pages and entities used across resume,
 * position, application file, offer, onboarding, messaging and interview screens, so callers use a
 * name instead of a literal. Every field of an interface is implicitly public static final, and
 * each one here is set from a string literal, so each is a compile-time constant that is copied
 * into the classes using it; a changed value reaches a caller only after that caller is
 * recompiled. Many entries come in pairs whose values differ only in a tstpm/tptpm, tssrm/tpsrm or
 * tspr/tppr prefix, and several names share one value.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * @Description 存放基础界面的元数据标识
 */
public interface TSCMetaDataConstants {
    /**
     * 简历 招聘渠道
     */
    String PAGE_RSM = "tstpm_srrsm";
    /**
     * Holds the tptpm_ form of the value in PAGE_RSM, keeping the part after the first underscore
     * the same; many tptpm_ and tpsrm_ constants further down pair with tstpm_ and tssrm_ ones in
     * this way.
     */
    String PAGE_RSM_TPTPM = "tptpm_srrsm";
    /**
     * The value tstpm_rsm is a different string from the tstpm_srrsm held by PAGE_RSM. The two
     * names therefore point at separate identifiers and cannot stand in for each other in a
     * lookup.
     */
    String PAGE_TSTPM_RSM = "tstpm_rsm";
    /**
     * The tptpm partner of PAGE_TSTPM_RSM, built from the same suffix rsm.
     */
    String PAGE_TPTPM_RSM = "tptpm_rsm";
    /** 职位 **/
    String PAGE_POSITION = "tspr_position";
    /**
     * The tppr partner of PAGE_POSITION. TPPR_POSITION further down holds the same string, so
     * either name yields the same identifier.
     */
    String PAGE_POSITION_TPPR = "tppr_position";
    /**
     * 职位新增附件（社招）
     **/
    String PAGE_POSITION_ADD = "tssrm_position_add";
    /**
     * The tpsrm partner of PAGE_POSITION_ADD, with the suffix after the prefix left unchanged.
     */
    String PAGE_POSITION_ADD_TPSRM = "tpsrm_position_add";
    /**
     * 应聘文件（薪酬字段控制）
     **/
    String PAGE_APPFILE = "tssrm_appfile";
    /**
     * 应聘文件查看（社招）
     **/
    String PAGE_APPFILEVIEW = "tssrm_appfile_view";

    /**
     * 简历投递附件top_table
     */
    String TSTPM_SRDELIVERY = "tstpm_srrdelivery";
    /**
     * 简历投递附件字表
     */
    String TSTPM_RDELIVERYDETAILS = "tstpm_rdeliverydetails";
    /**
     * 简历-工作关系
     */

    String TSTPM_SRRSMWORKRELA = "tstpm_srrsmworkrela";
    /**
     * 简历-教育经历
     */
    String TSTPM_SRRSMEDUEXP = "tstpm_srrsmeduexp";
    /**
     * 简历-语言能力
     */
    String TSTPM_SRRSMLANGABL = "tstpm_srrsmlangabl";
    /**
     * 简历-工作经历
     */
    String TSTPM_SRRSMWORKEXP = "tstpm_srrsmworkexp";
    /**
     * 简历-项目经验
     */
    String TSTPM_SRRSMPRJEXP = "tstpm_srrsmprjexp";
    /**
     * 简历-专业技能
     */
    String TSTPM_SRRSMPROSKL = "tstpm_srrsmproskl";
    /**
     * 简历-培训经验
     */
    String TSTPM_SRRSMTRNEXP = "tstpm_srrsmtrnexp";

    /**
     * 简历投递附件top_table
     */
    String TPTPM_SRDELIVERY = "tptpm_srrdelivery";
    /**
     * 简历投递附件字表
     */
    String TPTPM_RDELIVERYDETAILS = "tptpm_rdeliverydetails";

    /**
     * [简历]-工作关系
     */
    String TPTPM_SRRSMWORKRELA = "tptpm_srrsmworkrela";
    /**
     * [简历]-教育经历
     */
    String TPTPM_SRRSMEDUEXP = "tptpm_srrsmeduexp";
    /**
     * [简历]-语言能力
     */
    String TPTPM_SRRSMLANGABL = "tptpm_srrsmlangabl";
    /**
     * [简历]-工作经历
     */
    String TPTPM_SRRSMWORKEXP = "tptpm_srrsmworkexp";
    /**
     * [简历]-项目经验
     */
    String TPTPM_SRRSMPRJEXP = "tptpm_srrsmprjexp";
    /**
     * [简历]-专业技能
     */
    String TPTPM_SRRSMPROSKL = "tptpm_srrsmproskl";
    /**
     * [简历]-培训经历
     */
    String TPTPM_SRRSMTRNEXP = "tptpm_srrsmtrnexp";
    /**
     * 民族
     **/
    String PAGE_NATION = "hbss_flok";
    /**
     * 政治面貌
     **/
    String PAGE_POLITICALSTATUS = "hbss_politicalstatus";
    /**
     * 婚姻状况
     **/
    String PAGE_MARRIAGESTATUS = "hbss_marriagestatus";
    /**
     * 生育状况
     **/
    String PAGE_PROCREATSTATUS = "hbss_procreatstatus";

    /**
     * 行政区划
     **/
    String PAGE_ADMINDIVISION = "bd_admindivision";
    /**
     * 行政层级
     **/
    String PAGE_ADMIN_DIVISION_LEVEL = "bd_admindivisionlevel";

    /**
     * 兴趣爱好
     **/
    String PAGE_HOBBY = "hbss_hobby";
    /**
     * 学历类型
     * **/
    String PAGE_DIPLOMATYPE = "hbss_diplomatype";
    /**
     * 单位性质
     **/
    String PAGE_COMPANY_NATURE = "hbss_empnature";
    /**
     * 熟悉程度
     **/
    String PAGE_FAMILIARITY = "hbss_familiarity";
    /**
     * 关键简历完整度
     **/
    String PAGE_KEY_RSM_COMPLETE = "tstpm_srrsm";
    /**
     * 行业类型
     **/
    String PAGE_INDUSTRYTYPE = "hbss_industrytype";
    /**
     * 用工关系类别
     **/
    String PAGE_LABORRELTYPE = "hbss_laborreltypecls";

    /**
     * 国家
     **/
    String BD_COUNTRY = "bd_country";

    /**
     * 用户
     **/
    String BOS_USER = "bos_user";

    /**
     * 行政组织
     **/
    String HAOS_ADMINORGHR = "haos_adminorghr";

    /**
     * 学校
     **/
    String HBSS_COLLEGE = "hbss_college";
    /**
     * 学历
     **/
    String HBSS_DIPLOMA = "hbss_diploma";
    /**
     * 学位
     **/
    String HBSS_DEGREE = "hbss_degree";
    /**
     * 职类
     **/
    String TSRBD_POSCAT = "tsrbd_poscat";
    /**
     * 行政区划
     **/
    String BD_ADMINDIVISION = "bd_admindivision";
    /**
     * 是否中心城市字段
     **/
    String IS_CITY = "iscity";
    /**
     * 应聘文件（非薪酬字段控制）
     **/
    String TSPR_APPFILE = "tspr_appfile";
    /**
     * The tppr partner of TSPR_APPFILE. TSPR_APPFILE (tspr_appfile) and PAGE_APPFILE
     * (tssrm_appfile) are different strings, although both describe application files, so code
     * must pick the one matching the page it opens.
     */
    String TPPR_APPFILE = "tppr_appfile";

    /**
     * Equal to PAGE_APPFILE, and TSSRM_APPFILE_VIEW below equals PAGE_APPFILEVIEW. Because the
     * values are equal compile-time constants, a string switch that used both names of a pair as
     * case labels would repeat a label and fail to compile.
     */
    String TSSRM_APPFILE = "tssrm_appfile";
    /**
     * 应聘文件查看（社招）
     **/
    String TSSRM_APPFILE_VIEW = "tssrm_appfile_view";
    /**
     * 简历附件列表控制
     **/
    String TSSRM_APPFILE_OTHERLIST = "tssrm_appfile_otherlist";
    /**
     * 简历附件列表
     **/
    String TSSRM_OTHERAPPFILELIST = "tssrm_otherappfilelist";
    /**
     * 原简历查看
     **/
    String TSSRM_ORIGINALRESUME = "tssrm_originalresume";
    /**
     * 职位查看
     **/
    String TSSRM_POSITION_VIEW = "tssrm_position_view";

    /**
     * From here, the six tpsrm_ constants pair with the six tssrm_ constants above, in the same
     * order: application file, its view, the other-list control, the other-file list, the original
     * resume and the position view.
     */
    String TPSRM_APPFILE = "tpsrm_appfile";
    /**
     * 应聘文件查看（社招）
     **/
    String TPSRM_APPFILE_VIEW = "tpsrm_appfile_view";
    /**
     * 简历附件列表控制
     **/
    String TPSRM_APPFILE_OTHERLIST = "tpsrm_appfile_otherlist";
    /**
     * 简历附件列表
     **/
    String TPSRM_OTHERAPPFILELIST = "tpsrm_otherappfilelist";
    /**
     * [简历]原简历查看
     **/
    String TPSRM_ORIGINALRESUME = "tpsrm_originalresume";
    /**
     * [简历]职位查看
     **/
    String TPSRM_POSITION_VIEW = "tpsrm_position_view";

    /**
     * 简历-履职评价
     */
    String TSTPM_SRRSMPATINV = "tstpm_srrsmpatinv";

    /**
     * [简历]-履职评价
     */
    String TPTPM_SRRSMPATINV = "tptpm_srrsmpatinv";

    /**
     * 简历-其他奖项
     */
    String TSTPM_SRRSMAWRHON = "tstpm_srrsmawrhon";

    /**
     * 简历-候选人标签
     */
    String TSTPM_ADDCANDIDATE = "tstpm_addcandidate";

    /**
     * [简历]-其他奖项信息
     */
    String TPTPM_SRRSMAWRHON = "tptpm_srrsmawrhon";

    /**
     * [简历]-候选人标签
     */
    String TPTPM_ADDCANDIDATE = "tptpm_addcandidate";

    /**
     * 标签维护
     */
    String PAGE_LABEL = "tsrbd_label";
    /**
     * 评估反馈列表页面
     */
    String PAGE_FEEDBACKLIST = "tsivp_rsmfl_feedbacklist";
    /**
     * Offer列表
     */
    String PAGE_OFFER = "tso_offerbase_info";
    /**
     * Offer详情
     */
    String PAGE_OFFERBASEINFO = "tso_offertabinfo";
    /**
     * 人才标签查看页面
     */
    String PAGE_CANDIDATE_DETAIL = "tstpm_candidate_detail";
    /**
     * 招聘类型
     */
    String PAGE_TSRBD_RECRUTYP = "tsrbd_recrutyp";
    /**
     * 评估反馈表单单据（详情）
     */
    String PAGE_TSSRM_ASSESSMENT = "tssrm_assessment";
    /**
     * [批量委派任务]-评估反馈表单单据（详情）
     */
    String PAGE_TPSRM_ASSESSMENT = "tpsrm_assessment";
    /**
     * 流程提交记录实体
     **/
    String WF_HITASKINST = "wf_hitaskinst";
    /**
     * 入职管理 单个招聘需求发起入职
     **/
    String PAGE_HIRE_RECINITIATESINGLE = "tso_hirerecinitsingle";
    /**
     * 入职管理 单个按职位发起入职
     **/
    String PAGE_HIRE_JOBRANKINITSING = "tso_hirejobrankinitsing";
    /**
     * 入职管理 招聘需求发起入职列表
     **/
    String PAGE_HIRE_RECINITIATE = "tso_hirerecinitiate";
    /**
     * 入职管理 按职位发起入职列表
     **/
    String PAGE_HIRE_JOBRANKRECINIT = "tso_hirejobrankinit";
    /**
     * 入职管理 招聘需求列表信息详情
     **/
    String PAGE_HIRE_RECOMMENDDETAIL = "tso_hirerecommenddetail";
    /**
     * 入职管理 职位列表信息详情
     **/
    String PAGE_HIRE_JOBRANKDETAIL = "tso_hirejobrankdetail";
    /**
     * 入职管理 发起入职薪资填写
     **/
    String PAGE_HIRE_SALARYEXPT = "tso_hiresalaryexpt";
    /**
     * 入职管理 发起入职薪资界面
     **/
    String PAGE_HIRE_SALARYDETAIL = "tso_hiresalarydetail";
    /**
     * 入职管理 审批面板
     **/
    String PAGE_HIRE_APPROVALCARD = "tso_hireapprovalcard";
    /**
     * 入职管理 批量审批
     **/
    String PAGE_HIRE_APPROVALBATCH = "tso_hireapprovalbatch";
    /**
     * [社招]应聘文件轨迹
     **/
    String PAGE_TSSRM_APPFILETRACE = "tssrm_appfiletrace";
    /**
     * [批量委派任务]应聘文件轨迹
     **/
    String PAGE_TPSRM_APPFILETRACE = "tpsrm_appfiletrace";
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
     * 友好列表类型Offer
     **/
    String PAGE_TSO_OFFER_LIST = "tso_offerbaselist";

    /**
     * 友好列表类型Offer--批量委派任务
     **/
    String PAGE_TSP_OFFER_LIST = "tsp_offerbaselist";

    /**
     * 候选人语种
     **/
    String TSRBD_LANG = "tsrbd_language";

    /**
     *  流失原因
     */
    String TSRBD_LEAVEREASON = "tsrbd_leavereason";

    /**
     * 消息通道
     */
    String TSRBD_MSGTEMP_CHANNEL = "tsrbd_msg_channel";

    /**
     * 邮件消息模板
     */
    String TSRSC_EMAIL_MSGTEMP = "tsrsc_emailmsgtemp";

    /**
     * 短信消息模板
     */
    String TSRSC_SMS_MSGTEMP = "tsrsc_smsmsgtemp";

    /**
     * 已配置的短信模板
     */
    String TSRBD_CFG_SMS_TEMPLATE = "tsrbd_cfgsmstemplate";

    /**
     * 已配置的邮件模板
     */
    String TSRBD_CFG_EMAIL_TEMPLATE = "tsrbd_cfgemailtemplate";

    /**
     *  邮件正文预览
     */
    String TSRBD_EMAIL_PREVIEW = "tsrbd_cfgemailpreview";

    /**
     * 短信内容预览
     */
    String TSRBD_SMS_PREVIEW = "tsrbd_cfgsmspreview";

    /**
     * 移动端内容预览
     */
    String TSRBD_MOBILEAPP_PREVIEW = "tsrbd_cfgmobileapppreview";

    /**
     * 消息中心对接的模板
     */
    String TSRSC_CFG_MSG_INTEGRATE = "tsrsc_cfgmsgintegrate";

    /**
     *  已配置的消息模板
     */
    String TSRBD_CFG_MSG_INSTANCE = "tsrbd_cfgmsginstance";

    /**
     * Holds the same value as PAGE_POSITION, so the two names are interchangeable wherever the
     * string itself is what gets compared or looked up.
     */
    String TSPR_POSITION = "tspr_position";
    /**
     * Holds the same value as PAGE_POSITION_TPPR, mirroring how TSPR_POSITION repeats
     * PAGE_POSITION.
     */
    String TPPR_POSITION = "tppr_position";
    /**
     * tspr_label_show
     */
    String PAGE_LABEL_SHOW = "tspr_label_show";

    /**
     * 人才池
     */
    String PAGE_TSTPM_TALENTPOOLMGT = "tstpm_talentpoolmgt";

    /**
     * [批量委派任务]人才池
     */
    String PAGE_TPTPM_TALENTPOOLMGT = "tptpm_talentpoolmgt";

    /**
     * 人才池分类F7
     */
    String PAGE_TALENTTREELISTF7 = "tstpm_talenttreelistf7";

    /**
     * 面试等级
     */
    String TSRBD_INTVERLEVEL = "tsrbd_intverlevel";

    /**
     * 面试类型
     */
    @Deprecated
    String TSRBD_INTVERTYPE = "tsrbd_intvertype";

    /**
     * 面试类别
     */
    String TSRBD_INTERVIEWTYPE = "tsrbd_interviewtype";

    /**
     * 面试类别分分录
     */
    String TSRBD_INTVERTYPE_DETAILS = "tsrbd_intvertype_details";

    /**
     * 面试等级分分录
     */
    String TSRBD_INTVERLEVEL_DETAILS = "tsrbd_intverlevel_details";

    /**
     * [简历-库] 简历评价指标参考标准
     */
    String TSTPM_HEAD_TEMPLATE = "tstpm_head_template";

    /**
     * [简历-库] 标准简历
     */
    String PAGE_TSTPMS_STDRSM = "tstpm_stdrsm";

    /**
     * [简历-库] 完整简历
     */
    String PAGE_TSTPM_SCSRRSM = "tstpm_scsrrsm";

    /**
     * [简历-库] 教育经历
     */
    String PAGE_TSTPM_SCSRRSMEDUEXP = "tstpm_scsrrsmeduexp";

    /**
     * [简历-库] 完整简历-语言能力
     */
    String PAGE_TSTPM_SCSRRSMLANGABL = "tstpm_scsrrsmlangabl";

    /**
     * [简历-库] 完整简历-项目经历
     */
    String PAGE_TSTPM_SCSRRSMPRJEXP = "tstpm_scsrrsmprjexp";

    /**
     * [简历-库] 完整简历-工作经历
     */
    String PAGE_TSTPM_SCSRRSMWORKEXP = "tstpm_scsrrsmworkexp";

    /**
     * [简历-库] 完整简历-工作关系
     */
    String PAGE_TSTPM_SCSRRSMWORKRELA = "tstpm_scsrrsmworkrela";

    /**
     * [简历-库] 基础简历
     */
    String PAGE_TSTPM_RSMEDUEXP = "tstpm_rsmeduexp";

    /**
     * [批量委派任务-委托书]人才信息-配置-简历评价指标参考标准
     */
    String TPTPM_HEAD_TEMPLATE = "tptpm_head_template";

    /**
     * [批量委派任务-委托书]人才信息-标准简历
     */
    String PAGE_TPTPMS_STDRSM = "tptpm_stdrsm";

    /**
     * [批量委派任务-委托书]人才信息-完整简历
     */
    String PAGE_TPTPM_SCSRRSM = "tptpm_scsrrsm";

    /**
     * [批量委派任务-委托书]人才信息-教育经历
     */
    String PAGE_TPTPM_SCSRRSMEDUEXP = "tptpm_scsrrsmeduexp";

    /**
     * [批量委派任务-委托书]人才信息-完整简历-语言能力
     */
    String PAGE_TPTPM_SCSRRSMLANGABL = "tptpm_scsrrsmlangabl";

    /**
     * [批量委派任务-委托书]人才信息-完整简历-项目经历
     */
    String PAGE_TPTPM_SCSRRSMPRJEXP = "tptpm_scsrrsmprjexp";

    /**
     * [批量委派任务-委托书]人才信息-完整简历-工作经历
     */
    String PAGE_TPTPM_SCSRRSMWORKEXP = "tptpm_scsrrsmworkexp";

    /**
     * [批量委派任务-委托书]人才信息-完整简历-工作关系
     */
    String PAGE_TPTPM_SCSRRSMWORKRELA = "tptpm_scsrrsmworkrela";

    /**
     * [批量委派任务-委托书]人才信息-基础简历
     */
    String PAGE_TPTPM_RSMEDUEXP = "tptpm_rsmeduexp";
}
