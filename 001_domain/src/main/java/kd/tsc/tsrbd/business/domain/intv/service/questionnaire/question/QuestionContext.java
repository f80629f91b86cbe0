package kd.tsc.tsrbd.business.domain.intv.service.questionnaire.question;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.tsc.tsrbd.common.entity.MultiLangEnumEntity;

/**
 * 题型策略上下文
 *
 * <p>The strategy of each question type: "A" single choice, "B" multiple choice (both start with
 * two options and take up to five, one option panel each), "C" short answer (no options).</p>
 */
public class QuestionContext {

    private static final String PROJECT = "tsc-tsrbd-business";

    private static final Map<String, IQuestionHandlerStrategy> STRATEGY_MAP = new LinkedHashMap<>(4);

    static {
        STRATEGY_MAP.put("A", new QuestionHandler(2, 5,
            new MultiLangEnumEntity("单选题的题目和选项不能为空。", "QuestionContext_0", PROJECT)));
        STRATEGY_MAP.put("B", new QuestionHandler(2, 5,
            new MultiLangEnumEntity("多选题的题目和选项不能为空。", "QuestionContext_1", PROJECT)));
        STRATEGY_MAP.put("C", new QuestionHandler(0, 0,
            new MultiLangEnumEntity("简答题的题目不能为空。", "QuestionContext_2", PROJECT)));
    }

    private QuestionContext() {
    }

    /**
     * @return the strategies by question type (read only)
     */
    public static Map<String, IQuestionHandlerStrategy> getStrategyMap() {
        return Collections.unmodifiableMap(STRATEGY_MAP);
    }

    /**
     * A question type's option counts and blank tip.
     */
    private static class QuestionHandler implements IQuestionHandlerStrategy {
        private final int optionDefaultMum;
        private final int maxOptionMum;
        private final MultiLangEnumEntity nameIsNullTipInfo;

        QuestionHandler(int optionDefaultMum, int maxOptionMum, MultiLangEnumEntity nameIsNullTipInfo) {
            this.optionDefaultMum = optionDefaultMum;
            this.maxOptionMum = maxOptionMum;
            this.nameIsNullTipInfo = nameIsNullTipInfo;
        }

        @Override
        public int getOptionDefaultMum() {
            return optionDefaultMum;
        }

        @Override
        public int getMaxOptionMum() {
            return maxOptionMum;
        }

        @Override
        public String getNameIsNullTipInfo() {
            // loaded when shown, in the language of the current request
            return nameIsNullTipInfo.loadKDString();
        }
    }
}
