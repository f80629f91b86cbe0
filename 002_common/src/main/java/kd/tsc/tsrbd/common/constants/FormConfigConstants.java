/*
 * Configuration flag keys come in pairs, a plain key and a variant ending in _rg, with a page key
 * added.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 配置字段里面的常量
 */
public class FormConfigConstants {

    public static final String KEY_IS_PERSONAL_DATA_RG = "ispersonaldata_rg";
    public static final String KEY_IS_SENSITIVE_DATA_RG = "issensitivedata_rg";
    public static final String KEY_IS_MUST_INPUT_RG = "ismustinput_rg";
    /**
     * Paired below with KEY_IS_OBJ_REQUIRED rather than a KEY_IS_MODULE_REQUIRED name, although
     * its value is ismodulerequired.
     */
    public static final String KEY_IS_MODULE_REQUIRED_RG = "ismodulerequired_rg";


    public static final String KEY_IS_PERSONAL_DATA = "ispersonaldata";
    public static final String KEY_IS_SENSITIVE_DATA = "issensitivedata";
    public static final String KEY_IS_MUST_INPUT = "ismustinput";
    // 对象是否必须
    public static final String KEY_IS_OBJ_REQUIRED = "ismodulerequired";

    public static final String KEY_PAGE_KEY = "pagekey";

}
