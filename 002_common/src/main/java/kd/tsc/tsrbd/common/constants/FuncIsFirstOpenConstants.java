/*
 * Keys for the first-open guide: an entity key with its user, function type and created-time
 * fields, the guide message page with its confirm action and buttons, and numbered message keys.
 * It also names the properties of a guide item, such as title, offsets, step, tip and page id, and
 * the panel keys a guide can point at.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * @Description 是否首次打开-常量
 */
public interface FuncIsFirstOpenConstants {

    /**
     * The constant name reads FIRSTLOPEN while the value is tsrbd_bizcfgfirstopen; match metadata
     * by the value, not the name.
     */
    String TSRBD_FUNCISFIRSTLOPEN = "tsrbd_bizcfgfirstopen";

    String TSRBD_GUIDEMESSAGE = "tsrbd_guidemessage";
    /**
     * 用户
     */
    String TSRBD_FUNCISFIRSTLOPEN_USER = "user";

    String TSRBD_FUNCISFIRSTLOPEN_FUNCTYPE = "functype";

    /**
     * The value is createdtime even though the constant name ends in CREATEDDATE.
     */
    String TSRBD_FUNCISFIRSTLOPEN_CREATEDDATE = "createdtime";

    /**
     * 功能类型：支持配置的类型
     */
    String FUNCTYPE4TSRBD = "tsrbd_cfgisfirstlopen";

    /**
     * Holds the same page key as TSRBD_GUIDEMESSAGE; the two are separate literals and must be
     * changed together to stay equal.
     */
    String FIRST_OPEN_MESS = "tsrbd_guidemessage";
    /**
     * 按钮动作标识
     */
    String ACTION_ID = "confirm";

    /**
     * Same value as ACTION_ID, so the action id and the return data key compare equal.
     */
    String RETURN_DATA = "confirm";

    String BUTTON_OK = "btnok";

    String BUTTON_CANCEL = "btncancel";

    /**
     * The value of each helper key is its own constant name, and the forms with a doubled suffix
     * such as _0_0 are distinct strings from the single-suffix ones.
     */
    String FUNC_IS_FIRST_OPEN_HELPER_0 = "FuncIsFirstOpenHelper_0";

    String FUNC_IS_FIRST_OPEN_HELPER_1 = "FuncIsFirstOpenHelper_1";

    String FUNC_IS_FIRST_OPEN_HELPER_2 = "FuncIsFirstOpenHelper_2";

    String FUNC_IS_FIRST_OPEN_HELPER_3 = "FuncIsFirstOpenHelper_3";

    String FUNC_IS_FIRST_OPEN_HELPER_5 = "FuncIsFirstOpenHelper_5";


    String FUNC_IS_FIRST_OPEN_HELPER_0_0 = "FuncIsFirstOpenHelper_0_0";

    String FUNC_IS_FIRST_OPEN_HELPER_1_1 = "FuncIsFirstOpenHelper_1_1";

    String FUNC_IS_FIRST_OPEN_HELPER_2_2 = "FuncIsFirstOpenHelper_2_2";

    String FUNC_IS_FIRST_OPEN_HELPER_3_3 = "FuncIsFirstOpenHelper_3_3";

    String FUNC_IS_FIRST_OPEN_HELPER_5_5 = "FuncIsFirstOpenHelper_5_5";




    // 图片
    String ICON_URL = "/images/pc/emotion/emotional_personal_center_100_100.png";
    String ICON_URL_VAR = "icourl";
    // 标题
    String TITLE = "title";
    // 标注框距离上方的部分
    String TOP = "top";
    //标注框偏移
    String OFFSET = "offset";
    // 标注框距离左边的长度
    String LEFT = "left";
    // 指导正文
    String CONTENT = "content";
    // 标注步骤
    String STEP = "step";
    // 标志框偏移量
    String ARROW_OFFSET = "arrowOffset";
    // 标注提示
    String TIP = "tip";
    // 显示标注框的页面
    String PAGE_ID = "pageId";
    // 标注框的标识
    String PAGE_K = "key";
    // 标注框显示的位置
    String SHOW_POS = "showPos";
    // 详情图片
    String EXTEND_PIC = "extendPic";
    // 引导项
    String GUIDE_ITEMS = "guideItems";
    // 是否显示标注图
    String SHOW_GUIDE ="showGuide";
    // 标注框的标识
    String HIRE_FLOW = "rqmtpmainflex";
    String HIRE_POSITION = "reqposmainflex";
    String CHANNEL_ADVERTISING = "admainflex";
    /**
     * Unlike the other panel keys here, which end in mainflex, this value is key4.
     */
    String HIRE_PROCESS ="key4";
    String BASE_CONFIG = "baseconfigmainflex";

}
