/*
 * Three control key strings shared by common modules of the app centre.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * description: 应用中心公共模块实体
 */

public interface CommonModuleConstant {
    String TBL_ADVCONTOOLBARAP = "advcontoolbarap";
    String FIELD_SETPANELAP = "fs_baseinfo";
    String DEFAULT_TREE_SEARCH_PANEL = "flexpanel_treebtn";
}
