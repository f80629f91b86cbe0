package kd.tsc.tsrbd.business.domain.intv.service.questionnaire.question;

/**
 * 题型处理策略
 *
 * <p>What a question type allows: how many options a new question of the type starts with (and
 * keeps at least), how many it may have, and the tip shown when its title or an option is blank.
 * QuestionContext holds one strategy per type.</p>
 */
public interface IQuestionHandlerStrategy {

    /**
     * @return the options a new question starts with; below it no option can be deleted
     */
    int getOptionDefaultMum();

    /**
     * @return the most options a question may have; at it no option can be added
     */
    int getMaxOptionMum();

    /**
     * @return the tip that ends the message on a blank title or option
     */
    String getNameIsNullTipInfo();
}
