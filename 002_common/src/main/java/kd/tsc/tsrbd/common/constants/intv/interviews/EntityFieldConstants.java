/*
 * Collects field-key strings for several entities, grouped into nested holder classes named after
 * each entity, so a key is written as TSPR_INTVEVL.INTERVIEWSTATUS. Classes nested in an interface
 * are implicitly public and static, and the same text can appear under more than one holder.
 */
package kd.tsc.tsrbd.common.constants.intv.interviews;

public interface EntityFieldConstants {

    class TSPR_ARGINTV {
        public static final String INTERVIEWTITLE = "interviewtitle";
        public static final String INTERVIEWSTATUS = "interviewstatus";
    }

    class TSPR_INTVROUNDENTRY {
        public static final String INTERVIEWMETHOD = "interviewmethod";
    }

    class TSPR_INTVGROUPENTRY {
        public static final String INTVDATE = "intvdate";
        public static final String INTVSTARTTIME = "intvstarttime";
        public static final String INTERVIEWROOM = "interviewroom";
        /**
         * Holds the same text as TSPR_INTVROUNDENTRY.INTERVIEWMETHOD, so choosing one holder over
         * the other changes no value.
         */
        public static final String INTERVIEWMETHOD = "interviewmethod";
        public static final String INTVERVEDIOADDRESS="intvervedioaddress";
    }

    class TSPR_INTVEVL {
        public static final String ARGINTV = "argintv";
        public static final String ROUND = "round";
        public static final String INTVGROUP = "intvgroup";
        public static final String APPLICATION = "application";
        public static final String INTVTASK = "intvtask";
        public static final String INTERVIEWSTATUS = "interviewstatus";
        public static final String INTVEVLRSLT="intvevlrslt";
        public static final String INTERVIEWER = "interviewer";
        public static final String HANDLESTATUS = "handlestatus";
    }

    /**
     * Keys kept outside any single entity holder, for fields such as id and name that several
     * entities share by the same text.
     */
    class COMMON{
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String FULLNAME = "fullname";
        public static final String CREATETIME = "createtime";
        public static final String CREATOR = "creator";

        public static final String FBASEDATAID = "fbasedataid";
    }
}
