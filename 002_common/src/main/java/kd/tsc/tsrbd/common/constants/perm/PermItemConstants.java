/*
 * Permission item ids for actions such as apply, edit, view and authorised customer steps, the
 * keys under which permission-check results and parameters are stored, and a CSS template with one
 * %s slot that String.format fills with an element id so that element is set to display:none.
 */
package kd.tsc.tsrbd.common.constants.perm;

public interface PermItemConstants {


    /**
     * 申请
     */
    public static final String PERM_ID_ADD = "47156aff000000ac";
    /**
     * 编辑
     */
    public static final String PERM_ID_EDIT = "4715a0df000000ac";

    /**
     * 授权客户评估
     */
    public static final String PERM_ID_ASSESS = "2ACKV670=S9+";

    /**
     * 授权客户笔试
     */
    public static final String PERM_ID_WRITTEN = "2ACKUD4GHC/E";

    /**
     * 授权客户背调
     */
    public static final String PERM_ID_BACKGROUND = "2C8JVDE25MYW";

    /**
     * 授权客户入职
     */
    public static final String PERM_ID_HIRE = "2ACKXUVHH1WX";
    /**
     * 查看
     */
    public static final String PERM_ID_VIEW = "47150e89000000ac";

    /**
     * Opaque permission item id, kept verbatim and without a label, like the two below.
     */
    public static final String PERM_ID_FILTER = "2ACKTD1B+13R";

    public static final String PERM_ID_INTERVIEW = "2ACKWZY+YRPX";

    public static final String PERM_ID_QACHECK = "2ACKW5OUOVSY";

    /**
     * 权限校验结果保存customParam的key
     */
    public static final String PROPERTY_CHANGE_PERM_CHECKED = "property_changed_perm_checked_result";
    /**
     * 权限校验的自定义参数
     */
    public static final String PERM_CHECK_CUSTOM_PARAM = "perm_check_custom_param";
    /**
     * 权限校验结果
     */
    public static final String PERM_CHECKED_MAP = "perm_checked_map";
    //前端隐藏按钮的css
    public static final String CUSTOMER_HIDE_ELEMENT_STYLE = "{\"type\":0,\"content\":\"$ [id='%s']{\\n\\t display:none;\\n}\"}";



    /**
     * Differs from MY_FILE only in its last character, so the two are easy to swap by mistake.
     */
    public static final String ALL_FILE = "tssrm_appfile_viewm";

    public static final String MY_FILE = "tssrm_appfile_viewc";

}
