/*
 * Holds the shared string keys, status codes, separators and numeric values that the tsrbd modules
 * use in place of literals, together with three database routes. Every member is public static
 * final and nothing is computed at run time except the route and Integer objects made when the
 * class loads. The String, int, long, char and float members are compile-time constants, so javac
 * copies their values into each caller; after changing one, every dependent module must be
 * recompiled or it keeps the old value. The DBRoute and Integer members are ordinary object
 * references and are read at run time instead.
 */
package kd.tsc.tsrbd.common.constants;

import kd.bos.db.DBRoute;

/**
 * Acts purely as a namespace of constants; the private constructor at the end stops anyone from
 * creating an instance.
 */
public class TSCBaseConstants {

	/** 最小开始日期 */
	public static final String MIN_STARTDATE = "1900-01-01";
	/** 最小生效日期 */
	public static final String MIN_EFFECTDATE = "1900-01-01";
	/** 最大结束日期 */
	public static final String MAX_ENDDATE = "2199-12-31";
	/** 最大失效日期 */
	public static final String MAX_LOSEEFFECTDATE = "2199-12-31";

	/**
	 * Reused as the route key for DB_ROUTE_TSC below, so that route and this string always agree.
	 */
	public static final String TSC = "tsc";
	/** 数据库路由. */
	public static final DBRoute DB_ROUTE_TSC = new DBRoute(TSC);
	/**
	 * Each route is built once when the class initialises and shared by every caller, so code
	 * should pass these instances around rather than build new DBRoute objects with the same key.
	 */
	public static final DBRoute DB_ROUTE_HMP = new DBRoute("hmp");
	public static final DBRoute DB_ROUTE_SYS = new DBRoute("sys");

	/**
	 * Key under which a parameter map or value is stored, for example in a form or operation
	 * option map.
	 */
	public static final String KEY_PARAMS = "params";
	/** 分隔符 */
	public static final String COMMA = ",";
	/**
	 * The separators are plain strings, so a single-character one can go straight into
	 * String.split; "|" and "." are regex metacharacters there and must be quoted or escaped
	 * first.
	 */
	public static final String SEMICOLON = ";";
	public static final String COLON = ":";
	/**
	 * DOT is a char for APIs such as indexOf(char) or StringBuilder.append(char), and DOT_STR is
	 * the same character as a String for split and join.
	 */
	public static final char DOT = '.';
	public static final String DOT_STR = ".";
	public static final String CR = "\r\n";
	public static final String UNDERLINE = "_";
	public static final String ASTERISK = "****";
	public static final String PERSON = "person";
	/** 页面标识 */
	public static final String PAGE_BOSOPERATIONRESULT = "bos_operationresult";
	/**
	 * Same character as UNDERLINE, but declared separately, so changing one of them does not
	 * change the other.
	 */
	public static final String SPLIT_FULL_NAME = "_";
	public static final String SPLIT_LONG_NUMBER = "!";
	public static final String SPLIT_LEVEL = "-";
	/**	~ */
	public static final String SPLIT_TILDE = "~";
	/** | */
	public static final String SPLIT_FIELD = "|";

	/** ----------操作常量表 新增 */
	public static final String NEW = "new";

	/** 保存 */
	public static final String SAVE = "save";

	/** 查看 */
	public static final String VIEW = "view";

	/** 修改 */
	public static final String MODIFY = "modify";

	/** 保存并新增 */
	public static final String SAVEANDNEW = "saveandnew";

	/** 启用 */
	public static final String ENABLE = "enable";

	/** 禁用 */
	public static final String DISABLE = "disable";

	/** 删除 */
	public static final String DELETE = "delete";

	/** 审核 */
	public static final String AUDIT = "audit";

	/** 审核日期 */
	public static final String AUDIT_DATE = "auditdate";

	/**
	 * Field key, in the same lower-case form as the operation keys above it.
	 */
	public static final String IS_EXISTS_WORKFLOW = "isexistsworkflow";

	/** 废弃 */
	public static final String ABANDON = "abandon";

	/** 反审核 */
	public static final String UNAUDIT = "unaudit";

	/** 提交 */
	public static final String SUBMIT = "submit";

	/** 撤销 */
	public static final String UNSUBMIT = "unsubmit";

	/** 分配 */
	public static final String ASSIGN = "assign";

	/** (取消)分配 */
	public static final String UNASSIGN = "unassign";

	/** 无操作 */
	public static final String DONOTHING = "donothing";

	/** 刷新 */
	public static final String REFRESH = "refresh";

	/** 关闭 */
	public static final String CLOSE = "close";

	/** 取消 */
	public static final String CANCEL = "cancel";

	/** 审核通过*/
	public static final String AUDITPASS = "auditpass";

	/** 审核未通过*/
	public static final String UNAUDITPASS = "unauditpass";

	/** 新增分录*/
	public static final String NEWENTRY = "newentry";

	/** 删除分录*/
	public static final String DELETEENTRY = "deleteentry";

	/** 审核人*/
	public static final String AUDITOR = "auditor";

	/** 导入 */
	public static final String IMPORT = "import";

	/** 导出 */
	public static final String EXPORT = "export";

	/**
	 * The operation keys are the lower-case strings that operation and status checks compare
	 * against, so each must match its configured key exactly, case included.
	 */
	public static final String EDIT = "edit";

	/** 简称 */
	public static final String SIMPLENAME = "simplename";
	/**
	 * Field key placed next to SIMPLENAME, like the other base-data name fields.
	 */
	public static final String ALIAS = "alias";

	public static final String DESCRIPTION = "description";
	/**
	 * FORMSAVE is a separate key from SAVE, so a check for "save" does not also match "formsave".
	 */
	public static final String FORMSAVE = "formsave";
	public static final String COPY = "copy";
	public static final String EXPORTLISTBYSELECTFIELDS = "exportlistbyselectfields";
	/**
	 * BDCTRLCHANGE and ORGPERMCHANGE follow the same pattern as the other operation keys: whole
	 * lower-case words with no separators.
	 */
	public static final String BDCTRLCHANGE = "bdctrlchange";
	public static final String ORGPERMCHANGE = "orgpermchange";

	/** ----------单据状态 A-保存 */
	public static final String STATUS_SAVE = "A";

	/** B-提交 */
	public static final String STATUS_SUBMIT = "B";

	/**	C-审核 */
	public static final String STATUS_AUDIT = "C";

	/**	D-失效 */
	public static final String STATUS_LOSEEFFECT = "D";

	/**	E-废弃 */
	public static final String STATUS_ABANDONED = "E";

	/** ----------启用禁用状态 0-禁用 */
	public static final String ENABLE_DISABLE = "0";

	/**	1-启用 */
	public static final String ENABLE_ENABLE = "1";

	/** 2 - 未使用*/
	public static final String ENABLE_UNUSING = "2";

	/** ----------数据状态 -2 删除 */
	public static final String DATASTATUS_DELETE = "-2";

	/** -1废弃 */
	public static final String DATASTATUS_ABANDON = "-1";

	/**	0待生效 */
	public static final String DATASTATUS_WAITEFFECT = "0";

	/**	1.生效 */
	public static final String DATASTATUS_EFFECT = "1";

	/** 2.失效 */
	public static final String DATASTATUS_LOSEEFFECT = "2";

	/** ----------字段编码*/
	/** 主键 */
	public static final String ID = "id";
	/** 编号 */
	public static final String NUMBER = "number";
	/** 姓名 */
	public static final String NAME = "name";
	/** 邮箱 */
	public static final String EMAIL = "email";
	/** 父节点ID */
	public static final String PARENT = "parent";
	/** 状态 */
	public static final String STATUS = "status";
	/** 树层级 */
	public static final String LEVEL = "level";
	/** 是否叶子节点 */
	public static final String IS_LEAF = "isleaf";
	/** 全编码 */
	public static final String LONGNUMBER = "longnumber";
	/** 全名*/
	public static final String FULLNAME = "fullname";
	/** 创建人 */
	public static final String CREATOR = "creator";
	/** 创建时间 */
	public static final String CREATETIME = "createtime";
	/** 修改时间 */
	public static final String MODIFYTIME = "modifytime";
	/** 修改人 */
	public static final String MODIFIER = "modifier";
	/** 禁用人 */
	public static final String DISABLER = "disabler";
	/** 禁用日期*/
	public static final String DISABLEDATE = "disabledate";
	/**
	 * GROUP is a plain field key and is separate from EMPGROUP further down.
	 */
	public static final String GROUP = "group";
	/** 是否预设数据*/
	public static final String ISSYSPRESET = "issyspreset";
	/** 单据唯一标识*/
	public static final String UNIQUECODE = "uniquecode";
	/** 一维码 */
	public static final String BARCODE = "barcode";
	/** 二维码 */
	public static final String QRCODE = "qrcodeap";
	/**
	 * Header fields of a bill; BILLSTATUS holds one of the STATUS_ codes A to E above.
	 */
	public static final String MASTERID = "masterid";
	public static final String BILLNAME = "billname";
	public static final String BILLNO = "billno";
	public static final String BILLSTATUS = "billstatus";
	public static final String AUDITSTATUS = "auditstatus";
	public static final String INDEX = "index";
	/**
	 * FBASEDATAID_ID is FBASEDATAID followed by UNDERLINE and ID, the form used to read the raw id
	 * of a base-data reference instead of the loaded object.
	 */
	public static final String FBASEDATAID = "fbasedataid";
	public static final String FBASEDATAID_ID = "fbasedataid_id";
	/** 业务对象*/
	public static final String BO = "bo";

	/**
	 * Version-tracking fields; DATASTATUS takes the DATASTATUS_ codes from "-2" to "2" declared
	 * above, stored as strings, so compare them with equals and not as numbers.
	 */
	public static final String VID = "vid";
	public static final String MVID = "mvid";
	public static final String ISMODIFY = "ismodify";
	public static final String MODIFYNOTES = "modifynotes";
	public static final String DATASTATUS = "datastatus";
	/** 生效日期*/
	public static final String BRED = "bred";
	/** 生效时间*/
	public static final String BREDT = "bredt";
	/** 失效日期*/
	public static final String BRLED = "brled";
	/** 失效时间*/
	public static final String BRLEDT = "brledt";
	/**
	 * Stored next to the BRED/BRLED range fields.
	 */
	public static final String ISLASTVERSION = "islastversion";
	/** 上次生效日*/
	public static final String PREVBRED = "prevbred";
	/** 上次变更原因说明**/
	public static final String PREVMODIFYNOTES = "prevmodifynotes";
	/** 是否调基础数据公式*/
	public static final String ISFORMULAMODIFY = "isformulamodify";

	/**	管理组织 */
	public static final String ADMINORG = "adminorg";

	/**
	 * COMPANY and ORG are separate keys from ADMINORG and from ORG_ID; note that ORG_ID uses camel
	 * case while the other field keys are all lower case.
	 */
	public static final String COMPANY = "company";

	/** 数据隶属组织 */
	public static final String ORG_ID = "orgId";

	public static final String ORG = "org";

	/**
	 * CREATE_ORG and USE_ORG hold the two organisations a base-data record can carry.
	 */
	public static final String CREATE_ORG = "createorg";
	public static final String USE_ORG = "useorg";

	/** 基础数据控制策略 */
	public static final String CTRL_STRATEGY = "ctrlstrategy";

	/** 岗位 */
	public static final String POSITION = "position";

	/** 职务 */
	public static final String JOB = "job";

	/** 员工组别 */
	public static final String EMPGROUP = "empgroup";

	/** ----------获取树状表单唯一标识常量 */
	public static final String TREEVIEW = "treeview";

	/** 获取列表标识 */
	public static final String BILL_LIST = "billlistap";

	/** 工具栏标识 */
	public static final String TOOLBAR = "toolbarap";

	/**
	 * TOOL_BAR differs from TOOLBAR ("toolbarap") above; they are different keys and cannot
	 * replace each other.
	 */
	public static final String TOOL_BAR = "toolbar";
	public static final String ADV_TOOL_BAR = "advtoolbar";

	/**
	 * TAB_AP ends in "ap" like the other control keys.
	 */
	public static final String TAB_AP = "tabap";
	public static final String TYPE = "type";
	/** 列表 */
	public static final String LIST = "list";
	/** 主面板 */
	public static final String TBMAIN = "tbmain";

	//通用自定义AP
	public static final String CUSTOMCONTROLAP = "customcontrolap";

	/** ----------表单通用控件标识 新增按钮*/
	public static final String TBL_NEW = "tblnew";

	/** 编辑按钮 */
	public static final String TBL_EDIT = "tbledit";

	/** 删除按钮 */
	public static final String TBL_DEL = "tbldel";

	/** 保存按钮 */
	public static final String TBL_SAVE = "tblsave";

	/** 禁用按钮 */
	public static final String TBL_DISABLE = "tbldisable";

	/** 启用按钮 */
	public static final String TBL_ENABLE = "tblenable";

	/** 刷新按钮 */
	public static final String TBL_REFRESH = "tblrefresh";

	/** 提交 */
	public static final String TBL_SUBMIT = "tblsubmit";

	/** 撤销 */
	public static final String TBL_UNSUBMIT = "tblunsubmit";

	/** 审核 */
	public static final String TBL_AUDIT = "tblaudit";

	/** 反审核 */
	public static final String TBL_UNAUDIT = "tblunaudit";

	/** 复制 */
	public static final String TBL_COPY = "tblcopy";
	/**
	 * Unlike the other TBL_ keys, the value has no "tbl" prefix, so it cannot be built by putting
	 * "tbl" in front of an operation name.
	 */
	public static final String TBL_EXPORTBYLIST = "exportbylist";

	/** ----------工具条常量 buttonap*/
	public static final String TBL_BUTTONAP = "buttonap";

	/**
	 * ENTRYENTITY and SUBENTRYENTITY are the entry-table keys; SEQ is the row sequence field
	 * inside them.
	 */
	public static final String ENTRYENTITY = "entryentity";

	public static final String SUBENTRYENTITY = "subentryentity";

	/**	序号 */
	public static final String SEQ = "seq";

	/** ----------常用数字----------- */
	public static final String STR_ZERO = "0";
	/**
	 * The STR_ numbers run "0" to "12" without gaps; STR_ZERO to STR_TWO carry the same values as
	 * the DATASTATUS_ and ENABLE_ codes, but the declarations are independent.
	 */
	public static final String STR_ONE = "1";
	public static final String STR_TWO = "2";
	public static final String STR_THREE = "3";
	public static final String STR_FOUR = "4";
	public static final String STR_FIVE = "5";
	public static final String STR_SIX = "6";
	public static final String STR_SEVEN = "7";
	public static final String STR_EIGHT = "8";
	public static final String STR_NINE = "9";
	public static final String STR_TEN = "10";
	public static final String STR_ELEVEN = "11";
	public static final String STR_TWELVE = "12";

	/**
	 * STR_A to STR_E have the same values as STATUS_SAVE to STATUS_ABANDONED, so both sets match
	 * the same BILLSTATUS values.
	 */
	public static final String STR_A = "A";
	public static final String STR_B = "B";
	public static final String STR_C = "C";
	public static final String STR_D = "D";
	public static final String STR_E = "E";
	public static final String STR_F = "F";
	public static final String STR_G = "G";
	public static final String STR_I = "I";

	/**
	 * Booleans stored as "0"/"1" strings; BOOLEAN_TRUE equals ENABLED and ENABLE_ENABLE, and
	 * BOOLEAN_FALSE equals DISABLED and ENABLE_DISABLE.
	 */
	public static final String BOOLEAN_FALSE = "0";
	public static final String BOOLEAN_TRUE = "1";

	/**
	 * Short forms of ENABLE_ENABLE, ENABLE_DISABLE and ENABLE_UNUSING with identical values, so a
	 * field written with one set can be checked with the other.
	 */
	public static final String ENABLED = "1";
	public static final String DISABLED = "0";
	public static final String UNUSING = "2";

	/** ----------常用数字 -1 */
	public static final int INT_LOWERONE = -1;
	/** ----------常用数字 0 */
	public static final int INT_ZERO = 0;
	/** ----------常用数字 10 */
	public static final int INT_TEN = 10;
	/** ----------常用数字 11 */
	public static final int INT_ELEVEN = 11;
	/** ----------常用数字 0 */
	public static final long LONG_ZERO = 0L;
	/** ----------常用数字 1 */
	public static final int INT_ONE = 1;
	/** ----------常用数字 2 */
	public static final int INT_TWO = 2;
	/** ----------常用数字 3 */
	public static final int INT_THREE = 3;
	/** ----------常用数字 4 */
	public static final int INT_FOUR = 4;
	/** ----------常用数字 5 */
	public static final int INT_FIVE = 5;
	/** ----------常用数字 6 */
	public static final int INT_SIX = 6;
	/** ----------常用数字 7 */
	public static final int INT_SEVEN = 7;
	/** ----------常用数字 8 */
	public static final int INT_EIGHT = 8;
	/** ----------常用数字 12 */
	public static final int INT_TWELVE = 12;
	/** ----------常用数字 20 */
	public static final int INT_TWENTY = 20;
	/** ----------常用数字 28 */
	public static final int INT_TWENTY_EIGHT = 28;
	/** ----------常用数字 29 */
	public static final int INT_TWENTY_NINE = 29;
	/** ----------常用数字 30 */
	public static final int INT_THIRTY = 30;
	/** ----------常用数字 32 */
	public static final int INT_THIRTY_TWO = 32;
	/** ----------常用数字 64 */
	public static final int INT_SIXTY_FOUR = 64;
	/** ----------常用数字 24 */
	public static final int INT_TWENTY_FORE = 24;
	/** ----------常用数字 3600 */
	public static final int INT_3600 = 3600;
	/** ----------常用数字 31 */
	public static final int INT_THIRTY_ONE = 31;

	/** ----------常用数字 100 */
	public static final int INT_ONEHUNDRED = 100;
	/** ----------常用数字 128 */
	public static final int INT_ONEHUNDRED_TWENTY_EIGHT = 128;
	/** ----------常用数字 256 */
	public static final int INT_TWOHUNDRED_FIFTY_SIX = 256;
	/** ----------常用数字 1000 */
	public static final int INT_ONETHOUSAND = 1000;
	/** ----------常用数字 10000 */
	public static final int INT_TENTHOUSAND = 10000;
	/** ----------常用数字 20000 */
	public static final int INT_TWENTYTHOUSAND = 20000;
	/** ----------常用数字 100001 */
	public static final int INT_HUNDREDTHOUSAND = 100001;
	/** ----------常用数字 1024 */
	public static final int INT_1024 = 1024;
	/** ----------常用数字 365 */
	public static final int INT_365 = 365;
	/** ----------常用数字 60 */
	public static final int INT_SIXTY  = 60;


	/** 常用数字 12 */
	public static final float FLOAT_TWELVE = 12.0f;

	/** 根节点 1010 */
	public static final String ID_ROOTID = "1010";

	/** 得到主键Id的源头 预设数据主键的个位数起始值 1010 */
	public static final String ID_SYSPRESET_FIRST = "1010";

	/**
	 * Upper bound for the LEVEL field of tree data; the root counts as a level, so a limit of 15
	 * allows the root plus 14 levels below it.
	 */
	public static final int TREE_MAX_LEVEL = 15;

	/**
	 * Marker character put into template strings, to be swapped with String.replace for the real
	 * value.
	 */
	public static final String STRING_REPLACE_CODE = "#";

	/**
	 * Key for the tree's empty root node, a different value from ID_ROOTID.
	 */
	public static final String EMPTY_ROOT = "emptyRoot";

	/** 视图上的文本key */
	public static final String TXT_KEY = "key";
	/** 视图上的文本value */
	public static final String TXT_VALUE = "value";

	/** 开始日期 startdate */
	public static final String STARTDATE = "startdate";
	/** 结束日期 enddate */
	public static final String ENDDATE = "enddate";

	/** option参数 */
	public static final String OPTION_DELETEVID = "deleteVid";
	/**
	 * Option names set on an operation; they are camel case, unlike the lower-case field keys, and
	 * must match exactly wherever the option is read.
	 */
	public static final String OPTION_UPDATEVID = "updateVid";
	public static final String OPTION_UPDATEBRLED = "updateBrled";
	public static final String OPTION_UPDATECURRBRLED = "updateCurrBrled";
	public static final String OPTION_UPDATENEXTBRLED = "updateNextBrled";

	/** 列表 */
	public static final String BOS_LIST = "bos_list";
	/** 弹窗列表 */
	public static final String BOS_LIST_F7 = "bos_listf7";
	/** 弹窗列表（tsc） */
	public static final String BOS_LIST_F7_TSC = "bos_listf7_tsc";
	/** 弹窗树型列表 */
	public static final String BOS_TREE_LIST_F7 = "bos_treelistf7";

	/**
	 * Path to an image shipped with the platform, given without a host, so it resolves against the
	 * server serving the page.
	 */
	public static final String DEFAULT_PORTRAIT = "/images/pc/emotion/default_person_82_82.png";

	/** ArrayList 初始容量 */
	public static final int INITCAPACITY_ARRAYLIST = 10;
	/** HashMap 初始容量 */
	public static final int INITCAPACITY_HASHMAP = 16;
	/** HashSet 初始容量 */
	public static final int INITCAPACITY_HSAHSET = 16;
	/** Hashtable 初始容量 */
	public static final int INITCAPACITY_HASHTABLE = 11;

	/** 删除状态码*/
	public static final String STATUS_DELETE = "LD";

	/** 身份证号长度 */
	public static final int CN_ID_CARD_LENGTH = 18;
	/**	控制策略： 5 - 全局共享 */
	public static final String CTRLSTRATEGY_GLOBAL_SHARE = "5";

	/**
	 * SUCCESS and FAIL are the two result flags, and TIP is a separate message key.
	 */
	public static final String SUCCESS = "success";

	public static final String FAIL = "fail";

	public static final String TIP = "tip";

	/**
	 * Declared as a boxed Integer; compare it with equals or unbox it, because 5000 lies outside
	 * the range that Integer.valueOf caches and == between separately boxed values may be false.
	 */
	public static final Integer SUCCESS_NOTIFICATION_DEFAULT_TIME = 5000;

	/**
	 * EMPTY is "", so isEmpty() on it is true; a null check alone will not find it.
	 */
	public static final String EMPTY = "";

	/** 关键字： pagenumber 页面编码 */
	public static final String KEY_PAGENUMBER = "pagenumber";

	/**
	 * Long ids from 1010 to 1200 in steps of 10; NUMBER_1010 equals Long.parseLong(ID_ROOTID), so
	 * a root id read as a number can be compared with it.
	 */
	public static final long NUMBER_1010=1010L;
	public static final long NUMBER_1020=1020L;
	public static final long NUMBER_1030=1030L;
	public static final long NUMBER_1040=1040L;
	public static final long NUMBER_1050=1050L;
	public static final long NUMBER_1060=1060L;
	public static final long NUMBER_1070=1070L;
	public static final long NUMBER_1080=1080L;
	public static final long NUMBER_1090=1090L;
	public static final long NUMBER_1100=1100L;
	public static final long NUMBER_1110=1110L;
	public static final long NUMBER_1120=1120L;
	public static final long NUMBER_1130=1130L;
	public static final long NUMBER_1140=1140L;
	public static final long NUMBER_1150=1150L;
	public static final long NUMBER_1160=1160L;
	public static final long NUMBER_1170=1170L;
	public static final long NUMBER_1180=1180L;
	public static final long NUMBER_1190=1190L;
	public static final long NUMBER_1200=1200L;

	public static final String LANG_NUMBER_CHN = "10370_S";

	/**
	 * STATUS_CODE and URL are camel-case and lower-case keys for response maps; SUCCESS_CODE is
	 * the int compared with the status code.
	 */
	public static final String STATUS_CODE = "statusCode";

	/**
	 * SPACE is a single blank; it is not the same as EMPTY.
	 */
	public static final String SPACE = " ";

	public static final String URL = "url";

	/** 成功代码 200 */
	public static final int SUCCESS_CODE = 200;

	/** tpdataid*/
	public static final String TP_DATA_ID = "tpdataid";

	/** tpsys*/
	public static final String TP_SYS = "tpsys";

	/**
	 * KEY_PKID is camel case like ORG_ID, unlike the lower-case field keys.
	 */
	public static final String KEY_PKID = "pkId";

	/**
	 * KEY_TRUE and KEY_FALSE match String.valueOf(true) and String.valueOf(false), so a boolean
	 * written as text can be compared with them by equals; they are different from BOOLEAN_TRUE
	 * and BOOLEAN_FALSE ("1"/"0").
	 */
	public static final String KEY_TRUE = "true";

	public static final String KEY_FALSE = "false";


	/**
	 * Private and empty, so no code outside this class can create an instance; members are reached
	 * only through the class name.
	 */
	private TSCBaseConstants() {
	}

}
