/*
 * Gathers shared string keys for interview data; as interface fields they are implicitly public
 * static final. Most values are lowercase field keys and some are one-letter codes, and several
 * names share one text, such as TXT_INTVTIT and KEY_INTERVIEWTITLE.
 */
package kd.tsc.tsrbd.common.constants.intv.interviews;

/**
 * 公共的字段常量
 */
public interface IntvConstants {


    String KEY_SIGNINSTATUS = "signinstatus";
    String KEY_APPLICATIONANSWER="applicationanswer";
    String KEY_HANDLESTATUS = "handlestatus";
    String KEY_APPFILETASK = "appfiletask";


    String KEY_INTVEVLSTATUS = "intvevlstatus";

    String KEY_INTERVIEWEVL = "interviewevl";
    String KEY_INTVER = "intver";
    String KEY_GROUPCANDATE = "groupcandate";
    String KEY_ARGINTV = "argintv";
    String KEY_ROUND = "round";
    String KEY_INTVGROUP = "intvgroup";
    String KEY_APPLICATION = "application";

    String KEY_RESUME="resume";
    String KEY_INTVTASK = "intvtask";
    String KEY_INTERVIEWARRANGER = "interviewarranger";

    String KEY_APPRES="appres";

    String KEY_POSITION="position";
    /**
     * Joins the KEY_POSITION text and id with a dot, giving position.id rather than a plain key.
     */
    String KEY_POSITION_ID  = "position.id";
    String KEY_RECRUSTG  = "recrustg";
    String KEY_INTERVIEWTITLE = "interviewtitle";

    String KEY_INTERVIEWSTATUS = "interviewstatus";
    String KEY_TASKSTATUS = "taskstatus";
    /**
     * Despite the ID suffix in its name, the value is plain interviewer.
     */
    String KEY_INTERVIEWERID = "interviewer";

    String KEY_INTVRSLT = "intvevlrslt";

    /**
     * These letters recur in the status and handle-state codes below, so a bare A is only
     * meaningful alongside the field it came from.
     */
    String KEY_INTVRSLT_A = "A";
    String KEY_INTVRSLT_B = "B";
    String KEY_INTVRSLT_C = "C";

    String TXT_EVLCONT = "interviewcontent";

    String KEY_INVTEVLSTS_A = "A";
    String KEY_INVTEVLSTS_B = "B";
    String KEY_INVTEVLSTS_C = "C";
    String KEY_INVTEVLSTS_D = "D";
    String DT_INTVEVLTIME = "interviewevaluationtime";
    String TXT_INTVTIT="interviewtitle";
    String KEY_INTVEVL_APPLICATION = "application";
    String KEY_INTVCANDATE = "intvcandate";
    String KEY_INTVDATE = "intvdate";
    /**
     * Unlike its neighbours this value is camel-case intvTime, the same text as the intvTime
     * property of IntvArTimeBean.
     */
    String KEY_INTV_TIME = "intvTime";

    String KEY_ADMINDIVISION  = "admindivision";
    String KEY_INTERVIEWLOCATION = "interviewlocation";

    String KEY_INTERVIEWROOM  = "interviewroom";
    String KEY_INTVSTARTTIME  = "intvstarttime";
    String KEY_INTVENDTIME  = "intvendtime";

    String KEY_HANDLESTATE_A = "A";
    String KEY_HANDLESTATE_B = "B";

    String KEY_INTERVIEWMETHOD = "interviewmethod";

    String KEY_INTVORGFRM = "intvorgfrm";
    String KEY_INTVER_VEDIO_ADDRESS = "intvervedioaddress";
    String KEY_CANDATE_VEDIO_ADDRESS = "candatevedioaddress";

}
