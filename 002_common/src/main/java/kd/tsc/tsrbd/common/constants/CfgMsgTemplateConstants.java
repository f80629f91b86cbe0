/*
 * Entity keys for message templates and for the channel, recruit type and interview lookups, kept
 * as static String fields of a plain class.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 配置消息模板常量类
 */
public class CfgMsgTemplateConstants {

    public static String MSG_TEMPLATE_ENTITY = "tsrbd_cfgmsgpreview";

    public static String MSG_TEMPLATE_ENTITY2 = "tsrbd_cfgmsgpreview2";

    public static String MSG_TEMPLATE_CATEGORY = "tsrbd_cfgmsgcat";

    public static String MSG_TEMPLATE_SCENE = "tsrbd_cfgmsgscene";

    public static String MSG_TEMPLATE_FD = "tsrbd_cfgmsgtempfd";

    public static String MSG_CHANNEL_ENTITY = "msg_channel";

    /**
     * Holds the same string as MSG_TEMPLATE_SCENE, but the two are separate fields, so changing
     * one value leaves the other as it was.
     */
    public static String MSG_SCENE_ENTITY = "tsrbd_cfgmsgscene";

    public static String RECRUIT_TYPE_ENTITY = "hbss_recrutyp";

    public static String INTERVIEW_LINK_ENTITY = "tsrbd_intvlink";

    public static String INTERVIEW_CATEGORY_ENTITY = "tsrbd_intvtyp";

    public static String INTERVIEW_METHOD_ENTITY = "tsrbd_intvmthd";

    public static String MSG_TEMPLATE_INTEGRATE = "tsrbd_cfgmsgintegrate";
}
