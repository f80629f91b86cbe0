/*
 * Field keys, page names and status codes for resume recycling. Whitelist rule fields are regex,
 * indexof, handler, filekey and channel name. Task fields hold start and end dates, total, success
 * and failed counts, the mailbox and the status. Record fields tie one mail item to its task by
 * taskinfoid and carry its uid, url, title, channel, resume id and recycle status. The file also
 * names the thread pool for recycling work.
 */
package kd.tsc.tsrbd.common.constants.basedata.recyleresume;

public class RecycleConstants {
    public static final String FIELD_REGEX = "regex";
    public static final String FIELD_INDEXOF = "indexof";
    public static final String FIELD_HANDLER = "handler";
    public static final String FIELD_FILEKEY = "filekey";
    public static final String FIELD_RECRUCHNLNM = "recruchnlnm";
    public static final String FIELD_TASKINFO_STARTDATE = "startdate";
    public static final String FIELD_TASKINFO_ENDDATE = "enddate";
    public static final String FIELD_TASKINFO_SUMCUNT = "sumcunt";
    public static final String FIELD_TASKINFO_SUCCESSCUNT = "successcunt";
    public static final String FIELD_TASKINFO_FAILDCUNT = "faildcunt";
    public static final String FIELD_TASKINFO_MAILINFO = "mailinfo";
    public static final String FIELD_TASKINFO_TASKSTATUS = "taskstatus";

    public static final String FIELD_RECORD_TASKINFOID = "taskinfoid";
    public static final String FIELD_RECORD_UID = "uid";
    public static final String FIELD_RECORD_URL = "url";
    public static final String FIELD_RECORD_TITLE = "title";
    public static final String FIELD_RECORD_RECYCLESTATUS = "recyclestatus";
    /**
     * This key is the same "mailinfo" string as FIELD_TASKINFO_MAILINFO, so tasks and records use
     * one field name for their mailbox.
     */
    public static final String FIELD_RECORD_MAILINFO = "mailinfo";
    public static final String FIELD_RECORD_CHANNEL = "channel";
    public static final String FIELD_RECORD_RSMID = "rsmid";

    public static final String PAGE_CHANNELWHITELIST = "tsrbd_cfgchannlist";
    public static final String PAGE_RECYCLETASK = "tsrbd_recycletask";
    public static final String PAGE_RECYCLERESUMERECORD = "tsrbd_recyclerecord";

    public static final String THREADPOOL_RECYCLERESUME = "recycleResumeThreadPools";

    /**
     * Record statuses are strings; "-1" marks a discarded record, which is separate from the
     * failure value "0".
     */
    public static final String RECYCLESTATUS_SUCCESS = "1";
    public static final String RECYCLESTATUS_FAILD = "0";
    public static final String RECYCLESTATUS_DISCARD = "-1";

    /**
     * Every failed task status is negative, so a check for "-1" alone misses the mailbox-config
     * and fetch errors ("-2" and "-3").
     */
    public static final String TASKSTATUS_BEGIN = "0";//执行中
    public static final String TASKSTATUS_SUCCESS = "1";//成功
    public static final String TASKSTATUS_FAILD = "-1";//失败
    public static final String TASKSTATUS_MAILCONFIGERROR = "-2";//邮箱配置错误
    public static final String TASKSTATUS_GETMESSAGEERROR = "-3";//无法获取邮件信息

    /**
     * Separator for multi-value text; "a,b" splits into "a" and "b".
     */
    public static final String SPLIT_SUPORT = ",";
}
