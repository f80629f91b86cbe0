/*
 * Control and field keys of a header template. Each badge, such as similar, blacklist, lock,
 * qualification and attention, gets a flex panel key and a label key, and most get a vector icon
 * key as well. Profile items pair a vector icon key with a data field key. Further keys cover the
 * photo, button and file status panels, and one cache key holds the page type.
 */
package kd.tsc.tsrbd.common.constants;

public interface HeadTemplateConstants {
    String FLEX_APPFILE_STATUS = "flexpanelap14";
    /**
     * Same string as ApplyProgressConstants.FIELD_FILESTATUS.
     */
    String FIELD_APPFILE_STATUS = "filestatus";

    String FIELD_PHOTO = "photo";
    String FIELD_FULLNAME = "fullname";
    String FIELD_NUMBER = "number";

    String FLEX_SIMILAR = "flexpanelap7";
    /**
     * This label key has no numeric suffix; the others run from labelap1 to labelap7 plus
     * labelap11 and labelap51, and their numbers do not follow the order of the fields.
     */
    String LABEL_SIMILAR = "labelap";
    //疑似图标
    String VECTOR_SIMILAR = "vectorap";
    String FLEX_BLACKLIST = "flexpanelap71";
    String LABEL_BLACKLIST = "labelap1";
    // 黑名单图标
    String VECTOR_BLACKLIST = "vectorap1";
    /**
     * The lock badge keys follow the same flex, label and vector pattern as the other badges, here
     * with suffixes 711, 11 and 11.
     */
    String FLEX_LOCK = "flexpanelap711";
    String LABEL_LOCK = "labelap11";
    String VECTOR_LOCK = "vectorap11";

    String FLEX_QUALIFICATION = "flexpanelap72";
    String LABEL_QUALIFICATION = "labelap2";
    String VECTOR_QUALIFICATION = "vectorap2";
    //修改头像按钮
    String FLEX_EDIT_HEAD = "flexpanelap10";
    //修改头像图标
    String VECTOR_EDIT_HEAD = "vectorap5";
    //标准简历按钮
    String FLEX_OPEN_STDRSM = "flexpanelap11";
    //标准简历图标
    String VECTOR_OPEN_STDRSM = "vectorap6";
    //推荐简历按钮
    String FLEX_OPEN_RPT_DLY = "flexpanelap12";
    //点击推荐简历
    String VECTOR_OPEN_RPT_DLY = "vectorap7";
    //流程状态按钮
    String FLEX_LINK_STATE = "flexpanelap13";
    //流程状态标签
    String FIELD_LINK_STATE = "textfield3";
    /**
     * Vector numbers for the profile items go 3 for gender, 41 to 44 for work experience, highest
     * education, recent position and phone, then 4 for email, so look each one up here rather than
     * inferring it.
     */
    String VECTOR_GENDER = "vectorap3";
    String FIELD_GENDER = "gender";

    String VECTOR_WORKEXP = "vectorap41";
    String FIELD_WORKEXP = "workexp";

    String VECTOR_HIGHEST_EDU = "vectorap42";
    String FIELD_HIGHEST_EDU = "highestedu";

    String VECTOR_RECENT_POSITION = "vectorap43";
    String FIELD_RECENT_POSITION = "recentposition";
    /**
     * This field has no vector key of its own.
     */
    String FIELD_RECENT_COMPANY = "recentcompany";

    String VECTOR_PHONE = "vectorap44";
    String FIELD_PHONE = "phone";

    String VECTOR_EMAIL = "vectorap4";
    String FIELD_EMAIL = "email";

    String LABEL_APPLY_POSITION = "labelap3";
    String FIELD_APPLY_POSITION = "applyposition";

    String LABEL_DLY_CHANNEL = "labelap4";
    String FIELD_DLY_CHANNEL = "dlychannel";
    String FIELD_DLY_CHANNELTYPE = "dlychanneltype";

    String LABEL_APPLY_TIME = "labelap51";
    String FIELD_APPLY_TIME = "applytime";

    String LABEL_INTEGRITY = "labelap5";
    String FIELD_INTEGRITY = "integrity";

    /**
     * A cache key, unlike the control and field keys around it.
     */
    String CACHE_KEY_PAGE_TYPE = "page_type";

    String FLEX_ATTENTION = "flexpanelap73";
    String LABEL_ATTENTION = "labelap7";
    // 黑名单详情图标
    String ICON_BLACKLIST_INFO = "blacklisticon";


    String LABEL_LINE = "labelap6";
    // 按钮操作区域
    String BTN_AREA = "flexpanelap5";
    // 图片区域
    String PHOTO_FLEX ="flexpanelap3";
}
