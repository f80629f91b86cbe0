/*
 * Field keys for interview qualification recommendation, including the personid key read from
 * custom-field params.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * description: 面试资格推荐-常量
 **/


public interface InterviewQualifyConstants {

    /**
     * 资格有效期
     */
    String EXPIRETIME = "expiretime";
    /**
     * 专业公司
     */
    String COMPANY = "company";
    /**
     * 专业部门
     */
    String DEPARTMENT = "department";

    String POSITION = "position";
    /**
     * 自定义字段params参数中的字段键值: 用于存放个人ID
     */
    String PERSONID = "personid";

}
