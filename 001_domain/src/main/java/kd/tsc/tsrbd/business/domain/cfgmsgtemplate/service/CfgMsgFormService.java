package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.MulComboEdit;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;
import kd.tsc.tsrbd.common.enums.CfgMsgScenes;

/**
 * 消息模板表单服务
 *
 * <p>What the message template pages share: the channel drop-down, the variable labels of each
 * channel (a label "label" + channel prefix + variable field that inserts the variable when
 * clicked), the preview and the channel checks.</p>
 */
public class CfgMsgFormService {

    /** The variable panel of each fixed channel on a page that shows them side by side. */
    private static final Map<String, String> VARIABLE_PANELS = Map.of(
        MsgTplConstants.EMAIL_CHANNEL_PRIMARY_STRING_KEY, "flexpanelap131211",
        MsgTplConstants.SMS_CHANNEL_PRIMARY_STRING_KEY, "flexpanelap1312111",
        MsgTplConstants.YZJ_CHANNEL_PRIMARY_STRING_KEY, "flexpanelap13121111");

    /** The label prefix of each fixed channel. */
    private static final Map<String, String> VARIABLE_PREFIXES = Map.of(
        MsgTplConstants.EMAIL_CHANNEL_PRIMARY_STRING_KEY, MsgTplConstants.EMAIL_CHANNEL_VARIABLE_PREFIX,
        MsgTplConstants.SMS_CHANNEL_PRIMARY_STRING_KEY, MsgTplConstants.SMS_CHANNEL_VARIABLE_PREFIX,
        MsgTplConstants.YZJ_CHANNEL_PRIMARY_STRING_KEY, MsgTplConstants.YZJ_CHANNEL_VARIABLE_PREFIX);

    /** Push scenes whose messages must go by email. */
    private static final Set<String> EMAIL_REQUIRED_SCENES = Set.of(CfgMsgScenes.TALENT_UPDATE_RESUME.getBaseDataId(),
        CfgMsgScenes.TALENT_DELIVER_RESUME.getBaseDataId(), CfgMsgScenes.TALENT_SHARE_CANDIDATE.getBaseDataId());

    /** The variable that holds the offer letter's link, left out when the letter is not sent as a link. */
    private static final String OFFER_URL_FIELD = "offerurl";

    private CfgMsgFormService() {
    }

    /** The channel ids of a comma list such as ",1,2,". */
    public static List<Long> getChannelListId(String channelList) {
        return channelList == null ? new ArrayList<>() : Arrays.stream(channelList.split(","))
            .filter(HRStringUtils::isNotEmpty).map(Long::valueOf).collect(Collectors.toList());
    }

    /** Offers these channels in the multi combo field; the page cache keeps them ("comboItem": id to name). */
    public static void loadComboItemsInMultiComboEdit(IFormView view, DynamicObject[] channels, String field) {
        List<ComboItem> items = new ArrayList<>(channels.length);
        JSONObject cached = new JSONObject(true);
        for (DynamicObject channel : channels) {
            items.add(new ComboItem(new LocaleString(channel.getString("name")), channel.getString("id")));
            cached.put(channel.getString("id"), channel.getString("name"));
        }
        view.<MulComboEdit>getControl(field).setComboItems(items);
        view.getPageCache().put("comboItem", cached.toJSONString());
    }

    /** A receiver is reached by email only: offers the email channels among these. */
    public static void loadComboItemsInMultiComboEditForReceiver(IFormView view, DynamicObject[] channels,
        String field) {
        loadComboItemsInMultiComboEdit(view, Arrays.stream(channels)
            .filter(channel -> MsgTplConstants.EMAIL.equals(channel.getString(MsgTplConstants.CATEGORY)))
            .toArray(DynamicObject[]::new), field);
    }

    /** Slides in the preview form. */
    public static void slidePreviewForm(IFormView view, String formId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.getOpenStyle().setShowType(ShowType.Floating);
        view.showForm(parameter);
    }

    /** A panel of variable labels, each a map with the label's "key" and "name". */
    public static FlexPanelAp createLabelShowPanel(List<Map<String, String>> labels) {
        FlexPanelAp panel = new FlexPanelAp();
        panel.setKey("labelshowpanel");
        for (Map<String, String> label : labels) {
            LabelAp labelAp = new LabelAp();
            labelAp.setKey(label.get("key"));
            labelAp.setName(new LocaleString(label.get("name")));
            panel.getItems().add(labelAp);
        }
        return panel;
    }

    /**
     * Shows in the page the variables of the push scene and receiver type for a channel: in the
     * channel's own panel when no category is given, else in the email or SMS panel of a channel tab.
     * The offer letter link is left out when the letter goes as an attachment (send type 2).
     */
    public static void reloadMsgTempVariablesLabelData(IFormView view, Long msgSceneId, Long msgReceiverTypeId,
        Long channelId, String category, String sendType) {
        String channel = String.valueOf(channelId);
        boolean email = MsgTplConstants.EMAIL.equals(category);
        String panel = HRStringUtils.isEmpty(category) ? VARIABLE_PANELS.get(channel)
            : email ? "emailvariablesap" : "smsvariablesap";
        if (panel == null) {
            return;
        }
        String prefix = MsgTplConstants.LABEL_VARIABLE_PREFIX + VARIABLE_PREFIXES.getOrDefault(channel,
            email ? MsgTplConstants.EMAIL_CHANNEL_VARIABLE_PREFIX : MsgTplConstants.SMS_CHANNEL_VARIABLE_PREFIX);
        List<Map<String, String>> labels = new ArrayList<>();
        for (DynamicObject variable : CfgMsgTemplateHelper.getMsgTempVariables(msgSceneId, msgReceiverTypeId)) {
            String field = variable.getString("fieldname");
            if (!"2".equals(sendType) || !OFFER_URL_FIELD.equals(field)) {
                labels.add(Map.of("key", prefix + field, "name", variable.getString("name")));
            }
        }
        showLabels(view, panel, labels);
    }

    /** Empties a variable panel. */
    public static void clearMsgTempVariablesLabelData(IFormView view, String flexName) {
        showLabels(view, flexName, new ArrayList<>());
    }

    private static void showLabels(IFormView view, String panel, List<Map<String, String>> labels) {
        Map<String, Object> metadata = new HashMap<>(2);
        metadata.put("items", createLabelShowPanel(labels).createControl().get("items"));
        view.updateControlMetadata(panel, metadata);
    }

    /** Shows the variables of each channel of a comma list in its panel. */
    public static void updateMsgTempVariablesLabel(IFormView view, Long msgSceneId, Long msgReceiverTypeId,
        String channelList, Long intvMethodId, String sendType) {
        for (Long channelId : getChannelListId(channelList)) {
            reloadMsgTempVariablesLabelData(view, msgSceneId, msgReceiverTypeId, channelId, "", sendType);
        }
    }

    /**
     * @return true when the page's push scene (its "msgSceneType" parameter, else its msgpushscene)
     *         must send by email and the channels chosen leave email out
     */
    public static boolean validMsgChannel(IFormView view) {
        Object scene = view.getFormShowParameter().getCustomParam(MsgTplConstants.MSG_SCENE_TYPE_PARAM);
        if (scene == null) {
            DynamicObject pushScene = view.getModel().getDataEntity()
                .getDynamicObject(MsgTplConstants.FIELD_MSG_PUSH_SCENE);
            scene = pushScene == null ? null : pushScene.getPkValue();
        }
        return scene != null && EMAIL_REQUIRED_SCENES.contains(String.valueOf(scene))
            && !getChannelListId(view.getModel().getDataEntity().getString(MsgTplConstants.FIELD_MSG_CHANNEL_LIST))
            .contains(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY);
    }

    /**
     * @return true, with a tip, when email is among the channels chosen and the email has no subject
     */
    public static boolean validEmailthemeIsEmpty(IFormView view) {
        DynamicObject data = view.getModel().getDataEntity();
        if (getChannelListId(data.getString(MsgTplConstants.FIELD_MSG_CHANNEL_LIST))
            .contains(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY)
            && HRStringUtils.isBlank(data.getString(MsgTplConstants.FIELD_EMAIL_THEME))) {
            view.showTipNotification(ResManager.loadKDString("请填写邮件主题.", "CfgMsgTemplateEdit_4",
                "tsc-tsrbd-formplugin"));
            return true;
        }
        return false;
    }
}
