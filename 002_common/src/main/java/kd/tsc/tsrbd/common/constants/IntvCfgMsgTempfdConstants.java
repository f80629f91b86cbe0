package kd.tsc.tsrbd.common.constants;

/**
 * <p>IntvCfgMsgTempfdConstants</p>
 * <p>Description: 面试消息模板变量类</p>
 */
public interface IntvCfgMsgTempfdConstants {
    //面试官姓名
    String VAR_INTERVIEWERNAME = "interviewername";

    //面试安排列表
    String VAR_INTERVIEWARRANGELIST = "interviewarrangelist";

    //公司名称
    String VAR_COMPANYNAME = "companyname";

    //当前时间
    String VAR_CURRENTDAYTIME = "currentdaytime";

    //面试者名称
    String VAR_INTERVIEWCANDINAME = "interviewcandiname";

    //面试岗位名称
    String VAR_INTERVIEWPOSITIONNAME = "interviewpositionname";

    //面试时间
    String VAR_INTERVIEWTIME = "interviewtime";

    //面试地点
    String VAR_INTERVIEWLOCATION = "interviewlocation";

    //视频面试地点
    String VAR_INTERVIEWVEDIOLOCATION = "interviewvediolocation";

    //面试安排人名称
    String VAR_INTERVIEWARRANGEPERSON = "interviewarrangeperson";

    //面试安排人联系方式
    String VAR_INTERVIEWARRANGEPHONE = "interviewarrangephone";

    //面试官答复情况
    String VAR_INTVERVIEWANSWER = "intverviewanswer";

    //门户地址
    String VAR_LOGINTSIVPURL="logintsivpurl";

    //预定义模板id(取消面试报名)
    Long CANCEL_APPFILE_ID = 1300L;
    //预定义模板id(取消面试邀请)
    Long CANCEL_INTERVIEWER_ID = 1310L;
    //预定义模板id(取消面试接待)
    Long CANCEL_RECEPTION_ID = 1320L;

    //预定义模板id(面试安排通知)
    Long ARRANGEMENT_TEMPLETE_ID =1130L;

    //消息发送的参数
    //用于获取面试官id
    String VAR_INTERVIEWERID = "interviewerId";

}
