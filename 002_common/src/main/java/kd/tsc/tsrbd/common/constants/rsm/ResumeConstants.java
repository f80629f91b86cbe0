/*
 * Shared keys and settings for the resume library pages: field and property keys, toolbar, panel
 * and control keys, page-cache keys, status codes, size limits, a shared thread pool, and result
 * texts. Being an interface, every field is implicitly public static final. String and primitive
 * literals are compile-time constants copied into the callers that use them. Boxed numbers,
 * arrays, the pool and the result texts are set when the interface is initialized, which happens
 * on the first read of one of those fields and not merely when a class implements it.
 */
package kd.tsc.tsrbd.common.constants.rsm;

import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

/**
 * @Description 简历库管理常量类
 */
public interface ResumeConstants {

    /**
     * Dotted path that reads the name sub-property of the field keyed "schoolname"
     * (KEY_SCHOOLNAME); SCHOOL_NUMBER reads its number the same way.
     */
    String SCHOOL_NAME = "schoolname.name";

    String SCHOOL_NUMBER = "schoolname.number";

    /**
     * Holds the same value as APPFILE, so a rename of this field key has to change both constants.
     */
    String KEY_APPFILE = "appfile";

    /**
     * Several keys here repeat values declared again below: PHOTO/KEY_PHOTO, GENDER/KEY_GENDER,
     * AGE/KEY_AGE, WORKING_YEARS/KEY_WORKINGYEARS, HIGHEST_SPECIALTY/KEY_HIGHESTSPECIALTY.
     */
    String PHOTO = "photo";
    String GENDER = "gender";
    /**
     * Gender codes are strings, so compare them with equals: GENDER_FEMALE.equals(value) matches
     * "1" but not an Integer 1.
     */
    String GENDER_MALE = "0";
    String GENDER_FEMALE = "1";
    String GENDER_UN_KNOW = "2";
    String AGE = "age";
    String WORKING_YEARS = "workingyears";
    String HIGHEST_EDU_SCHOOL_NAME = "highesteduschool.name";
    String HIGHEST_SPECIALTY = "highestspecialty";
    /**
     * Same value as KEY_LENGTHOFWORK declared further down.
     */
    String WORK_ENTRY_ENTITY_LENGTH_OF_WORK = "lengthofwork";
    // 工作经历开始日期求最大值
    String KEY_WORKCREATETIME = "workcreatetime";


    String KEY_PHOTO = "photo";
    /**
     * Unlike its neighbours this value is a slash-rooted path, not a field key.
     */
    String KEY_PHOTO_DEFAULT_PATH = "/images/pc/emotion/default_person_82_82.png";
    String ID = "id";
    String NUMBER = "number";
    String KEY_DELIVERY = "delivery";
    String APPFILE = "appfile";

    /**
     * Toolbar keys come in edit/cancel/save groups that share one prefix per section: BAR_PER*,
     * BAR_CON*, BAR_JOBINTENTION*, BAR_SELF* and BAR_ATTACH*. BAR_CON also exists without a
     * suffix.
     */
    String BAR_PEREDIT = "bar_peredit";
    String BAR_PERCANCEL = "bar_percancel";
    String BAR_PERSAVE = "bar_persave";
    String KEY_FULLNAME = "fullname";
    String KEY_GENDER = "gender";
    String KEY_GENDERLIST = "genderlist";
    String KEY_NATREG = "natreg";
    String KEY_BIRTHDAY = "birthday";
    String KEY_AGE = "age";
    String KEY_WORKINGYEARS = "workingyears";
    String KEY_WORKINGYEARSSHOW = "showworkingyears";
    String KEY_PARTWT = "partwt";
    String KEY_JOBSTATUS = "jobstatus";
    String KEY_ISRELATIONWORK = "isrelationwork";
    String KEY_JOBNATURE = "jobnature";

    String BAR_CON = "bar_con";
    String BAR_CONEDIT = "bar_conedit";
    String BAR_CONCANCEL = "bar_concancel";
    String BAR_CONSAVE = "bar_consave";

    String BAR_JOBINTENTIONEDIT = "bar_jobintentionedit";
    String BAR_JOBINTENTIONCANCEL = "bar_jobintentioncancel";
    String BAR_JOBINTENTIONSAVE = "bar_jobintentionsave";

    String BAR_SELFEDIT = "bar_selfedit";
    String BAR_SELFCANCEL = "bar_selfcancel";
    String BAR_SELFSAVE = "bar_selfsave";

    String BAR_ATTACHEDIT = "bar_attachedit";
    String BAR_ATTACHCANCEL = "bar_attachcancel";
    String BAR_ATTACHSAVE = "bar_attachsave";

    String KEY_PHONE = "phone";
    String KEY_EMAIL = "email";
    String KEY_EXPCCITY = "expccity";
    String KEY_EXPCFUNCTION = "expcfunction";
    String KEY_ISCOMPEMP = "iscompemp";
    String KEY_ACCPLACECHANGE = "accplacechange";
    String KEY_HIGHESTEDUSCHOOL = "highesteduschool";
    String KEY_HESTSPECIALTYCAT = "hestspecialtycat";
    String KEY_HIGHESTSPECIALTY = "highestspecialty";
    String KEY_HIGHESTEDUCATION = "highesteducation";
    String KEY_HIGHESTEDUCATION_NAME = "highesteducation.name";
    String KEY_HIGHESTDEGREE = "highestdegree";
    String KEY_RECENTCOMPANY = "recentcompany";
    String KEY_RECENTPOSITION = "recentposition";
    String KEY_FRESUMESTOADD = "resumestoadd";
    //是否展示下载按钮
    String IS_SHOW_DOWNLOAD = "isshowdownload";
    //是否展示下载按钮的值
    String IS_SHOW_DOWNLOAD_VALUE = "no";

    String PANEL_PER = "panel_per";
    String PANEL_CONTACT = "panel_contact";
    String PANEL_JOBINTENTION = "panel_jobintention";
    String PANEL_SELFDESC = "panel_selfdesc";

    String KEY_STARTDATE = "startdate";
    String KEY_ENDINGDATE = "endingdate";
    String KEY_ISHITHERTO = "ishitherto";
    String KEY_LENGTHOFSTUDY = "lengthofstudy";
    /**
     * KEY_LENGTHOFPRJ and KEY_PRJDURATION both hold "projectduration", and KEY_SHOWLENGTHOFPRJ and
     * KEY_SHOW_PRJDURATION both hold "showprojectduration", so either name reaches the same field.
     */
    String KEY_LENGTHOFPRJ = "projectduration";
    String KEY_SHOWLENGTHOFPRJ = "showprojectduration";
    String KEY_SHOWLENGTHOFSTUDY = "showlengthofstudy";
    String KEY_SCHOOLNAME = "schoolname";

    /**
     * 其他学校ID配置存储
     */
    String SCHOOLASOTHER = "30000010_S";

    String KEY_OTHSCHNAME = "othschname";
    String KEY_SPECIALTYCA = "specialtycategory";
    String KEY_SPECIALTYNAME = "specialtyname";
    String KEY_EDUCATION = "education";
    String KEY_DEGREE = "degree";
    String KEY_ISHIGHESTEDU = "ishighestedu";

    String KEY_WORKSTARTDATE = "workstartdate";
    String KEY_WORKENDINGDATE = "workendingdate";
    String KEY_LENGTHOFWORK = "lengthofwork";
    String KEY_PRJDURATION = "projectduration";
    String KEY_SHOW_PRJDURATION = "showprojectduration";
    String KEY_SHOWLENGTHOFWORK = "showlengthofwork";
    String KEY_COMPANYNAME = "companyname";
    String KEY_POSITIONNAME = "positionname";
    String KEY_POSCAT = "poscat";
    String KEY_CITY = "city";
    String KEY_ISRECWORK = "isrecwork";
    String KEY_WORKRESPON = "workresponsibility";
    String KEY_WORKACHIEVE = "workachievement";

    String BTN_DELETE = "btn_delete";
    String BTN_EXIT = "btn_exit";
    String BTNSIGN = "btnsign";

    String TAB_RESUME = "tab_resume";
    String TAB_ORIGINALRES = "tab_originalres";

    String KEY_APPLYTIME = "applytime";
    String KEY_DELIVERYPER = "deliveryper";
    String KEY_RECRUCHNLMEDIA = "recruchnlmedia";
    String KEY_APPMTHD = "appmthd";
    String KEY_RESACQMTHD = "resacqmthd";
    String KEY_RECRUCHNLNM = "recruchnlnm";
    String KEY_ISFILEDISPLAY = "isfiledisplay";
    String KEY_NUMBER = "number";
    String KEY_RECRUPOSI = "recruposi";
    String KEY_REPEATDELNUM = "repeatdelnum";

    String BTN_REFRESH = "btn_refresh";
    String LIST_DELIVERY = "list_delivery";
    String KEY_FILENAME = "filename";
    String KEY_RESULT = "result";
    String KEY_RESULTSTATUS = "resultstatus";
    /**
     * A compile-time int constant, so its value is copied into each caller when that caller is
     * compiled; RsmAnalysisConstants declares its own RETURN_EMPTY with the same value.
     */
    int RETURN_EMPTY = 0;
    String PANEL_RESUMELIST = "resumelistlentryentity";
    // 上传简历点击事件标识,上传后标识列表控件行
    String BTN_UPLOADRESUMECLICK = "uploadresume";
    String RESUME_PREFIX = "TR";
    String KEY_PAGECACHEID = "pagecacheid";
    String HYL_VIEWRESUME = "viewresume";
    String HYL_REMOVERESUME = "removeresume";
    /**
     * Unlike most keys this one is camel case, and string keys match only with the exact case
     * "rowIndex".
     */
    String KEY_ROWINDEX = "rowIndex";

    /**
     * A primitive compile-time constant, so callers keep the value 20 they were compiled with.
     */
    int RESUMECOUNT = 20;
    String IFRAME_RESUMEIFRAME = "resumeiframe";
    // 容纳迁移简历弹框的panel
    String PANEL_DOWNPANELAP = "downpanelap";
    // 迁移简历标签
    String LABLE_DOWNRESUME = "downresume";
    // 查看进度
    String KEY_VIEWCANDIDATE = "viewcandidate";
    // 解析
    String KEY_UPDATE_RSM = "updatersm";
    // 解析结果标识
    String KEY_RESULTLOG = "resultlog";

    // 继续添加
    String BTN_AGAINADDCANDIDATE = "againaddcandidate";
    // 完成添加
    String BTN_ENDADDCANDIDATE = "endaddcandidate";
    // 中国大陆手机号
    String REGEX_MOBILE = "^((13[0-9])|(14[0-9])|(15[0-35-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
    // 邮箱
    String REGEX_EMAIL = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";

    String DELETE_PAGECACHEID = "^delete_pageCacheId";
    String DELETE_ROWINDEX = "delete_rowIndex";
    String DELETE_RESUMEPATH = "delete_resumePath";
    String PAGE_CLOSE = "close";
    /**
     * Four characters with the trailing hyphen, so a prefix match or strip of "+86-" needs that
     * hyphen in the input; SIGN_PlUS is the bare plus sign.
     */
    String CHINESEPHO0NE_PREFIX = "+86-";
    String SIGN_PlUS = "+";
    // 非国际电话号码拆分后去掉+整型仍为11位的拆分点下标
    int INT_ElEVEN = 11;

    String KEY_POSITION = "position";
    String KEY_TELENTPOOLMGT = "talentpoolmgt";

    // 返回人才主页rsm还是简历库rsm
    String KEY_RSM = "rsm";

    String KEY_RSM_ID = "rsm_id";

    // 个人信息页面加载，缓存页面预览层人员信息的ID
    String KEY_CACHE_PREINFO_DATA = "preinfo_data_cache";

    // 个人信息页面加载，缓存联系方式的信息的ID
    String KEY_CACHE_CONINFO_DATA = "coninfo_data_cache";

    // 个人信息页面加载，缓存求职意向的信息的ID
    String KEY_CACHE_JOBINTENTIONINFO_DATA = "jobintentioninfo_data_cache";

    // 个人信息页面加载，缓存自我描述的信息的ID
    String KEY_CACHE_SELFDESC_DATA = "selfdesc_data_cache";

    String KEY_STD_RSM = "stdrsm";

    String KEY_STD_RSMDELIVER = "stdrsmdeliver";

    String KEY_INDEX = "index";

    // 国籍
    String KEY_NATION = "nation";

    // 政治面貌
    String KEY_POLITICS_STATUS = "politicsstatus";

    // 证件号码
    String KEY_IDNO = "certificatenumber";

    // 婚姻状况
    String KEY_MARITAL_STATUS = "maritalstatus";

    // 生育状况
    String KEY_PROCREATIONSTATUS = "procreationstatus";

    // 户口性质
    String KEY_RGSTPRMTRSD = "rgstprmtrsd";

    // 籍贯
    String KEY_NATIVEPLACE = "nativeplace";

    // 现居地点
    String KEY_CURRENTRESIDENCE = "currentresidence";

    // 期望月薪
    String KEY_EXPTMONSAL = "exptmonsal";

    // 期望到岗时间
    String KEY_EXPCARRIVALDATE = "expcarrivaldate";

    // 目前年薪
    String KEY_CURFXDSAL = "curfxdsal";

    // 自我评价
    String KEY_SELFEVALUATION = "selfevaluation";

    // 兴趣爱好
    String KEY_HOBBY = "hobby";

    // 学历形式
    String KEY_EDUFORM = "educationform";

    // 有无海外经历
    String KEY_ISOVERSEASEXP = "isoverseasexp";

    // 公司规模
    String KEY_COMPANY_SIZE = "companysize";

    // 公司性质
    String KEY_COMPANY_NATURE = "companynature";

    // 所在部门
    String KEY_DEPARTMENT = "department";

    // 离职原因
    String KEY_QUITREASON = "quitreason";

    // 年薪
    String KEY_ANNUALSALARY = "annualsalary";

    // 下属人数
    String KEY_UNDERLINGNUMBER = "underlingnumber";

    // 汇报对象
    String KEY_REPORTOBJECT = "reportobject";

    // 项目名称
    String KEY_PROJECTNAME = "projectname";

    // 所属公司
    String KEY_BELONGCOM = "belongscompany";

    // 项目职务
    String KEY_PROJOB = "projectjob";

    // 项目职责
    String KEY_PRORESP = "projectresp";

    // 项目描述
    String KEY_PRODESC = "projectdesc";


    // 语言名称
    String KEY_LANGNAME = "languagename";

    // 语言证书分数
    String KEY_LANGCERTSCORE = "langcertscore";

    // 听说能力
    String KEY_LISTANDSPKABL = "listandspkabl";

    // 说
    String KEY_SPOKEN = "spoken";

    // 读
    String KEY_READ = "read";

    // 写
    String KEY_LITERACY = "literacy";

    // 技能名称
    String KEY_SKILLNAME = "skillname";

    // 使用时长
    String KEY_USEDURATION = "useDuration";

    // 掌握程度
    String KEY_MASTERY = "mastery";

    // 培训描述
    String KEY_TRAININGDESC = "trainingdesc";

    // 培训机构
    String KEY_TRAININGINST = "traininginst";

    // 培训课程
    String KEY_TRAININGCOURSE = "trainingcourse";

    // 培训地点
    String KEY_TRAININGPLACE = "trainingplace";

    // 证书标题
    String KEY_CERTITLE = "certificatetitle";

    // 领证日期
    String KEY_PROPBIRTHDAY = "propbirthday";

    // 证书类型
    String KEY_CERTTYPE = "certificatetype";

    //请求人才主页Page的参数
    //简历
    String KEY_PAGE_PARAM_RESUME = "resume";

    //最大解析字符数量
    Integer MAX_TEXT_LENGTH = 1500;

    //自我评价最大字符数量
    Integer MAX_SELF_DESC = 500;

    //用工意向字符数
    Integer MAX_LENGTH = 100;

    //行业类型
    String KEY_INDUSTRYTYPE = "industrytype";

    /**
     * These are boxed Integers, not constant variables, so reading any of them initializes this
     * interface and creates threadPool as a side effect.
     */
    Integer coreThread = 1;
    Integer maxThread = 20;
    /**
     * 12 * 1000 evaluates to 12000.
     */
    Integer MAX_WAIT_TIME = 12 * 1000;
    String THREAD_POOL_NAME = "rsm_service_threadpool";

    /**
     * Built once, during interface initialization, and shared by every reader: one core thread,
     * growing to at most maxThread (20) threads, under THREAD_POOL_NAME.
     */
    ThreadPool threadPool = ThreadPools.newCachedThreadPool(THREAD_POOL_NAME, coreThread, maxThread, "tsc");

    //简历来源
    String KEY_RSMSOURCE = "rsmsource";

    //重复简历附件id
    String KEY_REPEATAPPFILEID = "repeatAppFileId";

    String OP_COVERHISRESUME = "coverhisresume";

    /**
     * Result codes are strings ("100", "101", "102"), so callers must compare them with equals,
     * not with numeric literals.
     */
    String SUCCESS = "100";
    String ERROR_CODE_ANALYSIS = "101";
    String ERROR_CODE_ADD = "102";

    /**
     * These are boxed Longs, and 1020 and 1120 lie outside the Long cache range of -128 to 127. An
     * == against another separately boxed Long can therefore be false, so compare with equals or
     * longValue.
     */
    Long recruchnlMediaId = 1020L;
    Long appmthdId = 1020L;
    Long resacqmthdId = 1020L;
    Long recruchnlnmId = 1120L;

    /**
     * Comma-separated property list with no spaces; a new selected property is appended as
     * ",name".
     */
    String PROP_QUERY_POSITION = "id,number,name,useorg,adminorg,vid,recruproc";

    /**
     * A primitive long compile-time constant, copied into callers at compile time.
     */
    long OTHERSCHOOLID = 1386848073895945216L;

    String PROP_BASEDATA = "id,number,name,index";

    //人才首页预览状态参数
    String PAGESTATUSSIGN = "pagestatussign";
    //预览状态
    String PAGESTATU_PREVIEW = "preview";
    //编辑状态
    String PAGESTATU_EDIT = "edit";
    //查看状态
    String PAGESTATU_SEE = "see";

    //分配状态
    String KEY_ASSIGNSTATUS = "assignstatus";
    //待分配
    String ASSIGNSTATUS_UNALLOCATED = "0";
    //已分配
    String ASSIGNSTATUS_ALLOCATED = "1";
    //已放弃
    String ASSIGNSTATUS_DISCARD = "2";

    String KEY_EMAILSOURCE = "emailsource";
    String KEY_EMAILTITLE = "emailtitle";

    String BAR_ATTACHMENT = "bar_attachment";
    String KEY_ATTACHNAME = "attachname";

    //岗位职位
    String KEY_POSTPOSITION = "postposition";
    //标题中职位
    String KEY_TITLEPOSITION = "titleposition";
    //附件中职位
    String KEY_ATTACHPOSITION = "attachposition";
    //标题中城市
    String KEY_TITLECITY = "titlecity";
    //附件中城市
    String KEY_ATTACHCITY = "attachcity";
    //最近更新时间
    String KEY_TRACKTIME = "tracktime";

    //图片控件
    String PICTUREFIELD = "picturefield";

    //标签容器
    String LABELAP = "labelap";

    //标签删除
    String DELETEAP = "deleteap";

    //标签添加
    String BTN_ADD = "btn_add";

    /**
     * These six texts are fetched once, during interface initialization, and later reads return
     * the same strings without calling RsmAnalysisKDString again. If a call throws here,
     * initialization fails and later reads of non-constant fields throw NoClassDefFoundError.
     */
    String RESULTFAIL = RsmAnalysisKDString.resultAddFail();
    String RESULTSUCCESS = RsmAnalysisKDString.resultAddSuccess();
    String RESULT_SUCCESS_BLACK_LIST = RsmAnalysisKDString.resultAddSuccessBlackList();
    String RESULT_NOTFULL = RsmAnalysisKDString.resultAnaNotfull();
    String RESULT_SUCCESS = RsmAnalysisKDString.resultAnaSuccess();
    String RESULT_FALL = RsmAnalysisKDString.resultAnaFail();

    //岗位id
    String KEY_POSITION_ID = "position.id";

    //是否绑定投递记录
    String KEY_ISBINDDELYREC = "isbinddelyrec";

    //投递id
    String KEY_DELIVERYREC = "deliveryrec";

    //高级导入的附件id
    String KEY_APPRES = "appres";

    //文件状态
    String KEY_FILE_STATUS = "filestatus";

    /**
     * Nine page keys; the first seven match SUBPAGES_SR in the same order. The array reference is
     * final but its elements can be written, and any write is seen by every reader.
     */
    String[] SUBPAGES = {"tstpm_srrsmeduexp" //人才教育经历
            ,"tstpm_srrsmworkexp"//人才工作经历
            ,"tstpm_srrsmprjexp"//项目经历
            ,"tstpm_srrsmlangabl"//语言能力
            ,"tstpm_srrsmproskl"//专业技能
            ,"tstpm_srrsmtrnexp"//培训经历
            ,"tstpm_srrsmworkrela"//工作联系人
            ,"tsirm_srrsmeduexp"//雇员教育经历
            ,"tsirm_srrsmposorgrel"//职位组织关系
    };

    /**
     * A separate array object holding the first seven SUBPAGES keys, so a change to one list is
     * not reflected in the other.
     */
    String[] SUBPAGES_SR = {"tstpm_srrsmeduexp" //人才教育经历
            ,"tstpm_srrsmworkexp"//人才工作经历
            ,"tstpm_srrsmprjexp"//项目经历
            ,"tstpm_srrsmlangabl"//语言能力
            ,"tstpm_srrsmproskl"//专业技能
            ,"tstpm_srrsmtrnexp"//培训经历
            ,"tstpm_srrsmworkrela"//工作联系人
    };

    String KEY_EMPLOYEES = "employees";
    //出生地
    String KEY_native_place_txt = "nativeplacetxt";
    //文件地址
    String KEY_FILEPATH = "filepath";

}
