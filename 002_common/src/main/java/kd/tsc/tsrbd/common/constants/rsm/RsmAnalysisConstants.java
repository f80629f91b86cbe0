/*
 * Constants for resume analysis: text-length limits and RETURN_EMPTY repeat ResumeConstants values
 * as separate constants. RESULT_* texts come from ResumeConstants, so reading them initializes
 * that interface, including its thread pool.
 */
package kd.tsc.tsrbd.common.constants.rsm;

/***
 * @description 简历分析常量
 */
public interface RsmAnalysisConstants {

    String ANALYSIS_YGYS = "ygys";

    //自我评价字符上限
    Integer MAX_SELF_DESC = 500;
    //最大解析字符数量
    Integer MAX_TEXT_LENGTH = 1500;
    //用工意向字符数
    Integer MAX_LENGTH = 100;

    int RETURN_EMPTY = 0;

    //服务接口地址
    String DOMAIN = "http://10.244.4.52/ResumeService.asmx?op=";
    //服务接口方法
    String METHOD = "TransResumeByJsonStringForFileBase64Photo";

    /**
     * 分析狀態码
     */
    //解析失败
    String RESULT_FALL = ResumeConstants.RESULT_FALL;
    //简历不完整
    String RESULT_NOTFULL = ResumeConstants.RESULT_NOTFULL;
    //解析成功
    String RESULT_SUCCESS = ResumeConstants.RESULT_SUCCESS;

}
