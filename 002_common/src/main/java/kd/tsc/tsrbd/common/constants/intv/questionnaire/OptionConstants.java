/*
 * Holds option field keys at the root of the chain that the question, dimension and questionnaire
 * constant classes extend.
 */
package kd.tsc.tsrbd.common.constants.intv.questionnaire;

/**
 * description: 选项相关定义
 */
public class OptionConstants {
    public static final String OPTIONNAME = "optionname" ;
    public static final String FOPTIONID = "fdetialid" ;
    public static final String OPTION_INDEX="optionsubentry.seq";
}
