/*
 * Holds the button key for setting interview time and the custom-parameter names used by the
 * interview arrangement form.
 */
package kd.tsc.tsrbd.common.constants.intv.interviews;

/**
 * Day, week and month view parameters come in get and set pairs that differ only in prefix;
 * CUSTOMPARAM_GETMDAYDATA carries an extra M in its name but not in its value getDayData.
 */
public class IntvArgConstants {
    /**
     * 设置面试时间
     */
    public static final String BTN_SETTIME = "btn_settime";

    /**
     * 当 选择面试节点为待安排，转到面试任务 时的自定义参数
     */
    public static final String CUSTOMPARAM_TURNTOTASKLIST = "turnToTaskList";
    /**
     * 安排面试表单-日视图
     */
    public static final String CUSTOMPARAM_GETMDAYDATA = "getDayData";
    /**
     * 安排面试表单-周视图
     */
    public static final String CUSTOMPARAM_GETWEEKDATA = "getWeekData";
    /**
     * 安排面试表单-月视图
     */
    public static final String CUSTOMPARAM_SETMONTHDATA = "setMonthData";
    /**
     * 安排面试表单-月视图
     */
    public static final String CUSTOMPARAM_GETMONTHDATA = "getMonthData";
    /**
     * 安排面试表单-周视图
     */
    public static final String CUSTOMPARAM_SETWEEKDATA = "setWeekData";
    /**
     * 安排面试表单-日视图
     */
    public static final String CUSTOMPARAM_SETMDAYDATA = "setDayData";

}
