/*
 * Adds question field keys on top of the inherited option keys, and is extended in turn by
 * DimensionConstants.
 */
package kd.tsc.tsrbd.common.constants.intv.questionnaire;

/**
 * description: 题目相关字段定义
 */
public class QuestionConstants extends OptionConstants {
    public static final String QUESTIONCONTENT = "questioncontent" ;
    public static final String QUESTIONTYPE = "questiontype" ;
    public static final String QUESTIONDESC = "questiondesc" ;
    public static final String REQUIRED = "required" ;
    public static final String ENABLECOMMENT = "enablecomment" ;
    public static final String REQUIREDCOMMENT = "requiredcomment" ;
    /**
     * Dotted path to the seq field of the questionentry entry, the same entry that ENTRY_QUESTION
     * names in QuestionnaireConstants.
     */
    public static final String QUESTIONINDEX="questionentry.seq";

}
