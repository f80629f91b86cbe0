/*
 * Holds list-page parameter keys, with nested interfaces for home-page evaluation list columns and
 * file-task fields; their members are implicitly public static final.
 */
package kd.tsc.tsrbd.common.constants.intv.interviews;

public interface IntvListConstants {
    String IS_HOMEPAGE = "is_homepage";
    String INTV_DATE_CODE = "intv_date_code";
    /**
     * Holds the same text as IntvConstants.KEY_INTVSTARTTIME, so either constant addresses one
     * key.
     */
    String INTVSTARTTIME  = "intvstarttime";
    interface HomePageIntvEvlList {
        String HANDLE_STATUS = "handle_status";//处理状态
        String INTERVIEW_TITLE = "interview_title";//面试题目
        String INTV_START_TIME  = "intv_start_time";//开始时间
        String INTV_TASK_ID = "intv_task_id";//面试评价ID
    }
    interface AppFileTask{
        String RECRURSN = "recrursn";
        String REFUSALCAUSE  = "refusalcause";
        String INTVEVL_STATUS  = "intvevlstatus";
        String URGE_ANSWER_TIME = "urgeanswertime";
        String URGE_INTVEVL_TIME = "urgeintvevltime";
    }
}
