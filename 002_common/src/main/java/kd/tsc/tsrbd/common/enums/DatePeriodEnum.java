/*
 * Names relative date ranges by a string code and gives each a function that maps a reference date
 * to a boundary date. The static block indexes every constant by its code when the class loads,
 * and getByCode reads that map; callers then apply getFunction to a date. PAST_ periods step
 * backward, NEST_ periods step forward, TODAY returns the date as it is, and THIS_WEEK and
 * THIS_MONTH move to the first day of the current week or month.
 */
package kd.tsc.tsrbd.common.enums;

import com.google.common.collect.Maps;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.function.UnaryOperator;

/**
 * 时间段枚举
 */
public enum DatePeriodEnum {
    /**
     * 过去一年
     */
    PAST_ONE_YEAR("past_one_year", date -> date.minusYears(1L)),

    /**
     * 过去半年
     */
    PAST_HALF_YEAR("past_half_year", date -> date.minusMonths(6L)),

    /**
     * 过去三个月
     */
    PAST_THREE_MONTH("past_three_month", date -> date.minusMonths(3L)),

    /**
     * 过去一个月
     */
    PAST_ONE_MONTH("past_one_month", date -> date.minusMonths(1L)),

    /**
     * 过去半个月
     */
    PAST_HALF_MONTH("past_half_month", date -> date.minusDays(15L)),

    /**
     * 过去7天
     */
    PAST_SEVEN_DAYS("past_seven_days", date -> date.minusDays(6L)),

    /**
     * 过去3天
     */
    PAST_THREE_DAYS("past_three_days", date -> date.minusDays(2L)),

    /**
     * 今天
     */
    TODAY("today", date -> date),

    /**
     * 未来一年
     */
    NEST_ONE_YEAR("nest_one_year", date -> date.plusYears(1L)),

    /**
     * 未来半年
     */
    NEST_HALF_YEAR("nest_half_year", date -> date.plusMonths(6L)),

    /**
     * 未来三个月
     */
    NEST_THREE_MONTH("nest_three_month", date -> date.plusMonths(3L)),

    /**
     * 未来一个月
     */
    NEST_ONE_MONTH("nest_one_month", date -> date.plusMonths(1L)),

    /**
     * 未来半个月
     */
    NEST_HALF_MONTH("nest_half_month", date -> date.plusDays(15L)),

    /**
     * 未来7天
     */
    NEST_SEVEN_DAYS("nest_seven_days", date -> date.plusDays(6L)),

    /**
     * 未来3天
     */
    NEST_THREE_DAYS("nest_three_days", date -> date.plusDays(2L)),

    /**
     * 本周
     */
    THIS_WEEK("this_week", date -> date.with(DayOfWeek.MONDAY)),

    /**
     * 本月
     */
    THIS_MONTH("this_month", date -> date.with(TemporalAdjusters.firstDayOfMonth()));

    /**
     * Filled once in the static block below and only read afterwards through getByCode.
     */
    private static HashMap<String, DatePeriodEnum> byCode = Maps.newHashMapWithExpectedSize(15);

    static {
        for (DatePeriodEnum datePeriod : DatePeriodEnum.values()) {
            byCode.put(datePeriod.code, datePeriod);
        }
    }

    private String code;
    /**
     * The seven- and three-day periods shift by one day less than their length: PAST_SEVEN_DAYS
     * moves back 6 days, and PAST_THREE_DAYS moves back 2. Month steps clamp to the last valid
     * day, so the 31st minus one month, when the previous month has 30 days, gives the 30th.
     * THIS_WEEK takes a Wednesday to the Monday two days earlier.
     */
    private UnaryOperator<LocalDate> function;

    DatePeriodEnum(String code, UnaryOperator<LocalDate> function) {
        this.code = code;
        this.function = function;
    }

    public String getCode() {
        return this.code;
    }

    public UnaryOperator<LocalDate> getFunction() {
        return this.function;
    }

    /**
     * 通过编码获取枚举类型
     *
     * @param code 编码
     * @return 枚举类型
     */

    public static DatePeriodEnum getByCode(String code) {
        // Returns null for an unknown code and for a null code, since HashMap accepts a null key
        // and none is stored.
        return byCode.get(code);
    }

}
