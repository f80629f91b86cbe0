package kd.tsc.tsrbd.common.enums;

import kd.tsc.tsrbd.common.constants.label.LabelConstants;

/**
 * 标签类别枚举
 *
 * <p>The codes are the values stored in labelcategory, as LabelConstants names them: A for personal
 * labels, B for public labels, C for AI labels.</p>
 */
public enum LabelCategoryEnum {

    /**
     * 个人标签
     */
    IL(LabelConstants.CATEGORY_INDIVIDUAL),

    /**
     * 公共标签
     */
    PL(LabelConstants.CATEGORY_PUBLIC),

    /**
     * AI标签
     */
    AI(LabelConstants.CATEGORY_AI);

    private final String code;

    LabelCategoryEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
