/*
 * Sits at the top of the questionnaire key chain, adding questionnaire-level fields, button keys
 * and entry keys to the inherited dimension, question and option keys.
 */
package kd.tsc.tsrbd.common.constants.intv.questionnaire;

import kd.bos.entity.ListboxItem;

/**
 * description: 问卷相关字段定义
 */
public class QuestionnaireConstants extends DimensionConstants {
    public static final String CREATEORG="createorg";
    public static final String CTRLSTRATEGY = "ctrlstrategy" ;

    //问卷分组
    public static final String GROUP = "group";
    /**
     * Has the same name and value as the inherited DimensionConstants.DESCRIPTION, so it hides
     * that field while resolving to the same string.
     */
    public static final String DESCRIPTION = "description" ;
    public static final String ISSYSPRESET = "issyspreset" ;
    public static final String ISDEFAULT = "isdefault" ;
    public static final String DEFAULT_BOX_ID = "-1" ;
    /**
     * A single static ListboxItem built once from DEFAULT_BOX_ID; every reader gets the same
     * instance.
     */
    public static final ListboxItem EVALRETLISTBOXITEM = new ListboxItem(DEFAULT_BOX_ID,"评价结论");
    public static final String BTN_ADD = "add";
    public static final String BTN_UP = "up";
    public static final String BTN_DOWN = "down";
    public static final String ENTRY_QUESTION = "questionentry";
    public static final String ENTRY_OPTION = "optionsubentry";
    public static final String EVLTYPE = "evltype";
}
