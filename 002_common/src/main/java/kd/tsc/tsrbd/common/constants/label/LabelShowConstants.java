/*
 * Holds control keys, colours, icon classes and parameter names for the label display view. They
 * are grouped by area: the portrait area, the add-label area, the panels for my, prominent and
 * focus labels with their more links, and the fold panel.
 */
package kd.tsc.tsrbd.common.constants.label;

/**
 * 标签展示相关字段定义
 */
public class LabelShowConstants {
    // 画像区域
    public static final String VEC_PORTRAIT = "vec_portrait";
    // 添加标签area
    public static final String FLEX_ADD="addlabelflex";
    // 添加标签按钮
    public static final String LBL_ADD="addlabel";
    // 画像标签展示容器
    public static final String VECTOR_ADD="addlabelvector";
    // 标签容器标识
    public static final String FLEX_LABEL_SHOW="flexpanelap5";
    // 个人标签背景色
    public static final String COLOR_PERSONAL_LABEL="#2EC6C8";
    // 公共标签背景色
    public static final String COLOR_COMMUNAL_LABEL="#2386EE";
    // AI标签背景色
    public static final String COLOR_AI_LABEL="#2386EE";
    // 个人标签小×样式
    public static final String CLASS_PERSONAL_LABEL="kdfont kdfont-guanbi6";
    // AI标签图标样式
    public static final String CLASS_AI_LABEL="kdfont kdfont-zhinengbiaoqian";
    // 公共标签小×样式
    public static final String CLASS_COMMUNAL_LABEL="kdfont kdfont-guanbi6";

    //label前缀
    public static final String KEY_PREFIX_VECTOR="lvector";
    /**
     * Prefixes for control keys, alongside KEY_PREFIX_VECTOR above.
     */
    public static final String KEY_PREFIX_LABEL="label";
    public static final String KEY_PREFIX_LABEL_PANEL="completelabelpanel";
    // 标签容器控件标识
    public static final String KEY_LABEL_SHOW_PANEL="labelshowpanel";

    //最大展示的个数
    public static final int MAX_SHOW_LABEL_NUM=3;

    /**
     * Parameter keys for the label display, written in camel case unlike the lower-case control
     * keys.
     */
    public static final String PARAM_LABEL_SHOW_AIID="aiId";
    public static final String PARAM_LABEL_SHOW_AITYPEID="aiTypeId";
    public static final String PARAM_LABEL_SHOW_ISCANEDITLABEL="isCanEditLabel";
    public static final String PARAM_LABEL_SHOW_ISSHOWMYLABEL="isShowMyLabel";
    public static final String PARAM_LABEL_SHOW_ISFOLD="isFold";

    /**
     * Three label kinds; each has a matching labelpanel_ and label_more_ key below, so prominent
     * pairs with LABELPANEL_PROMINENT and LABEL_MORE_PROMINENT.
     */
    public static final String LABEL_TYPE_MYLABEL = "mylabel";
    public static final String LABEL_TYPE_PROMINENT = "prominent";
    public static final String LABEL_TYPE_FOCUS = "focus";

    /**
     * Keys of the fold panel and its fold-state text.
     */
    public static final String FOLD_PANEL = "fold_panel";
    public static final String TEXT_ISFOLD = "text_isfold";
    public static final String FLEXPANEL_MYLABEL = "flexpanel_mylabel";
    public static final String LABELPANEL_PROMINENT = "labelpanel_prominent";
    public static final String LABELPANEL_FOCUS = "labelpanel_focus";
    public static final String LABELPANEL_MYLABEL = "labelpanel_mylabel";
    public static final String LABEL_MORE_PROMINENT = "label_more_prominent";
    public static final String LABEL_MORE_FOCUS = "label_more_focus";
    public static final String LABEL_MORE_MYLABEL = "label_more_mylabel";

    /**
     * Camel-case parameter key, like the aiId group above.
     */
    public static final String AIPARAM_PROMINENTNAME="prominentName";

}
