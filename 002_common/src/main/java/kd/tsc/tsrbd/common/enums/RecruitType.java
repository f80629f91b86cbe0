/*
 * Maps recruitment type numbers to constants for campus, social and internal hiring, with a lookup
 * from number to constant.
 */
package kd.tsc.tsrbd.common.enums;

import kd.bos.util.StringUtils;

public enum RecruitType {
    /**
     * 招聘类型（校园招聘）
     */
    CAMPUS_RECRUIT("1010_S"),
    /**
     * 招聘类型（社会招聘）
     */
    SOCIETY_RECRUIT("1020_S"),
    /**
     * 招聘类型（内部招聘）
     */
    INNER_RECRUIT("1030_S"),


    ;

    public String number;

    RecruitType(String number) {
        this.number = number;
    }

    /**
     * Null or empty input returns null at once. Otherwise it scans values() in declaration order,
     * and unmatched numbers also return null.
     */
    public static RecruitType getRecruitType(String number) {
        if (StringUtils.isEmpty(number)) {
            return null;
        }
        for (RecruitType recruitType : RecruitType.values()) {
            if (recruitType.number.equals(number)) {
                return recruitType;
            }
        }
        return null;
    }
}
