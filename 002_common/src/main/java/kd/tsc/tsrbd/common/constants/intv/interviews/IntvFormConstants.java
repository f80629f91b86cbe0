/*
 * Keeps form parameter and field keys, nested by use; ARGINTV_ID joins argintv and id with a dot,
 * unlike the plain keys.
 */
package kd.tsc.tsrbd.common.constants.intv.interviews;

public interface IntvFormConstants {
    public interface IntvTask{
        String APPLICATION =  "application";
        String KEY_ARGINTV_ID = "key_argintv_id";
    }

    public interface ID{
        String RESUME_ID = "resume_id";
        String APP_ID = "app_id";
    }

    String TASK_STATUS = "taskstatus";
    String ARGINTV_ID = "argintv.id";


}
