/*
 * Maps each applicable recruitment application to its fixed code string, read through getValue;
 * for example, INNER gives "1030".
 */
package kd.tsc.tsrbd.common.enums;

/**
 * 适用应用编号枚举
 */
public enum ApplicableAppEnum {
    /**
     * 社会招聘
     */
    SOCIAL("1020"),
    /**
     * 内部招聘
     */
    INNER("1030"),
    /**
     * 内推
     */
    THROUGH("1040");

    private final String value;

    ApplicableAppEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
