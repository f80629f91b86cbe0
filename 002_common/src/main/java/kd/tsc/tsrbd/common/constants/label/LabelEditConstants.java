/*
 * Holds the keys used by the label add-and-edit view: two label colours, boxed small integers,
 * control keys for the search, personal history and common history tag lists, with their counts,
 * select-all tips and tip boxes, and the submit, create and clear buttons. The parameter keys
 * repeat strings from LabelConstants, so the two interfaces address the same values.
 */
package kd.tsc.tsrbd.common.constants.label;

/**
 * 标签平台的常量
 */
public interface LabelEditConstants {
    /**
     * Same values as COLOR_COMMUNAL_LABEL and COLOR_PERSONAL_LABEL in LabelShowConstants; changing
     * one copy without the other makes the two views differ.
     */
    String LABEL_PUBLIC_COLOR = "#2386EE";
    String LABEL_INDIVIDUAL_COLOR = "#2EC6C8";
    /**
     * Boxed Integer constants: compare them with equals or unbox them, because == on Integer
     * compares references and matches reliably only inside the cached range -128 to 127, which
     * covers these values.
     */
    Integer  NUM_0= 0;
    Integer  NUM_1= 1;
    Integer  NUM_2= 2;
    Integer  NUM_3= 3;
    Integer  NUM_4= 4;
    Integer  NUM_5= 5;
    Integer  NUM_6= 6;
    Integer  NUM_10= 10;
    /**
     * Same strings as LabelConstants.KEY_TAGOBJTYPEID, KEY_TAGOBJLIST and PARENT_PAGE_TYPE, so
     * both interfaces name the same parameters.
     */
    String TAG_OBJ_TYPEID = "tagObjTypeId";
    String TAG_OBJ_LIST= "tagObjList";
    String PAGE_TYPE= "pagetype";
    String LABELID = "id";
    String LABELNAME = "name";
    String LABELTYPE = "type";
    String HISTORY_TIPS = "personalhistorytips";
    String HISTORY_TIPS_BOX = "personalhistorytipsbox";
    String TAG_TYPE_HISTORY = "personalhistory";
    String TAG_TYPE_SEARCH = "search";
    String TAG_TYPE_SELECTED = "personalselected";
    String TAG_TYPE_INIT = "init";
    String BUTTON_SUBMIT = "addsubbtn";
    String BUTTON_CREAT_TAG = "creattagbtn";
    String CONTROL_SEARCH = "searchap";
    String SEARCH_TAGS= "searchtags";
    String HISTORY_TAGS = "personalhistorytags";
    String ADDTAG_TITLE = "addtagtitle";
    String SEARCH_TITLE = "searchtitle";
    String CREAT_TIPS = "creattips";
    String CREATE_TIP_FLEX= "createtipflex";
    String SELECTED_NUM = "selectednum";
    String SEARCH_ALLSELECT_TIP= "searchallselecttip";
    String SEARCH_NUM = "searchnum";
    String HISTORY_NUM = "personalhistorynum";
    String HISTORY_ALLSELECT_TIP= "personhistoryallselecttip";
    String CLEAR_LABEL_BTN = "clearbtn";
    String RESULT_STATE = "resultstate";
    String IS_SELECTED = "isSelected";
    String IS_SEARCH= "isSearch";
    String SEARCH_TIPS = "searchtips";
    String SEARCH_TIPS_FLEX  = "searchtipflex";
    String KEY_COMMON_HISTORYTAGS  = "commonhistorytags";
    String KEY_COMMON_HISTORYNUM  = "commonhistorynum";
    String KEY_COMMON_HISTORYYALL_SELECTTIP = "commonhistoryallselecttip";
    String KEY_COMMON_HISTORYTIPSBOX  = "commonhistorytipsbox";
    String KEY_COMMON_HISTORYTIPS  = "commonhistorytips";
    String KEY_COMMON_HISTORY  = "commonhistory";
    String KEY_PERSONAL_SELECTTAG  = "personalselecttag";
    String KEY_COMMON_SELECTTAG  = "commonselecttag";
    String KEY_COMMON_SELECTED  = "commonselected";
    String KEY_PERSONAL_SELECTEDNUM = "personalselectednum";
    String KEY_COMMON_SELECTEDNUM = "commonselectednum";
}
