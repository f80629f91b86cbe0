/*
 * Lists the onboarding process template numbers and checks whether a given string is one of them.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * @Description 入职流程编码
 */
public enum ProcessNumberEnum {
    //招聘集团入职流程模板
    NUMBER_1010_S("1010_S"),
    NUMBER_1020_S("1020_S"),
    NUMBER_1030_S("1030_S"),
    NUMBER_1040_S("1040_S"),
    ;
    private final String number;

    public String getNumber() {
        return number;
    }

    ProcessNumberEnum(String number) {
        this.number = number;
    }

    /**
     * Acts as a membership test by returning the input back when it matches: "1020_S" gives
     * "1020_S", while "9999" or null gives null.
     */
    public static String getNumber(String number) {
        if (null == number) {
            return null;
        }
        for (ProcessNumberEnum value : ProcessNumberEnum.values()) {
            if (value.getNumber().equals(number)) {
                return value.getNumber();
            }
        }
        return null;
    }
}
