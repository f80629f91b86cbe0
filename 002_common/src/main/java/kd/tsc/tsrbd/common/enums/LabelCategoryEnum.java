package kd.tsc.tsrbd.common.enums;

/**
 * 标签类别枚举
 *
 * <p>The codes are the values stored in labelcategory (LabelConstants.CATEGORY_INDIVIDUAL,
 * CATEGORY_PUBLIC, CATEGORY_AI): A for personal labels, B for public labels, C for AI labels.</p>
 */
public enum LabelCategoryEnum {

    /**
     * 个人标签
     */
    IL("A"),

    /**
     * 公共标签
     */
    PL("B"),

    /**
     * AI标签
     */
    AI("C");

    private final String code;

    LabelCategoryEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
