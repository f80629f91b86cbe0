/*
 * String keys for the rule-configuration pages: control and entry field names, page parameter
 * names, callback action IDs and operation values. Several constants differ from a sibling only by
 * a trailing separator. CALLBACK_RULE_PAGE_EDIT ends in '#' beside the plain
 * CALLBACK_RULE_PAGE_EDIT_N, and RULE_CONFIG_DY_, CONDITION_JSON_ and RESULT_JSON_ end in '_'
 * beside their bare forms. RULE_REGEX accepts one or more characters from the CJK range U+4E00 to
 * U+9FA5, ASCII letters, digits or underscore. So '规则_01' matches, while 'rule-1' and the empty
 * string do not. ERROR_CODE and ORG_FUNC_ID_24 are Strings, not numbers.
 */
package kd.tsc.tsrbd.common.constants;

import kd.bos.ext.hr.ruleengine.constants.RuleConstants;

/**
 * Extends RuleConstants, so every constant of that interface can also be reached through
 * RuleEngineConstants. If a field declared here has the same name as one in RuleConstants, the one
 * declared here hides it when referenced through this interface, while RuleConstants.X still gives
 * the inherited value. A class implementing two interfaces that declare the same field name must
 * qualify the reference, or the compiler reports it as ambiguous. For example, SEQ is declared
 * both here and in ProcessConstants, so such a class must write RuleEngineConstants.SEQ or
 * ProcessConstants.SEQ.
 */
public interface RuleEngineConstants extends RuleConstants {
	/**
	 * 选择规则
	 */
	public static final String RULE_TOOLBAR = "ruletoolbar";
	/**
	 * 选择业务部门
	 */
	public static final String BU_TOOLBAR = "butoolbar";
	/**
	 * 编辑
	 */
	public static final String EDIT = "EDIT";

	/**
	 * 规则所在业务部门列表
	 */
	public static final String ENTRY_BU_LIST = "entrybulist";
	/**
	 * 业务部门
	 */
	public static final String ENTRY_BU = "entitybu";
	/**
	 * 默认规则结果
	 */
	public static final String DEFAULT_RESULT_AP = "defaultresultap";
	/**
	 * 规则结果预览
	 */
	public static final String RESULTS = "results";

	/**
	 * 规则列表
	 */
	public static final String ENTRY_RULE_LIST = "entryrulelist";
	/**
	 * 规则单号
	 */
	public static final String RULE_NUMBER = "rulenumber";
	/**
	 * 规则名称
	 */
	public static final String RULE_NAME = "rulename";
	/**
	 * 规则条件预览
	 */
	public static final String CONDITION_PREVIEW = "conditionpreview";
	/**
	 * 规则结果预览
	 */
	public static final String RESULT_PREVIEW = "resultpreview";
	/**
	 * 是否启用
	 */
	public static final String RULE_ENABLE = "ruleenable";
	/**
	 * 过滤条件
	 */
	public static final String FILTER_CONDITION = "filtercondition";
	/**
	 * 过滤结果
	 */
	public static final String FILTER_RESULT = "filterresult";
	/**
	 * 返回默认标识
	 */
	public static final String RETURN_DEFAULT_FLAX = "returndefaultflax";
	/**
	 * 创建部门
	 */
	public static final String CREATE_BU = "createbu";
	/**
	 * 新建规则按钮
	 */
	public static final String NEW_RULE_BTN = "newrulebtn";
	/**
	 * 是否展示子页面
	 */
	public static final String IS_OPEN_SUBPAGE = "isOpenSubPage";
	/**
	 * 页面场景
	 */
	public static final String SCENE = "scene";
	/**
	 * 规则设计编辑
	 */
	public static final String RULE_DESIGN_EDIT = "rule_design_edit";
	/**
	 * 设置规则单号
	 */
	public static final String RULE_NUMBER_SET = "ruleNumberSet";
	/**
	 * 设置规则名称
	 */
	public static final String RULE_NAME_SET = "ruleNameSet";
	/**
	 * 回调规则页面新增
	 */
	public static final String CALLBACK_RULE_PAGE_NEW = "callBack_rule_page_new";
	/**
	 * 新增业务部门按钮 newbubtn
	 */
	public static final String NEW_BU_BTN = "newbubtn";
	/**
	 * 组织架构 id
	 */
	public static final String ORG_FUNC_ID = "orgFuncId";
	/**
	 * 组织架构ID
	 */
	public static final String ORG_FUNC_ID_24="24";
	/**
	 * 业务部门ID
	 */
	public static final String ENTITY_BU_ID = "entitybu.id";

	/**
	 * 回调规则页面编辑
	 */
	public static final String CALLBACK_RULE_PAGE_EDIT = "callBack_rule_page_edit#";
	/**
	 * 回调规则页面编辑
	 */
	public static final String CALLBACK_RULE_PAGE_EDIT_N = "callBack_rule_page_edit";
	/**
	 * 业务对象Key
	 */
	public static final String POLICY = "policy";
	/**
	 * 业务对象id
	 */
	public static final String POLICY_ID = "policyid";
	/**
	 * 业务对象id
	 */
	public static final String POLICY_ID_U = "policyId";
	/**
	 * 业务对象名称
	 */
	public static final String POLICY_NAME = "policyname";
	/**
	 * 应用ID
	 */
	public static final String BIZ_APP = "bizApp";
	/**
	 * 开放业务应用 返回默认结果
	 */
	public static final String RETURN_DEFAULT = "retrundefault";
	/**
	 * 获取规则配置单号
	 */
	public static final String RULE_CONFIG_DY = "ruleConfigDy";
	/**
	 * 获取规则配置编号前缀
	 */
	public static final String RULE_CONFIG_DY_ = "ruleConfigDy_";
	/**
	 * 规则条件 JSON串
	 */
	public static final String CONDITION_JSON = "conditionJson";
	/**
	 * 规则条件 JSON串前缀
	 */
	public static final String CONDITION_JSON_ = "conditionJson_";
	/**
	 * 规则结果 JSON串
	 */
	public static final String RESULT_JSON = "resultJson";
	/**
	 * 规则结果 JSON串前缀
	 */
	public static final String RESULT_JSON_ = "resultJson_";
	/**
	 * 分割字符串
	 */
	public static final int ACTION_ID_INDEX = 35;
	/**
	 * 序号
	 */
	public static final String SEQ = "seq";
	/**
	 * 规则顺序
	 */
	public static final String RULE_ORDER = "ruleorder";
	/**
	 * 包含子部门
	 */
	public static final String CONTAINS_SUB = "containssub";
	/**
	 * 结果编码
	 */
	public static final String RESULT_CODE = "resultCode";
	/**
	 * 异常编码
	 */
	public static final String ERROR_CODE = "500";
	/**
	 * 规则条件
	 */
	public static final String RULE_CONDITION_AP = "ruleconditionap";
	/**
	 * 规则结果
	 */
	public static final String RULE_RESULT_AP = "ruleresultap";
	/**
	 * 生效截止时间
	 */
	public static final String RULE_DATE = "ruledate";
	/**
	 * 规则条件实体的 conditions属性
	 */
	public static final String CONDITIONS = "conditions";
	/**
	 * 保存规则
	 */
	public static final String SAVE_RULE = "saverule";
	/**
	 * 关闭页面
	 */
	public static final String CLOSE_PAGE = "closepage";
	/**
	 * 原规则条件
	 */
	public static final String ORIGIN_RULE_CONDITIONS = "origin_rule_conditions";
	/**
	 * 原规则结果
	 */
	public static final String ORIGIN_RULE_RESULTS = "origin_rule_results";
	/**
	 * 回调
	 */
	public static final String NEED_CALLBACK = "needcallback";
	/**
	 * 规则配置
	 */
	public static final String FLEXPANELAP1 = "flexpanelap1";
	/**
	 * 树形菜单
	 */
	public static final String FLEXPANEL_TREEBTN = "flexpanel_treebtn";
	/**
	 * 应用表 id
	 */
	public static final String BIZAPPID_ID = "bizappid.id";
	/**
	 *  appID
	 */
	public static final String BIZAPPID_NUMBER = "bizappid.number";
	/**
	 * 业务对象 number
	 */
	public static final String POLICY_NUMBER = "policy.number";
	/**
	 * 业务对象 name
	 */
	public static final String POLICY_TEXT = "policytext";
	
	/**
	 * nodeID
	 */
	public static final String NODE_ID = "nodeId";
	/**
	 * 是否变更
	 */
	public static final String IS_CHANGE = "isChange";
	/**
	 * 日志信息
	 */
	public static final String ERROR_MSG= "errorMsg";
	//修改状态
	public static final String MODIFY_STATUS="modifystatus";
	//条件操作
	public static final String ENTRY_OPERATE="entryoperate";
	//条件操作
	public static final String OPERATE="operate";
	//列表控件 policy.name 规则配置
	public static final String POLICY_NAME_DOT="policy.name";
	/**
	 * Field key 'description'; DESC below holds 'desc' for the button description field, so the
	 * two are separate keys and cannot stand in for each other. Similar near-duplicates exist
	 * above: POLICY_ID 'policyid' versus POLICY_ID_U 'policyId', and POLICY_NAME 'policyname'
	 * versus POLICY_NAME_DOT 'policy.name'.
	 */
	public static final String DESCRIPTION = "description";
	/**
	 * 按钮 描述字段
	 */
	public static final String DESC="desc";
	/**
	 * 日期格式
	 */
	public static final String DATE_FORMAT= "dateFormat";
	/**
	 * 标识符合规则的正则表达式
	 */
	public static final String RULE_REGEX = "^[\\u4E00-\\u9FA5A-Za-z0-9_]+$";
	/**
	 * 规则配置 操作过滤
	 */
	public static final String RULE_CONFIG_FILTER = "entryoperate.operate.id";
	/**
	 * 运行期应用
	 */
	public static final String HBP_DEVPORTAL_BIZAPP="hbp_devportal_bizapp";
	/**
	 * 业务云
	 */
	public static final String HBP_DEVPORTAL_BIZAPP_ID="15DWQTD1X7EK";
	/**
	 * 业务云
	 */
	public static final String BIZCLOUD_ID="bizcloud.id";
	/**
	 * 部署状态
	 */
	public static final String DEPLOY_STATUS="deploystatus";
	/**
	 * 业务对象管理
	 */
	public static final String BRM_POLICY_EDIT="brm_policy_edit";
	/**
	 * 业务场景ID
	 */
	public static final String BRM_SCENE="brm_scene";
	/**
	 * 业务对象
	 */
	public static final String POLICY_ID_DOT="policy.id";
	/**
	 * Service
	 */
	public static final String IBRMPOLICYSERVICE="IBRMPolicyService";
	/**
	 * 方法
	 */
	public static final String MODIFYPOLICY="modifyPolicy";

	/**
	 * 添加规则配置
	 */
	public static final String ADDPOLICY="addPolicy";
	/**
	 * 业务对象管理
	 */
	public static final String BRM="brm";
	/**
	 * 新增
	 */
	public static final String ADDNEW="ADDNEW";
	/**
	 * Uppercase value, like EDIT and ADDNEW. IS_VIEW just below is the lowercase key 'isview', a
	 * different string, so comparing against one will not match the other, since String equality
	 * is case-sensitive.
	 */
	public static final String VIEW="VIEW";
	/**
	 * 是否查看
	 */
	public static final String IS_VIEW="isview";
	/**
	 * 创建部门 id
	 */
	public static final String CREATE_BU_ID = "createbu.id";
	//应用编码
	public static final String TSRBD_RULEOPMANAGE="tsrbd_ruleopmanage";
	//角色组编码
	public static final String GROUP_DOT_NUMBER = "group.number";
}
