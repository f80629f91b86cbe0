/*
 * Defines the operators and relative-date tokens a rule condition can use, each with a
 * multilingual label and the token string stored in the rule. Lookups go from token to label
 * through getName(String), or from token to constant through getEnum.
 */
package kd.tsc.tsrbd.common.enums;

import kd.tsc.tsrbd.common.entity.MultiLangEnumEntity;

public enum RuleEngineEnum {
    LESS_THAN(new MultiLangEnumEntity("小于", "RuleEngineEnum_0", "tsc-tsrbd-common"), "<"),
    GREATER_THAN(new MultiLangEnumEntity("大于", "RuleEngineEnum_1", "tsc-tsrbd-common"), ">"),
    LESS_OR_EQUAL(new MultiLangEnumEntity("小于等于", "RuleEngineEnum_2", "tsc-tsrbd-common"), "<="),
    GREATER_OR_EQUAL(new MultiLangEnumEntity("大于等于", "RuleEngineEnum_3", "tsc-tsrbd-common"), ">="),
    EQUAL(new MultiLangEnumEntity("等于", "RuleEngineEnum_4", "tsc-tsrbd-common"), "=="),
    NOT_EQUAL(new MultiLangEnumEntity("不等于", "RuleEngineEnum_5", "tsc-tsrbd-common"), "!="),
    IS_NULL(new MultiLangEnumEntity("为空", "RuleEngineEnum_6", "tsc-tsrbd-common"), "is_null"),
    IS_NOT_NULL(new MultiLangEnumEntity("不为空", "RuleEngineEnum_7", "tsc-tsrbd-common"), "is_not_null"),
    IN(new MultiLangEnumEntity("在...中", "RuleEngineEnum_8", "tsc-tsrbd-common"), "in"),
    NOT_IN(new MultiLangEnumEntity("不在...中", "RuleEngineEnum_9", "tsc-tsrbd-common"), "not_in"),
    CONTAINS(new MultiLangEnumEntity("包含", "RuleEngineEnum_10", "tsc-tsrbd-common"), "contains"),
    NOT_CONTAINS(new MultiLangEnumEntity("不包含", "RuleEngineEnum_11", "tsc-tsrbd-common"), "not_contains"),
    STARTS_WITH(new MultiLangEnumEntity("以...开始", "RuleEngineEnum_12", "tsc-tsrbd-common"), "startsWith"),
    ENDS_WITH(new MultiLangEnumEntity("以...结束", "RuleEngineEnum_13", "tsc-tsrbd-common"), "endsWith"),
    /**
     * The date tokens pair a signed offset with a unit letter d, w, m, q or y, following their
     * labels: "0d" is today, "-1w" last week. A "~" marks a span, as in "-3~0m" for the past three
     * months.
     */
    TODAY(new MultiLangEnumEntity("今天", "RuleEngineEnum_14", "tsc-tsrbd-common"), "0d"),
    LESS_OR_EQUALS_TODAY(new MultiLangEnumEntity("小于等于今天", "RuleEngineEnum_15", "tsc-tsrbd-common"), "<=0d"),
    GREATER_OR_EQUALS_TODAY(new MultiLangEnumEntity("大于等于今天", "RuleEngineEnum_16", "tsc-tsrbd-common"), ">=0d"),
    YESTERDAY(new MultiLangEnumEntity("昨天", "RuleEngineEnum_17", "tsc-tsrbd-common"), "-1d"),
    TOMORROW(new MultiLangEnumEntity("明天", "RuleEngineEnum_18", "tsc-tsrbd-common"), "1d"),
    THIS_WEEK(new MultiLangEnumEntity("本周", "RuleEngineEnum_19", "tsc-tsrbd-common"), "0w"),
    LAST_WEEK(new MultiLangEnumEntity("上周", "RuleEngineEnum_20", "tsc-tsrbd-common"), "-1w"),
    NEXT_WEEK(new MultiLangEnumEntity("下周", "RuleEngineEnum_21", "tsc-tsrbd-common"), "1w"),
    THIS_MONTH(new MultiLangEnumEntity("本月", "RuleEngineEnum_22", "tsc-tsrbd-common"), "0m"),
    LAST_MONTH(new MultiLangEnumEntity("上月", "RuleEngineEnum_23", "tsc-tsrbd-common"), "-1m"),
    NEXT_MONTH(new MultiLangEnumEntity("下月", "RuleEngineEnum_24", "tsc-tsrbd-common"), "1m"),
    LAST3MONTH(new MultiLangEnumEntity("过去三个月", "RuleEngineEnum_25", "tsc-tsrbd-common"), "-3~0m"),
    NEXT3MONTH(new MultiLangEnumEntity("未来三个月", "RuleEngineEnum_26", "tsc-tsrbd-common"), "0~3m"),
    THIS_QUARTER(new MultiLangEnumEntity("本季度", "RuleEngineEnum_27", "tsc-tsrbd-common"), "0q"),
    LAST_QUARTER(new MultiLangEnumEntity("上季度", "RuleEngineEnum_28", "tsc-tsrbd-common"), "-1q"),
    NEXT_QUARTER(new MultiLangEnumEntity("下季度", "RuleEngineEnum_29", "tsc-tsrbd-common"), "1q"),
    THIS_YEAR(new MultiLangEnumEntity("今年", "RuleEngineEnum_30", "tsc-tsrbd-common"), "0y"),
    LAST_YEAR(new MultiLangEnumEntity("去年", "RuleEngineEnum_31", "tsc-tsrbd-common"), "-1y"),
    NEXT_YEAR(new MultiLangEnumEntity("明年", "RuleEngineEnum_32", "tsc-tsrbd-common"), "1y"),
    IS_OR_IS_SUB(new MultiLangEnumEntity("等于/...的下级", "RuleEngineEnum_33", "tsc-tsrbd-common"), "is_or_isSub"),
    /**
     * DEFAULT repeats EQUAL's token "==" and its resource key. Both lookups scan values() in
     * declaration order, so "==" always resolves to EQUAL, and DEFAULT is reached only as
     * getEnum's fallback.
     */
    DEFAULT(new MultiLangEnumEntity("等于", "RuleEngineEnum_4", "tsc-tsrbd-common"), "==");

    /**
     * Keeps the label as a multilingual entity so that it is resolved in the current language on
     * each call.
     */
    private final MultiLangEnumEntity name;
    private final String value;

    RuleEngineEnum(MultiLangEnumEntity name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Loads the localized text on every call rather than caching it, so the result follows the
     * caller's language.
     */
    public String getName() {
        return name.loadKDString();
    }

    /**
     * Null input returns null without scanning. Otherwise it returns the label of the first
     * constant whose token equals value, or null when none does, as for "<>".
     */
    public static String getName(String value) {
        if (value == null) {
            return null;
        }
        for (RuleEngineEnum se : RuleEngineEnum.values()) {
            if (value.equals(se.getValue())) {
                return se.getName();
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }


    /**
     * Never returns null. A token such as "between" matches no constant and gives DEFAULT. A null
     * operation also gives DEFAULT, because String.equals(null) is false for every constant.
     */
    public static RuleEngineEnum getEnum(String operation) {
        for (RuleEngineEnum operatorEnum : RuleEngineEnum.values()) {
            if (operatorEnum.getValue().equals(operation)) {
                return operatorEnum;
            }
        }
        return DEFAULT;
    }
}
