/*
 * Interface of string field keys, among them user, organisation id, department id, post id,
 * position id, and the effective and expiry times.
 */
package kd.tsc.tsrbd.common.constants.intverfile;

/**
 * Description 面试安排需要用到的常量
 */
public interface IntverFileConstant {

    public static final String USER = "user";
    public static final String KEY_INTVERORGID = "intverorgid";
    public static final String KEY_DEPTID = "deptid";
    public static final String KEY_POSTID = "postid";
    public static final String KEY_POSITIONID = "positionid";
    public static final String KEY_EXPIRETIME = "expiretime";
    public static final String KEY_EFFTIME = "efftime";
    public static final String KEY_APPLYQUAL1 = "applyqual1";
}
