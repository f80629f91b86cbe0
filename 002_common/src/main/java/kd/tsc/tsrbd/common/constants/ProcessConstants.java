/*
 * String keys for the process-customization pages, plus long IDs for recruitment types and
 * channels. The keys cover control and field keys, entry names, operation keys, and page-cache and
 * parameter keys. Being interface fields, all are implicitly public, static and final, so callers
 * read them as ProcessConstants.X or inherit them by implementing the interface. The long IDs
 * overlap across groups: 1020L is both RECRUTYP_SOCIAL_RECRU_ID and INNER_ID, and 1030L is both
 * RECRUTYP_INSIDE_RECRU_ID and THROUGH_ID, so a bare number does not tell which table it belongs
 * to.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 流程定制常量
 */
public interface ProcessConstants {
	// =========================================================================
	// UI控件
	// =========================================================================
	/**
	 * 默认
	 */
	public static final String FIELD_IS_DEFAULT = "isdefault";
	/**
	 * 流程列表
	 */
	public static final String KEY_ENTRY = "entryentity";
	/**
	 * 子流程列表
	 */
	public static final String KEY_SUB_ENTRY = "subentryentity";
	/**
	 * 是否使用
	 */
	public static final String JOB_STATUS = "jobstatus";
	/**
	 * 是否结束节点
	 */
	public static final String IS_OVER = "isover";
	/**
	 * 是否原因
	 */
	public static final String IS_REASON = "isreason";
	/**
	 * 流程子单据
	 */
	public static final String ENTRY = "entry";
	/**
	 * 序号
	 */
	public static final String SEQ = "seq";
	/**
	 * 设置默认按钮
	 */
	public static final String SET_DEFAULT = "setdefault";
	/**
	 * 添加流程
	 */
	public static final String KEY_ADD_PROCESS = "addprocess";
	/**
	 * 复制流程
	 */
	public static final String KEY_COPY_PROCESS = "copyprocess";
	/**
	 * 左侧树
	 */
	public static final String KEY_FLEX_PANELTREEBTN = "flexpanel_treebtn";
	/**
	 * 是否包含下层
	 */
	public static final String KEY_CONTAIN_LOWER = "iscontainlower";
	/**
	 * 列表控件
	 */
	public static final String KEY_BILL_LIST = "billlistap";
	/**
	 * 阶段名字显示
	 */
	public static final String LABEL_STATE_NAME = "lblstagename";
	/**
	 * 关闭重新加载参数
	 */
	public static final String CLOSE_CALL_BACK_CALL_MARK = "select_stage";
	/**
	 * 高级按钮
	 */
	public static final String ADV_TOOLBAR = "advstage";
	/**
	 * 标准阶段动态表单加载
	 */
	public static final String ADV_ADD = "advadd";
	
	/**
	 * 录用通知书
	 */
	public static final String OFFER_NUMBER = "10030_S";

	/**
	 * Base key of the rqmtstg field; the three constants below append '.id', '.number' and '.name'
	 * to it as property paths, so they must change together with this value.
	 */
	public static final String KEY_RQMTSTG = "rqmtstg";

	public static final String KEY_RQMTSTG_ID = "rqmtstg.id";

	public static final String KEY_RQMTSTG_NUMBER = "rqmtstg.number";

	public static final String KEY_RQMTSTG_NAME = "rqmtstg.name";

	/**
	 * The value 'statselnewentry' does not follow the constant's name, so search by the string
	 * value when tracing where this entry is used.
	 */
	public static final String KEY_TSRBS_RECRUSTGNEWENTRY = "statselnewentry";

	public static final String RECRSTATUS = "stat";

	public static final String KEY_RSNSELRECRU = "rsnselrecru";

	public static final String KEY_RECRUSCENE = "recruscene";

	public static final String LINKSEQ = "linkseq";

	/**
	 * Operation key for adding; OPKEY_DELETERECRUSTG below is its delete counterpart.
	 */
	public static final String OPKEY_ADDRECRUSTG = "addrecrustg";

	public static final String OPKEY_DELETERECRUSTG = "deleterecrustg";

	// 缓存页面ID
	public static final String PROCESS_PAGE_CACHE = "PROCESS_CACHE_PAGE_ID_TEMP";

	// 操作标记删除标准阶段
	public static final String DELETE_STAGE = "PROCESS_DELETE_STAGE_ID";

	public static final String FLAG = "flag";

	/**
	 * These parameter keys mix cases ('oldValue', 'appOldValue', 'pageId'). Java string comparison
	 * is case-sensitive, so code that reads or writes these keys must use the exact spelling.
	 */
	public static final String OLDVALUE = "oldValue";

	public static final String APP_OLDVALUE = "appOldValue";

	public static final String GROUPID = "groupid";

	public static final String PAGEID = "pageId";

	/**
	 * Distinct from TOOLBARAP ('toolbarap') further down; the two keys differ only by the trailing
	 * digit.
	 */
	public static final String TOOLBARAP1 = "toolbarap1";
	// 个性化
	public static final String ISPERSONALIZEDATA = "isPersonalizeData";
	// 组织ID
	public static final String USEORGID = "useorgId";

	public static final String MESSAGE = "message";
	// 标签页
	public static final String CONFIGTAB = "configtab";
	// 标签页
	public static final String LABELAP4 = "labelap4";
	// 标签页
	public static final String LABELAP5 = "labelap5";

	// 权限相关
	public static final String OFFER = "Offer";

	public static final String TOOLBARAP = "toolbarap";

	public static final String RECRUTYPFILTER = "recrutypfilter";

	public static final String CONFIGBTN = "configbtn";

	public static final String FLEXPANELAP = "flexpanelap";

	public static final String APPLICABLEAPP = "applicableapp";

	// =========================================================================
	// 招聘类型
	// =========================================================================
	/**
	 * HRMP-招聘类型（社会招聘）
	 */
	public static final long RECRUTYP_SOCIAL_RECRU_ID = 1020L;

	/**
	 * HRMP-招聘类型（内部招聘）
	 */
	public static final long RECRUTYP_INSIDE_RECRU_ID = 1030L;
	// =========================================================================
	// 阶段推进
	// =========================================================================
	/**
	 * 通过界面/操作设置默认
	 */
	public static final long FIELDOROPERATE_ID = 20000L;

	// 标准类型 招聘渠道表
	/**
	 * HRMP-招聘渠道（社会招聘）
	 */
	public static final long SOCIAL_ID = 1010L;// 社会
	/**
	 * HRMP-招聘渠道（内部推荐）
	 */
	public static final long INNER_ID = 1020L;// 内部
	/**
	 * HRMP-招聘渠道（内部竞聘）
	 */
	public static final long THROUGH_ID = 1030L;// 竞聘

}
