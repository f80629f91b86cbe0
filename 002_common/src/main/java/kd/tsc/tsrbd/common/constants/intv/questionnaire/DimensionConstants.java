/*
 * Holds field keys for an evaluation dimension; because it extends QuestionConstants, it also
 * exposes every question and option key through one class.
 */
package kd.tsc.tsrbd.common.constants.intv.questionnaire;

/**
 * description: 评估维度字段定义
 */
public class DimensionConstants extends QuestionConstants {
    public static final String INDEX = "index" ;
    public static final String INTVEVLQUNRID = "intvevlqunrid" ;
    public static final String INSPECTDIM_DESC = "inspectdimdesc" ;
    public static final String INSPECTDIM_NAME = "inspectdimname" ;
    public static final String DESCRIPTION = "description" ;

}
