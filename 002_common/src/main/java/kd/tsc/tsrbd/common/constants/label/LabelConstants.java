/*
 * Gathers the label platform's entity names, category codes, page and parameter keys, and status
 * codes in one interface, whose fields are implicitly public static final and can be used from any
 * class. The tsrbd_ names cover label kinds and their configuration. The tstpm_, tspr_ and tsirm_
 * names are the link tables that LabelObjTypeMapperConstants looks up by tagged-object type id.
 * The two nested classes, implicitly public and static, group field names for the tag-object link
 * tables and for the virtual label table.
 */
package kd.tsc.tsrbd.common.constants.label;

/**
 * 标签平台的常量
 */
public interface LabelConstants {

    /**
     * AI标签的基础数据
     */
    String META_AI_LABEL = "tsrbd_ailabel";

    /**
     * 公共标签的基础数据
     */
    String META_PUBLIC_LABEL = "tsrbd_publiclabel";

    /**
     * 个人标签的基础数据
     */
    String META_INDIVIDUAL_LABEL = "tsrbd_individuallabel";

    /**
     * 虚拟标签的基础数据
     */
    String META_LABEL = "tsrbd_label";

    /**
     * 标签被标注的对象类型
     */
    String META_TAG_OBJECT = "tsrbd_tagobjtype";

    /**
     * 自定义tag加标签基础数据
     */
    String META_ADD_LABEL = "tsrbd_addtag";

    /**
     * 自定义移除标签基础数据
     */
    String META_REMOVE_LABEL = "tsrbd_removetag";

    /**
     * 自定义编辑标签基础数据，用于编辑公共标签和个人标签
     */
    String META_EDIT_LABEL = "tsrbd_edittag";

    /**
     * 标签展示业务基础数据
     */
    String META_LABEL_SHOW = "tsrbd_label_show";

    /**
     * 标签配置业务基础数据
     */
    String META_LABEL_SHOW_DEFAULT = "tsrbd_label_show_default";

    /**
     * 基本人员标签中间表标签关联基本人员数据
     */
    String META_OUT_STDRSM_LABEL = "tstpm_stdrsmlabel";

    /**
     * 标签中间表标签关联应聘档案数据
     */
    String META_APPFILE_LABEL = "tspr_labeltagobj";

    /**
     * 应聘档案标签中间表标签关联应聘档案数据
     */
    String META_IN_APPFILE_LABEL = "tsirm_labeltagobj";

    /**
     * 系统寻访标签中间表标签关联简历数据
     */
    String META_OUT_RSM_LABEL = "tstpm_rsmlabel";

    /**
     * 应聘档案标签中间表标签关联基本人员数据
     */
    String META_IN_STDRSM_LABEL = "tsirm_stdrsmlabel";

    /**
     * 画像信息
     */
    String META_PORTRAIT_MAIN = "tsrbd_portrait_main";

    /**
     * 内部简历标签中间表标签关联简历数据
     */
    String META_IN_RSM_LABEL = "tsirm_rsmlabel";

    /**
     * 接口的回调函数名，标签平台统一使用此进行回调
     */
    String CALLBACK_SUCCESS = "success";

    /**
     * Single-letter category codes: A for individual labels, B for public labels and C for AI
     * labels.
     */
    String CATEGORY_INDIVIDUAL = "A";

    /**
     * 公共标签
     */
    String CATEGORY_PUBLIC = "B";

    String CATEGORY_AI = "C";

    /**
     * 获取公共标签的使用组织的key
     */
    String APP_KEY_PUBLIC_LABEL_USE_ORGS = "app_key_tsc_tsrbd_public_label_use_orgs";

    /**
     * 基础资料的标签id
     */
    String VIEW_ID_LABEL_CATEGORY = "labelcategory";
    /**
     * 基础资料的标签id
     */
    String VIEW_ID_LABELTYPE = "labeltype";

    /**
     * Field keys on label display configuration: the tagged-object type, the label type, the view
     * title and the display state.
     */
    String TAGOBJTYPE = "tagobjtype";
    String LABEL_TYPE = "labeltype";
    String VIEW_TITLE = "viewtitle";
    String DISPLAY = "display";
    /**
     * Chinese captions for the shown and hidden states, next to the SET_DISPLAY and SET_HIDE
     * operation keys below.
     */
    String DISPLAY_C = "显示";
    String HIDE_C = "隐藏";

    String SET_DISPLAY = "setdisplay";
    String SET_HIDE = "sethide";
    /**
     * AI标签查询的like
     */
    String AI_LIKE_KEY = "%A%";
    /**
     * SQL LIKE pattern: each % matches any run of characters, so any value containing the letter B
     * matches, for example "AB" or "B".
     */
    String PUBLIC_INDIVIDUAL_LIKE_KEY = "%B%";

    String  REFRESH = "refresh";
    /**
     * 真
     */
    String CT= "T";
    /**
     * 假
     */
    String CF= "F";
    /**
     * Keys named code and data; the int constants 200 to 203 below are distinct code numbers for
     * create, enable, expand, and fold or expand.
     */
    String CODE= "code";
    String DATA="data";
    /**
     * 创建
     */
    int TO_CREATE_CODE= 200;
    /**
     * 启用
     */
    int T0_ENABLE_CODE= 201;
    /**
     * 展开
     */
    int TO_EXPAND_CODE= 202;
    /**
     * 折叠与展开
     */
    int TO_EABEXP_CODE= 203;
    /**
     * 是否显示按钮
     */
    String KEY_SHOWBUTTON = "isshowbutton";

    /**
     * Key for the hide-more-button setting, kept next to KEY_SHOWBUTTON.
     */
    String KEY_HIDE_MORE_BTN = "ishidemorebtn";

    /**
     * 标签被标注对象列表
     */
    String KEY_TAGOBJLIST = "tagObjList";

    /**
     * 标签被标注对象类型
     */
    String KEY_TAGOBJTYPEID = "tagObjTypeId";

    /**
     * 标签类型列表
     */
    String KEY_TYPEIDLIST = "typeIdList";

    /**
     * 要排除的标签基础资料
     */
    String KEY_EXCLUDELIST = "excludeCategorys";

    /**
     * 默认的标签被标注对象列表，应聘档案
     */
    String TAG_OBJ_NUM_APPFILE = "1020_S";

    /**
     * 更新标签状态
     */
    String UPDATE_LABEL_STATE = "state";

    /**
     * 更新个人/公共标签实体
     */
    String UPDATE_LABEL_OBJ = "label";

    /**
     * 前端传过来的页面类型
     */
    String PARENT_PAGE_TYPE = "pagetype";

    /**
     * 列表页
     */
    String KEY_LIST_PAGE = "list";

    /**
     * 详情页面
     */
    String KEY_DETAIL_PAGE = "detail";
    /**
     * MQ消息队列的名称
     */
    String MQ_QUEUE_NAME = "tsc.tspr.ailabel_queue";

    /**
     * 标签被标注对象
     */
    class LABEL_TAG_OBJ {

        /**
         * 标签被标注对象的key
         */
        public static final String TAGOBJTYPEID = "tagobjtypeid"; // 标注来源

        /**
         * 标签和被标注对象的关联关系表，被标注对象id
         */
        public static final String TAGOBJID = "tagobjid";

        /**
         * Same string as VIEW_ID_LABEL_CATEGORY and LABEL.LABELCATEGORY, so all three constants
         * refer to one field name.
         */
        public static final String LABELCATEGORY = "labelcategory"; // 标签类型

        public static final String LABELID = "labelid"; // 画像表标签id

        /**
         * Plain id and name keys of the link-table rows.
         */
        public static final String ID = "id";
        public static final String NAME = "name";

    }

    /**
     * 虚拟标签的关联关系
     */
    class LABEL {

        /**
         * 虚拟标签表标签类型
         */
        public static final String LABELCATEGORY =  "labelcategory"; // 标签类型

        /**
         * 虚拟标签表标签被标注对象
         */
        public static final String TAGOBJTYPE_BASEDATAID =   "tagobjtype.fbasedataid"; // 标签被标注的数据类型


        /**
         * 虚拟标签表标签被标注对象Id
         */
        public static final String BASEDATAID =   "fbasedataid"; // 标签被标注的数据类型

    }
}
