/*
 * String keys for progress settings: FIELD_RECRUTYP, three entry keys, and for each of recrustg,
 * recrustat and filestatus a field key with matching isdisplay and displayname keys, told apart by
 * the suffixes stg, sta and app.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 流程进度字符串常量维护类
 */
public interface ApplyProgressConstants {
    String FIELD_RECRUTYP = "recrutyp";
    String RECRUSTG_ENTRY = "recrustg_entry";
    String RECRUSTAT_ENTRY = "recrustat_entry";
    String FILESTATUS_ENTRY = "filestatus_entry";

    String FIELD_RECRUSTG = "recrustg";
    /**
     * Dotted path equal to FIELD_RECRUSTG plus ".id", written as a literal, so renaming
     * FIELD_RECRUSTG does not update it; the same holds for FIELD_RECRUSTAT_ID.
     */
    String FIELD_RECRUSTG_ID = "recrustg.id";
    String FIELD_ISDISPLAY_STG = "isdisplaystg";
    String FIELD_DISPLAYNAME_STG = "displaynamestg";

    String FIELD_RECRUSTAT = "recrustat";
    String FIELD_RECRUSTAT_ID = "recrustat.id";
    String FIELD_ISDISPLAY_STA = "isdisplaysta";
    String FIELD_DISPLAYNAME_STA = "displaynamesta";

    String FIELD_FILESTATUS = "filestatus";
    String FIELD_ISDISPLAY_APP = "isdisplayapp";
    String FIELD_DISPLAYNAME_APP = "displaynameapp";

}
