/*
 * Holds interviewer and end-time keys, a callback id and a success value for setting interview
 * time.
 */
package kd.tsc.tsrbd.common.constants.intv.interviews;

public interface SetAbleIntvTimeConstants {

    String KEY_INTERVIEWER = "interviewer";
    String KEY_ENDTIME = "endtime";

    String CALLBACK_SETINTVTIME = "callback_setIntvTime";

    String BACK_SUCCESS = "success";

}
