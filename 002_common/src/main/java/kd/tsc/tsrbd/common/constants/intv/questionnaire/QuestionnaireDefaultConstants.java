/*
 * Extends the whole questionnaire key chain with organisation and category keys, a questionnaire
 * reference field and two page identifiers, so one class reaches all of them.
 */
package kd.tsc.tsrbd.common.constants.intv.questionnaire;

/**
 * description: 问卷默认的常量定义
 */
public class QuestionnaireDefaultConstants extends QuestionnaireConstants {
    public static final String RECCATEGORY="reccategory";
    public static final String USEORG = "useorg" ;



    public static final String INTVEVLQUNR = "intvevlqunr" ;

    public static final String PAGE_INTVEVL = "tspr_intvevl" ;
    public static final String PAGE_TSIRMINTVEVL = "tsirm_intvevl" ;
}
