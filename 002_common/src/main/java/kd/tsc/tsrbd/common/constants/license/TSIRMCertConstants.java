/*
 * String constants for certificate-state maps: MAP_K_ names are used as map keys, and MAP_V_STATE_
 * names hold either a TRUE/FALSE flag or a FORBID, NORMAL or FAIL status.
 */
package kd.tsc.tsrbd.common.constants.license;

/**
 * 证书状态--常量接口
 */
public interface TSIRMCertConstants {

    /**
     * Interface fields are implicitly public, static and final, so these are compile-time
     * constants copied into callers, and changing a value means recompiling those callers.
     */
    final static String INFO_TYPE = "infoType";

    final static String MAP_K_STATE = "STATE";

    final static String MAP_V_STATE_T = "TRUE";
    final static String MAP_V_STATE_F = "FALSE";

    final static String MAP_V_STATE_FORBID = "FORBID";
    final static String MAP_V_STATE_NORMAL = "NORMAL";
    final static String MAP_V_STATE_FAIL = "FAIL";


    final static String MAP_K_DATA = "DATA";
    final static String MAP_K_MSG = "MSG";
    final static String MAP_K_NEXISTID = "NEXISTID";
    final static String MAP_K_EXISTID = "EXISTID";
    final static String MAP_K_EXCEPTID = "EXCEPTID";
    final static String MAP_K_REL = "RELEASED";
    final static String MAP_K_WAITREL = "WAITRELEASE";
}
