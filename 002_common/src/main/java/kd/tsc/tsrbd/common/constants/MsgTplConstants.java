/*
 * Gathers the keys for message-template and publish-condition code: filter fields, channel names,
 * entity names, cache keys, scene numbers and template variable names. Several names share one
 * value, so they are interchangeable at runtime. Examples are MSG_CHANNEL_LIST and
 * FIELD_MSG_CHANNEL_LIST ("msgchannellist"), MSG_TEMPLATE_SCENE and MSG_SCENE_ENTITY
 * ("tsrbd_cfgmsgscene"), and PROCESSOR_EMAIL and EMAIL ("email"). Each channel primary key appears
 * once as a Long and once as a String, and the two forms must stay equal. The Long keys are boxed
 * objects, so == between two of them tests identity, not value.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 发布条件/消息通知模板 -- 静态变量类
 *
 */
public interface MsgTplConstants {
    //发布条件大类变量
    //按姓名筛选
    String FILTER_NAME = "filter_name";
    //按申请岗位筛选
    String FILTER_POSITION = "filter_position";
    //按性别筛选
    String FILTER_SEX = "filter_sex";
    //按学历筛选
    String FILTER_DEGREE = "filter_degree";
    //按院校筛选
    String FILTER_SCHOOL = "filter_school";
    //按专业筛选
    String FILTER_MAJOR = "filter_major";
    //按工作年限筛选
    String FILTER_WORKYEAR = "filter_workyear";
    //按操作筛选
    String FILTER_OPERATION = "filter_operation";
    //流程操作人
    String FILTER_PROCESSOR = "filterprocessor";
    //简历标记
    String FILTER_MARK = "filtermark";
    //简历数量
    String FILTER_RSM_COUNT = "filterrsmcount";

    //外键关联用，查询被动触发节点
    String FILTER_LIST_REF = "filterlistref";

    //发送（触发）时间
    String INITIATE_TIME = "initiatetime";

    //发送（触发）部门
    String INITIATE_GROUP = "initiategroup";

    //简历列表
    String FILTER_RSM_LIST = "filterrsmlist";

    //发起人
    String FILTER_INITIATOR = "filterinitiator";

    //前端-是否调用发送消息接口
    String INVOCATION_SEND_MESSAGE = "sendmessage";

    //消息模板
    String MSG_TEMPLATE = "msgtemplate";

    //邮件（发布条件）
    String PROCESSOR_EMAIL = "email";

    //短信（发布条件）
    String PROCESSOR_PHONE = "phone";

    //云之家（发布条件）
    String PROCESSOR_YUNZHIJIA = "yunzhijia";

    //消息发送渠道
    String MSG_CHANNEL_LIST = "msgchannellist";

    //消息模板缓存-PageCache
    String MSG_TPL_PAGE_CACHE = "cache_msg_tpl_page_id";

    //发布条件 - 预览按钮
    String PREVIEW_BUTTON = "previewlbl";
    //消息 - 消息抄送
    String VECTORAP_BUTTON = "vectorap";

    /**
     * Lowercase key, unlike the camel-case MSG_RECEIVER_TYPE_PARAM value "msgReceiverType"; the
     * two are different strings.
     */
    String FIELD_MSG_RECEIVER = "msgreceiver";
    /**
     * Differs from both MSG_SCENE_TYPE_PARAM ("msgSceneType") and MsgTrackConstants.PUSHSCENE
     * ("pushscene").
     */
    String FIELD_MSG_PUSH_SCENE = "msgpushscene";

    //消息通知模版放开字段集====================start====================
    //面试类别
    String FIELD_INTERVIEW_CATEGORY_LIST = "intvcategorylist";
    /**
     * Singular form of FIELD_INTERVIEW_CATEGORY_LIST; the two keys differ only by the "list"
     * suffix.
     */
    String FIELD_INTERVIEW_CATEGORY = "intvcategory";
    //面试方式
    String FIELD_INTERVIEW_METHOD_LIST = "intvmethodlist";
    /**
     * Singular form of FIELD_INTERVIEW_METHOD_LIST, with the same suffix relation as the category
     * keys.
     */
    String FIELD_INTERVIEW_METHOD = "intvmethod";
    //offer发送方式
    String FIELD_OFFERLETTER_SENDTYPE = "sendtype";
    //招聘类型
    String FIELD_RECRUIT_TYPE_LIST = "recrutyplist";
    /**
     * Same value as OfferTemplateConstants.FIELD_RECRUTYP and ProcessConfigConstants.RECRUTYP. It
     * differs by one letter from FIELD_RECRUTYPE ("recrutype"), so the two must not be mixed up.
     */
    String FIELD_RECRUIT_TYPE = "recrutyp";
    /**
     * FIELD_RECRUIT_TYPE with ".id" appended, written as a literal. Renaming that key means
     * updating this one by hand, because nothing here builds one from the other.
     */
    String FIELD_RECRUIT_TYPE_ID = "recrutyp.id";
    //适用范围
    String FIELD_RECRUTYPE = "recrutype";
    //招聘场景
    String FIELD_RECRUSCENE = "recruscene";
    //选择的消息渠道
    String FIELD_MSG_CHANNEL_LIST = "msgchannellist";

    //邮件附件
    String FIELD_ATTACHMENT_PANEL = "attachmentpanelap";

    //邮件标题
    String FIELD_EMAIL_THEME = "emailtheme";

    //邮件富文本
    String FIELD_EMAIL_RICH_TEXT = "emailrichtext";
    //邮件模板
    String FIELD_EMAIL_TEMPLATE = "emailtemplate";
    //短信模板
    String FIELD_SMS_TEMPLATE = "smstemplate";
    //云之家模板
    String FIELD_YZJ_TEMPLATE = "yzjtemplate";

    /**
     * The value is the FIELD_EMAIL_RICH_TEXT text followed by "fd_tag", spelled out as a literal
     * rather than built from that constant.
     */
    String FILED_EMAIL_RICH_TEXT_FD = "emailrichtextfd_tag";

    /**
     * 消息预览模版：用于缓存附件id集合
     */
    String PREVIEW_APP_CACHE = "tsc_tsrbd_msgtemplate";

    //消息通知模版放开字段集=======================end===================


    //邮箱渠道固定主键
    Long EMAIL_CHANNEL_PRIMARY_KEY = 475773782250774528L;

    //短信渠道固定主键
    Long SMS_CHANNEL_PRIMARY_KEY = 475773159430184960L;

    //云之家渠道固定主键
    Long YZJ_CHANNEL_PRIMARY_KEY = 475756772099906560L;

    //邮箱渠道固定主键字符串
    String EMAIL_CHANNEL_PRIMARY_STRING_KEY = "475773782250774528";

    //短信渠道固定主键字符串
    String SMS_CHANNEL_PRIMARY_STRING_KEY = "475773159430184960";

    //云之家渠道固定主键字符串
    String YZJ_CHANNEL_PRIMARY_STRING_KEY = "475756772099906560";


    //消息场景标签Id
    String MSG_SCENE_TYPE_PARAM = "msgSceneType";
    //消息接收人标签Id
    String MSG_RECEIVER_TYPE_PARAM = "msgReceiverType";
    //招聘类型标签Id
    String MSG_RECRUITMENT_TYPE_PARAM = "recruitmentType";
    //是否替换变量名前缀-{label}
    String REPLACE_VARIABLE_PARAM = "replaceVar";

    //消息模版实体名
    String CFG_MSG_TEMPLATE_ENTITY = "tsrbd_cfgmsgtemplate";
    //消息模板预览实体名
    String MSG_TEMPLATE_ENTITY = "tsrbd_cfgmsgpreview";
    //消息模板分类实体名
    String MSG_TEMPLATE_CATEGORY = "tsrbd_cfgmsgcat";
    //消息模板场景实体名
    String MSG_TEMPLATE_SCENE = "tsrbd_cfgmsgscene";
    //消息模板字段实体名
    String MSG_TEMPLATE_FD = "tsrbd_cfgmsgtempfd";
    //消息模板接收人实体名
    String MSG_TEMPLATE_RECEIVER_TYPE = "tsrbd_cfgmsgrecvtype";

    //消息渠道实体名
    String MSG_CHANNEL_ENTITY = "msg_channel";
    //消息场景实体名
    String MSG_SCENE_ENTITY = "tsrbd_cfgmsgscene";
    //招聘类型实体名
    String RECRUIT_TYPE_ENTITY = "tsrbd_recrutyp";
    //面试方式-面试链接实体名
    String INTERVIEW_LINK_ENTITY = "tsrbd_intvlink";
    //面试方式实体名
    String INTERVIEW_METHOD_ENTITY = "tsrbd_intvmthd";

    //消息模板集成表
    String MSG_TEMPLATE_INTEGRATE = "tsrbd_cfgmsgintegrate";

    /**
     * Follows the "tsrbd_cfg" prefix used by CFG_MSG_TEMPLATE_ENTITY and the other template entity
     * names.
     */
    String MSG_WHITE_LIST = "tsrbd_cfgwhitelist";

    /**
     * Carries no separator, unlike the three channel prefixes below, which end in "_".
     */
    String LABEL_VARIABLE_PREFIX = "label";
    /**
     * Has a trailing underscore, so "email_" + "companyname" gives "email_companyname"; the other
     * two channel prefixes have the same shape.
     */
    String EMAIL_CHANNEL_VARIABLE_PREFIX = "email_";
    String SMS_CHANNEL_VARIABLE_PREFIX = "sms_";
    String YZJ_CHANNEL_VARIABLE_PREFIX = "yunzhijia_";

    //消息场景-安排面试编号
    String MSG_SCENE_ARRANGE_INTERVIEW_NUMBER = "1020";
    //消息场景-修改面试编号
    String MSG_SCENE_MODIFY_INTERVIEW_NUMBER = "1030";
    //消息场景-取消面试邀请编号
    String MSG_SCENE_CANCEL_INTERVIEW_NUMBER = "1040";
    //消息场景-内推推荐编号
    String MSG_SCENE_HIRE_RECOMMEND_NUMBER = "1050";
    //消息场景-内推职级编号
    String MSG_SCENE_HIRE_JOB_RANK_NUMBER = "1060";
    //消息场景-内推薪酬编号
    String MSG_SCENE_HIRE_SALARY_NUMBER = "1070";
    //消息场景-录用通知发送编号
    String MSG_SCENE_SEND_OFFER_NUMBER = "1080";
    //消息场景-人才库提醒人才移交编号
    String MSG_SCENE_TALENT_NOTIFY_NUMBER = "1090";
    //消息场景-人才库提醒人才完善简历编号
    String MSG_SCENE_TALENT_UPDATE_RESUME_NUMBER = "1100";
    //消息场景-招聘提醒完善简历编号
    String MSG_SCENE_RSM_UPDATE_RESUME_NUMBER = "1110";
    //消息场景-招聘提醒投递职位编号
    String MSG_SCENE_RSM_DELIVER_RESUME_NUMBER = "1120";
    //消息场景-招聘共享候选人编号
    String MSG_SCENE_TALENT_SHARE_CANDIDATE_NUMBER = "1130";

    //消息接收人-汇报联系人编号
    long MSG_RECEIVER_REPORT_CONTACT_PERSON = 1011L;

    //URL连接替换标识
    String URL_REPLACE_FLAG = "URL_REPLACE_FLAG";

    //发起人 领英
    String OPERATOR_NAME = "operatorname";

    //接收人 领英
    String RECEIVER_NAME = "receivername";

    //标星候选人备注 领英
    String SHARE_MARK = "sharemark";

    //候选人数量 领英
    String CANDIDATE_NUM = "candidatenum";

    //候选人列表 领英
    String CANDIDATE_LIST = "candidatelist";

    //登录链接 领英
    String LOGIN_URL = "loginurl";

    //部门名称
    String OPERATOR_DEPT = "operatordept";

    //接收人邮件
    String RECEIVER_EMAIL = "receiveremail";

    //候选人姓名 处理简历 简历库
    String CANDIDATE_NAME = "candidate_name";

    //招聘编号
    String POSITION_NUM = "position_num";

    //招聘渠道
    String RECRUIT_CHANNEL = "recruit_channel";

    //候选人性别 处理简历 简历库
    String CANDIDATE_SEX = "candidate_sex";

    //候选人年限 处理简历 简历库
    String CANDIDATE_WORKYEAR = "candidate_workYear";

    //候选人操作列表 处理简历 简历库
    String CANDIDATE_OPERATION = "candidate_operation";

    //接收人列表
    String RECEIVER_LIST = "receiver_list";

    //业务ID 简历库
    String BO_TYPE = "boType";

    //公司名称
    String KEY_COMPANYNAME = "companyname";
    //职位名称
    String KEY_POSITIONNAME = "positionname";
    //岗位所在组织
    String KEY_ADMINORG = "adminorg";
    //简历文件名
    String KEY_APPFILENAME = "appfilename";

    /**
     * 消息发送模版发送模式作用域：用于缓存附件id集合
     */
    String APP_CACHE_ATTACH="offerattach";

    /**
     * APP_CACHE_ATTACH with "_preview" appended, so it is a distinct key from the send-mode one.
     */
    String APP_CACHE_ATTACH_PREVIEW = "offerattach_preview";

    /**
     * APP_CACHE_ATTACH with "objid" appended and no underscore, unlike APP_CACHE_ATTACH_PREVIEW.
     */
    String APP_CACHE_ATTACH_OBJID = "offerattachobjid";

    //消息模板ID
    String CFG_MSG_TEMPLATE_ID = "cfgmsgtemplateid";


    /**
     * 抄送人标记
     */
    String CC_FLAG = "ccFlag";
    /**
     * 抄送邮箱
     */
    String KEY_MK_USER = "mkuser";
    /**
     * 密送邮箱
     */
    String KEY_BCC_USER = "bccuser";


    /**
     * 移动应用
     */
    String MOBILE_APP = "mobileApp";

    /**
     * 短信
     */
    String SHORT_MSG = "shortMsg";

    /**
     * 邮件
     */
    String EMAIL = "email";


    /**
     * 分类
     */
    String CATEGORY = "category";
}
