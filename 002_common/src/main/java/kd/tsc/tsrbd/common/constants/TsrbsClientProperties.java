/*
 * Groups string keys and small int settings used by page code. A private constructor blocks
 * instances, so members are read only through the class name.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * @Description 存储招聘需求前端的属性信息
 */
public class TsrbsClientProperties {
    /** 常用字段 */
    public static final String CURRENT_STEP = "currentStep";
    public static final String CURRENT_STATUS = "currentStatus";
    /**
     * The value tsrbs_operguide differs from TSRBDMetaDataConstants.TSRBD_OPERATORGUIDE
     * (tsrbd_operguide), so the two are not interchangeable.
     */
    public static final String OPERATOR_GUIDE = "tsrbs_operguide";
    public static final String CANCEL = "cancel";
    /**
     * BOS视图具体下级的key
     */
    public static final String BOS_F7 = "f7";
    // 页面上常量字段的key
    public static final String KEY_ISDEFAULT = "isdefault";
    /**
     * 招聘管理公用key
     */
    public static final String KEY_RECRUITMENT_PROCESS = "tsrbd_rqmtproc";
    public static final String KEY_RSNSELRECRU = "rsnselrecru";
    public static final String KEY_REASONNUMBER = "reasonnumber";

    /**
     * Equal to the TSRBD_RECRURSN, TSRBD_RECRUSTGNEW and TSRBD_RECRUSTATNEW values of
     * TSRBDMetaDataConstants. KEY_RECRUITMENT_PROCESS likewise equals TSRBD_RQMTPROC.
     */
    public static final String KEY_TSRBD_RECRURSN = "tsrbd_recrursn";
    public static final String KEY_TSRBD_RECRUSTGNEW = "tsrbd_recrustgnew";
    public static final String KEY_TSRBD_RECRUSTGNEWENTRY = "statselnewentry";
    public static final String KEY_TSRBD_RECRUSTATNEW = "tsrbd_recrustatnew";
    // 招聘阶段
    public static final String KEY_RQMTSTG = "rqmtstg";
    public static final String BOS_TEMPLATETREELIST = "bos_templatetreelist";
    public static final String BOS_LIST = "bos_list";
    public static final String DEFAULT_TREE_SEARCH_PANEL = "flexpanel_treebtn";

    /**
     * 招聘状态多选控件
     */
    public static final String RECRSTATUS_OLD = "recrstatus";
    /**
     * Holds stat, while RECRSTATUS_OLD holds recrstatus, so the two keys are different strings.
     */
    public static final String RECRSTATUS = "stat";
    public static final String ISCONTAINNOW = "iscontainnow";
    public static final String ISCONTAINLOWER= "iscontainlower";

    /**格式设置*/

    public static final String CENTER = "center";
    public static final int FONT_SIZE_14PX = 14;
    public static final int FONT_SIZE_12PX = 12;
    public static final String VISIBLE = "visible";
    public static final int LIST_COL_VISIBLE = 11;
    public static final int LIST_COL_INVISIBLE = 10;

    /**
     * Private and empty, so the class cannot be instantiated from outside and serves only to hold
     * static constants.
     */
    private TsrbsClientProperties() {
    }
}
