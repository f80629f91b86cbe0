/*
 * Lists the object types a candidate label can attach to, each with a numeric id from 1010 to 1060
 * in steps of ten and a display name.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * 候选人标签关联对象枚举
 */
public enum LabelTagObjTypeEnum {
    /**
     * 外部标准简历
     */
    OUT_STDRSM(1010L, "外部标准简历"),
    /**
     * 应聘档案
     */
    APPFILE(1020L, "应聘档案"),

    /**
     * 外部渠道简历
     */
    OUT_RESUME(1030L, "外部渠道简历"),
    /**
     * 内部标准简历
     */
    IN_STDRSM(1040L, "内部标准简历"),
    /**
     * 内部渠道简历
     */
    IN_RESUME(1050L, "内部渠道简历"),

    /**
     * 内部应聘档案
     */
    IN_APPFILE(1060L, "内部应聘档案");

    private Long id;

    private String name;

    LabelTagObjTypeEnum(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns a boxed Long above the Long cache range, so compare ids with equals rather than ==.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
