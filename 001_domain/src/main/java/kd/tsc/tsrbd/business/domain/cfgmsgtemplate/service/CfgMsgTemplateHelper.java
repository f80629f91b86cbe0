package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;

/**
 * 消息模板帮助类
 *
 * <p>Reads message templates (tsrbd_cfgmsgtemplate), their categories and push scenes, the message
 * channels (msg_channel; a channel configured for use is enabled) and the template variables
 * (tsrbd_cfgmsgtempfd: name, field, push scene, receiver type).</p>
 */
public class CfgMsgTemplateHelper {

    private static final String ENABLE = "enable";

    /** Templates offered first: preset ones, then the most recently changed. */
    private static final String TEMPLATE_ORDER = "issyspreset desc,modifytime desc";

    private CfgMsgTemplateHelper() {
    }

    private static HRBaseServiceHelper helper(String entity) {
        return ServiceHelperCache.getHrBaseServiceHelper(entity);
    }

    private static QFilter enabled() {
        return new QFilter(ENABLE, "=", "1");
    }

    /** The template with this id, or null. */
    public static DynamicObject findMsgTemplateById(Object id) {
        return helper(MsgTplConstants.CFG_MSG_TEMPLATE_ENTITY).loadSingle(id);
    }

    public static boolean queryMsgTemplateIsSysPreSet(Long msgTemplateId) {
        DynamicObject template = findMsgTemplateById(msgTemplateId);
        return template != null && template.getBoolean("issyspreset");
    }

    /** Whether the template is one of the scene that cancels an interview invitation. */
    public static boolean queryMsgTemplateIsCancelScene(Long msgTemplateId) {
        DynamicObject template = findMsgTemplateById(msgTemplateId);
        return template != null && MsgTplConstants.MSG_SCENE_CANCEL_INTERVIEW_NUMBER
            .equals(template.getString("msgpushscene.number"));
    }

    /** Whether the template exists and is enabled. */
    public static boolean isMsgTemplateValid(Long msgTemplateId) {
        return helper(MsgTplConstants.CFG_MSG_TEMPLATE_ENTITY)
            .isExists(new QFilter[] {new QFilter("id", "=", msgTemplateId), enabled()});
    }

    /** The email body of the template, or null. */
    public static String queryMsgTemplateEmail(Long msgTemplateId) {
        DynamicObject template = findMsgTemplateById(msgTemplateId);
        return template == null ? null : template.getString(MsgTplConstants.FILED_EMAIL_RICH_TEXT_FD);
    }

    /** The message categories, by number. */
    public static DynamicObject[] queryAllMsgCategoryScene() {
        return helper(MsgTplConstants.MSG_TEMPLATE_CATEGORY).query("id,name", null, "number");
    }

    /** The push scenes of a category, by number. */
    public static DynamicObject[] queryMsgSceneByCategory(Long categoryId) {
        return helper(MsgTplConstants.MSG_SCENE_ENTITY).query("id,name",
            new QFilter[] {new QFilter("group", "=", categoryId)}, "number");
    }

    /** The message channels with these ids (null: all channels). */
    public static DynamicObject[] queryMsgChannels(List<Long> channelIds) {
        return helper(MsgTplConstants.MSG_CHANNEL_ENTITY).query("id,name,category",
            new QFilter[] {channelIds == null ? null : new QFilter("id", "in", channelIds)});
    }

    /** The channels configured for use (enabled) among these ids (null: all of them). */
    public static DynamicObject[] queryCfgMsgChannels(List<Long> channelIds) {
        return helper(MsgTplConstants.MSG_CHANNEL_ENTITY).query("id,name,category",
            new QFilter[] {channelIds == null ? null : new QFilter("id", "in", channelIds), enabled()});
    }

    /** The enabled records of a base data entity, by number. */
    public static DynamicObject[] queryBaseData(String entity) {
        return helper(entity).query("id,name", new QFilter[] {enabled()}, "number");
    }

    /** The variables of a push scene with this field. */
    public static DynamicObject[] queryVariablesNameByField(String fieldName, Long msgSceneId) {
        return helper(MsgTplConstants.MSG_TEMPLATE_FD).query("name,fieldname",
            new QFilter[] {new QFilter("fieldname", "=", fieldName), new QFilter("msgscene", "=", msgSceneId)});
    }

    /** The variables a template of this push scene can use for this receiver type. */
    public static DynamicObject[] getMsgTempVariables(Long msgSceneId, Long msgReceiverTypeId) {
        return helper(MsgTplConstants.MSG_TEMPLATE_FD).query("name,fieldname", new QFilter[] {
            new QFilter("msgscene", "=", msgSceneId), new QFilter("msgreceiver", "=", msgReceiverTypeId)}, "number");
    }

    /**
     * The enabled templates of a push scene and receiver type (and recruitment type, when given),
     * in the order they are offered.
     */
    public static DynamicObject[] queryLatestMsgTemplate(Long msgSceneId, Long msgReceiverTypeId,
        Object recruitmentTypeId) {
        return helper(MsgTplConstants.CFG_MSG_TEMPLATE_ENTITY).query(null,
            templateFilters(msgSceneId, msgReceiverTypeId, recruitmentTypeId), TEMPLATE_ORDER);
    }

    /**
     * As {@link #queryLatestMsgTemplate(Long, Long, Object)}, for an interview: the templates of
     * the interview method, and of the interview category and recruitment scene unless they name
     * none.
     */
    public static DynamicObject[] queryLatestMsgTemplate(Long msgSceneId, Long msgReceiverTypeId,
        Object recruitmentTypeId, Long intvMethodId, Long intvCategoryId, Long recruSceneId) {
        QFilter filter = templateFilters(msgSceneId, msgReceiverTypeId, recruitmentTypeId)[0]
            .and("intvmethod.fbasedataid_id", "=", intvMethodId);
        if (intvCategoryId != null) {
            filter.and(new QFilter("intvcategory.fbasedataid_id", "=", intvCategoryId)
                .or("intvcategory.fbasedataid_id", "=", null));
        }
        if (recruSceneId != null && recruSceneId != 0L) {
            filter.and(new QFilter("recruscene.fbasedataid_id", "=", recruSceneId)
                .or("recruscene.fbasedataid_id", "=", null));
        }
        return helper(MsgTplConstants.CFG_MSG_TEMPLATE_ENTITY).query(null, new QFilter[] {filter}, TEMPLATE_ORDER);
    }

    private static QFilter[] templateFilters(Long msgSceneId, Long msgReceiverTypeId, Object recruitmentTypeId) {
        QFilter filter = new QFilter("msgpushscene", "=", msgSceneId).and("msgreceiver", "=", msgReceiverTypeId)
            .and(enabled());
        if (recruitmentTypeId != null) {
            filter.and("recrutype", "=", recruitmentTypeId);
        }
        return new QFilter[] {filter};
    }
}
