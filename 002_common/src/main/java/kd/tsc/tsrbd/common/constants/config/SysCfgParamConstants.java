/*
 * Key naming the value field of a system parameter.
 */
package kd.tsc.tsrbd.common.constants.config;

/**
 * 系统参数常量
 */
public class SysCfgParamConstants {

    public static final String KEY_VALUE = "value";

}
