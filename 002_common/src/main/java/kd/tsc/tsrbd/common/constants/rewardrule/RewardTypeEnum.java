package kd.tsc.tsrbd.common.constants.rewardrule;

/**
 * 奖励项目
 */
public enum RewardTypeEnum {

    /**
     * 奖金
     */
    REWARD("A", "奖金"),

    /**
     * 积分
     */
    POINT("B", "积分");

    private final String code;

    private final String value;

    RewardTypeEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * The combo value a reward item field stores, e.g. "A" for REWARD.
     */
    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * 根据奖励项目编码获取名称
     *
     * @param code 奖励项目编码
     * @return the name of the item with that code, or an empty string for an unknown code
     */
    public static String getValueByCode(String code) {
        for (RewardTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type.value;
            }
        }
        return "";
    }
}
