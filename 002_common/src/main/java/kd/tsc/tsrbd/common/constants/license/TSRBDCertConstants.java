/*
 * Holds the same keys and values as TSIRMCertConstants, one for one, so a map built with either
 * set can be read with the other.
 */
package kd.tsc.tsrbd.common.constants.license;

/**
 * 证书状态--常量接口
 */
public interface TSRBDCertConstants {

    /**
     * Interface fields are implicitly public, static and final, so callers hold copies of these
     * constants and must be recompiled after a change.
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
