/*
 * Enum of recommender types with a single constant, built from a code and a label.
 */
package kd.tsc.tsrbd.common.constants.rewardrule;

/**
 * 推荐人类型
 */
public enum RecommendTypeEnum {

    INTERNAL_RECOMMENDTYPE("A","内部推荐");

    RecommendTypeEnum(String code, String value) {
    }
}
