package kd.tsc.tsrbd.common.constants;

/**
 * 消息跟踪 常量类
 */
public interface MsgTrackConstants {
    //*******************************实体************************************************
    //消息跟踪实体
    String TSRBD_MSGTRACK = "tsrbd_msgtrack";
    //消息跟踪对象
    String TSRBD_MSGTRACKOBJ = "tsrbd_msgtrackobj";

    //通知详情
    String TSRBD_NOTICEDETAIL = "tsrbd_noticedetail";

    //消息模版打开VIEW标识
    String TSRBD_RESEND = "tsrbd_resend";

    //*******************************字段************************************************
    //消息推送场景
    String PUSHSCENE = "pushscene";
    //接收人类型
    String RECTYPE = "rectype";
    //接收人姓名
    String RECNAME = "recname";
    //接收人邮箱
    String RECEMAIL = "recemail";
    //接收人手机
    String RECPHONE = "recphone";
    //通知方式
    String NOTMETHOD = "notmethod";
    //邮件主题
    String EMAILTITLE = "emailtitle";
    //发送状态
    String SENDSTATUS = "sendstatus";
    //失败原因
    String FAIREASON = "faireason";
    //消息内容
    String MSGCONTENT = "msgcontent";
    //消息id
    String MSGID="msgid";
    //消息日志id
    String MSGLOGID="msglogid";
    //重发次数
    String REPEATCOUNT="repeatcount";
    //消息跟踪id
    String MSGTRACKID="msgtrackid";
    //操作记录ID
    String OPRECORDID = "oprecordid";
    /**
     * BIZ_ENTITY
     */
    String BIZENTITY = "bizentity";
    /**
     * BIZ_OBJ
     */
    String BIZOBJ = "bizobj";
    //******************************其余******************************************
    //发送人配置项key
    String SENDER = "sender";
    //发送时间
    String SENDTIME = "sendtime";

    //email 通道
    String EMAIL = "email";

    //短信 通道
    String MESSAGE = "message";
    //重发form id
    String RESEND = "resend";
    //确认重发按钮
    String CONFIRM = "confirm";
    /**
     * Fixed locale in underscore form. Code that compares against the hyphenated form "zh-CN" will
     * not match it. This value does not follow the user's language.
     */
    String LANGUAGE = "zh_CN";
    //邮件内容
    String EMAILCONTENT = "emailcontent";
    //短信内容
    String MESGCONTENT = "msgcontent";
    //查看候选人链接路径权限相关
    String PERMISSION = "permission";
    /**
     * 选择器查看条数
     */
    int MAX_SELECT = 3000;
}
