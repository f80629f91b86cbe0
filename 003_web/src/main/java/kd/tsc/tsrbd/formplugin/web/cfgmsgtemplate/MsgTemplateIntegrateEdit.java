/*
 * Drives a form where the user picks a message template for a scene and receiver type, edits its
 * email, SMS and YUNZHIJIA content, attaches files and sends the result. beforeBindData loads the
 * channel choices and picks a starting template: the cached last-used one, or else the first
 * matching one. afterBindData then builds the variable label map and shows the tabs of the
 * selected channels. propertyChanged refills fields and tabs when the template, channel list or
 * email theme changes. The sendmessage operation builds one MessageContentDO per channel and
 * receiver, with attachments taken from a JSON list in the page cache, then sends them and saves
 * tracking; preview clicks parse the current content into an app cache.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.Tips;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.container.Tab;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Control;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.FireFocusEvent;
import kd.bos.form.control.events.InputFocusListener;
import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.api.MessageChannels;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.SecurityUtils;
import kd.bos.util.StringUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.msg.info.MessageAttachment;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageCacheService;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageParser;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageService;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgFormService;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgParserBizHelper;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgTemplateHelper;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.EmailMessageParser;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.MessageContentDO;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.SmsMessageParser;
import kd.tsc.tsrbd.business.domain.message.MessageCustomCommonService;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;
import kd.tsc.tsrbd.common.constants.CfgMsgTemplateConstants;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;
import kd.tsc.tsrbd.common.entity.msgtrack.MsgTrackDTO;
import kd.tsc.tsrbd.common.enums.CfgMsgRecvType;
import kd.tsc.tsrbd.common.enums.CfgMsgScenes;
import kd.tsc.tsrbd.common.utils.NotDataChangeUtils;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @desc 多渠道消息模板编辑器
 */
public class MsgTemplateIntegrateEdit extends HRDataBaseEdit implements BeforeF7SelectListener, UploadListener, InputFocusListener {
    private static Log logger = LogFactory.getLog(MsgTemplateIntegrateEdit.class);

    /**
     * Maps each variable field name to its display name for the current scene and receiver type.
     * constructLabelVariablesMap rebuilds it before every parse (in afterBindData, sendmessage and
     * preview), so the parsers always use the map built last on this instance.
     */
    private Map<String, String> LABEL_VARIABLE_MAP = Maps.newHashMap();
    /**
     * Links each channel's primary key to the tab page holding its editor.
     * updateMessageTemplateLabel shows these tabs and activates the tab of the first selected
     * channel.
     */
    private static Map<Long, String> MSG_TEMPLATE_FLEX_MAP = new HashMap(16);
    /**
     * Parser for each channel. SMS and YUNZHIJIA share SmsMessageParser and email uses
     * EmailMessageParser. constructMessageContentDOFromView looks up the parser by the channel
     * being built.
     */
    private static Map<MessageChannels, CfgMessageParser> CFG_MSG_PARSER_MAP = new HashMap(16);
    /**
     * Model field holding each channel's template text. Only the non-email branch of
     * constructMessageContentDOFromView reads it, because email text comes from the rich-text
     * editor.
     */
    private static Map<MessageChannels, String> CFG_MSG_TEMPLATE_EDITOR_MAP = new HashMap(16);
    /**
     * Page cache key for the attachment list, stored as a JSON array of uid, name and url objects.
     * msgTemplateValueChange and upload write it, remove trims it, and wrapMessageAttachment reads
     * it when sending.
     */
    private static String ATTACHMENT_PAGE_CACHE = "attachmentCache";
    /**
     * Model field that mirrors the rich-text editor content. Writes to it are marked as not
     * changing data, so syncing the editor never marks the form dirty.
     */
    private static final String EMAIL_CONTENT = "richcontent_tag";

    /**
     * Chunk size in bytes used by input2byte when copying an attachment stream.
     */
    private static int BUFFER_LEN = 1024;


    /**
     * Entity IDs of parent pages that are told the selected channels through a callBack operation
     * whenever the channel list changes.
     */
    private static Set<String> CALLED_PARENT_VIEW_ENTITY_ID_LIST = Sets.newHashSetWithExpectedSize(10);
    /**
     * 哪些消息场景需要预览通用附件服务
     */
    private static Set<String> EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST = Sets.newHashSetWithExpectedSize(16);

    /**
     * Variable field name left out of the label map when sendtype is "2", so that variable is not
     * substituted for that send type.
     */
    private static final String LETTER_LINK = "offerurl";

    /**
     * Maps a channel key, held as text to match the comma-separated msgchannellist value, to its
     * MessageChannels constant. Sending and tab display look channels up here and skip keys that
     * are not present.
     */
    private static Map<String, MessageChannels> MSG_CHANNEL_MAP;
    /**
     * All three channel keys as one comma-separated string. It goes to
     * CfgMsgFormService.updateMsgTempVariablesLabel so variable labels are built for every
     * channel, not only the selected ones.
     */
    private static String MSG_CHANNEL_LIST;

    /**
     * Channels restored when the template is cleared, unless the list is empty and receiverType is
     * RECEIVER, in which case only email is set.
     */
    private static String DEFAULT_MSG_CHANNEL_LIST;

    static {
        // The static maps and sets are filled once, when the class loads, and every form instance
        // shares them. No method below writes to them; the methods only read.
        MSG_TEMPLATE_FLEX_MAP.put(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY, "tabpageap");
        MSG_TEMPLATE_FLEX_MAP.put(MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY, "tabpageap1");
        MSG_TEMPLATE_FLEX_MAP.put(MsgTplConstants.YZJ_CHANNEL_PRIMARY_KEY, "tabpageap2");

        CFG_MSG_PARSER_MAP.put(MessageChannels.EMAIL, new EmailMessageParser());
        CFG_MSG_PARSER_MAP.put(MessageChannels.SMS, new SmsMessageParser());
        CFG_MSG_PARSER_MAP.put(MessageChannels.YUNZHIJIA, new SmsMessageParser());

        CFG_MSG_TEMPLATE_EDITOR_MAP.put(MessageChannels.EMAIL, "emailtemplate");
        CFG_MSG_TEMPLATE_EDITOR_MAP.put(MessageChannels.SMS, "smstemplate");
        CFG_MSG_TEMPLATE_EDITOR_MAP.put(MessageChannels.YUNZHIJIA, "yzjtemplate");

        CALLED_PARENT_VIEW_ENTITY_ID_LIST.add("msgtemptest");

        // Scenes that keep the attachment panel and load a template's attachments into the page
        // cache. beforeBindData hides the panel for every other scene.
        EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.add(CfgMsgScenes.OFFER_NOTIFY.getBaseDataId());
        EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.add(CfgMsgScenes.TALENT_NOTIFY.getBaseDataId());
        EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.add(CfgMsgScenes.TALENT_UPDATE_RESUME.getBaseDataId());
        EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.add(CfgMsgScenes.RSM_UPDATE_RESUME.getBaseDataId());
        EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.add(CfgMsgScenes.TALENT_DELIVER_RESUME.getBaseDataId());
        EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.add(CfgMsgScenes.TALENT_SHARE_CANDIDATE.getBaseDataId());
        // 初始化消息渠道Map
        MSG_CHANNEL_MAP = new HashMap<>(16);
        MSG_CHANNEL_MAP.put("475773782250774528", MessageChannels.EMAIL);
        MSG_CHANNEL_MAP.put("475773159430184960", MessageChannels.SMS);
        MSG_CHANNEL_MAP.put("475756772099906560", MessageChannels.YUNZHIJIA);

        // 消息渠道列表(邮件,短信,云之家)
        MSG_CHANNEL_LIST = "475773782250774528," + "475773159430184960," +
            "475756772099906560";

        // 默认消息渠道(邮件,短信)
        DEFAULT_MSG_CHANNEL_LIST = "475773782250774528," + "475773159430184960";
    }

    /**
     * 加载消息渠道并带出默认消息模板:
     * 优先取缓存的最近使用模板,若其无效或不在可选模板列表中,则取列表中的第一个模板。
     *
     * @param event
     */
    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);
        // The cc and bcc pickers start hidden. Only scene "1080" shows them again, here and in
        // updateMessageTemplateLabel.
        getView().setVisible(Boolean.FALSE, new String[]{"mkuser","bccuser"});
        //Step 1将消息渠道字段加载到视图参数中
        DynamicObject[] channelObjects = CfgMsgTemplateHelper.queryMsgChannels(null);
        // The channel records become the options of the msgchannellist multi-select combo.
        CfgMsgFormService.loadComboItemsInMultiComboEdit(this.getView(), channelObjects, "msgchannellist");
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        // For the RECEIVER type the channel combo is disabled and filled by the receiver-specific
        // loader. msgTemplateValueChange also forces the email channel for this type, so the user
        // cannot switch channels.
        if (CfgMsgRecvType.RECEIVER.getBaseDataId().equals(customParams.get("receiverType"))) {
            this.getView().setEnable(Boolean.valueOf(false), new String[]{"msgchannellist"});
            CfgMsgFormService.loadComboItemsInMultiComboEditForReceiver(this.getView(), channelObjects, "msgchannellist");
        }
        else{
            CfgMsgFormService.loadComboItemsInMultiComboEdit(this.getView(), channelObjects, "msgchannellist");
        }
        //Step 2初始化消息模版
        Long msgSceneTypeId = Long.valueOf(customParams.get("msgSceneType").toString());
        Long msgReceiverTypeId = Long.valueOf(customParams.get("msgReceiverType").toString());
        Object recruitmentTypeId = customParams.get("recruitmentType");
        // Last template used for this scene and receiver pair, which afterDoOperation saves on
        // each sendmessage.
        String latestMsgTemplateId = CfgMessageCacheService.getLatestMsgTemplateId(msgSceneTypeId, msgReceiverTypeId);

        Long initMsgTemplateId = latestMsgTemplateId == null
            ?
            null : Long.valueOf(latestMsgTemplateId);

        String msgSceneTypeIdString = String.valueOf(msgSceneTypeId);

        // Interview scenes also filter by interview method, category and recruiting scene; see
        // getTempleteList.
        DynamicObject[] templeteList = getTempleteList(customParams, msgSceneTypeId, msgReceiverTypeId, recruitmentTypeId,
                msgSceneTypeIdString);

        // A cached template that is absent or no longer valid is replaced by the first candidate,
        // or by null when the query returned none.
        if (initMsgTemplateId == null ||
            (!CfgMsgTemplateHelper.isMsgTemplateValid(initMsgTemplateId))){
            initMsgTemplateId = null;
            if (templeteList != null && templeteList.length > 0) {
                initMsgTemplateId = templeteList[0].getLong("id");
            }
        }

        // Even a valid cached template is dropped when it is not among the current candidates. For
        // example, with candidates [11, 12] and cached 30, the form starts on 11. An empty
        // candidate list keeps a valid cached ID unchanged.
        if (templeteList != null && templeteList.length > 0) {
            List<Long> collect = Arrays.stream(templeteList).map(templete -> templete.getLong("id")).collect(Collectors.toList());
            if (!collect.contains(initMsgTemplateId)) {
                initMsgTemplateId = templeteList[0].getLong("id");
            }
        }

        //场景1080显示抄送人和密送人
        if (customParams.get("msgSceneType") != null && ("1080").equals(customParams.get("msgSceneType").toString())){
            getView().setVisible(Boolean.TRUE,new String[]{"mkuser","bccuser"});
            //发送邮件信息处理
            initEmailUser(customParams);
            if(Objects.nonNull(customParams.get("letterstatus"))) {
                if (Boolean.parseBoolean(customParams.get("letterstatus").toString())) {
                    // 已发送时默认不选择模板
                    getModel().setValue("msgtemplate", null);
                } else {
                    getModel().setValue("msgtemplate", initMsgTemplateId);
                }
            }
        }
        else {
            getModel().setValue("msgtemplate", initMsgTemplateId);
        }
        // msgSceneType is read again without a null check, so this line also needs it present.
        // Scenes outside EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST lose the attachment panel.
        if (!EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.contains(customParams.get("msgSceneType").toString())){
            getView().setVisible(Boolean.FALSE,new String[]{"attachmentpanelap"});
        }
        //通过切换消息模板自动带出模板信息
        msgTemplateValueChange("msgtemplate");
        // Clears the dirty flag left by the setValue calls above, so opening the form does not
        // count as an edit.
        this.getModel().setDataChanged(false);
    }

    /**
     * Adds the candidate tips to the cc and bcc pickers, then prefills each picker from the mkuser
     * or bccuser show parameter. Each parameter is a JSON array of IDs, and an absent parameter
     * leaves its picker unchanged.
     */
    private void initEmailUser(Map<String,Object> customParams){
        //设置提示信息
        setTips(customParams);
        //设置默认抄送人
        Object mkUserObj = customParams.get("mkuser");
        if (mkUserObj != null){
            // The JSON text is parsed into a list, and that list goes to the multi-basedata field
            // as an array of selected IDs.
            List<Long> mkUser = SerializationUtils.fromJsonString(mkUserObj.toString(), List.class);
            getModel().setValue("mkuser",mkUser.toArray());
        }
        //设置默认密送人
        Object bccUserObj = customParams.get("bccuser");
        if (bccUserObj != null){
            List<Long> bccUser = SerializationUtils.fromJsonString(bccUserObj.toString(), List.class);
            getModel().setValue("bccuser",bccUser.toArray());
        }
    }

    /**
     * 设置提示信息
     *
     * @param customParams
     */
    private void setTips(Map<String, Object> customParams) {
        // String.valueOf turns a missing msgReceiverType into "null", which matches no receiver
        // type, so no tips are added in that case.
        String type = String.valueOf(customParams.get("msgReceiverType"));
        if (CfgMsgRecvType.CANDIDATE.getBaseDataId().equals(type)){
            //设置抄送人提示
            MulBasedataEdit mkUserEdit = this.getControl("mkuser");
            Tips tips = new Tips();
            // The text is loaded through ResManager under the given resource key, so a translation
            // for that key replaces this default text.
            String mkUserTips = ResManager.loadKDString("1.如未开启Offer Letter附件加密，抄送人将能够直接查看Offer Letter附件内容\\r\\n " +
                            "2.如已开启Offer Letter附件加密，建议“固定密码”不要随正文发送，" +
                            "否则抄送人将能够直接查看Offer Letter附件内容",
                    "MsgTemplateIntegrateEdit_2", "tsc-tsrbd-formplugin", new Object[0]);
            tips.setContent(new LocaleString(mkUserTips));
            tips.setType("text");
            mkUserEdit.addTips(tips);
            //设置密送人提示
            MulBasedataEdit bccUserEdit = this.getControl("bccuser");
            Tips bccTips = new Tips();
            String bccUserTips = ResManager.loadKDString("1.如未开启Offer Letter附件加密，密送人将能够直接查看Offer Letter附件内容\\r\\n " +
                            "2.如已开启Offer Letter附件加密，建议“固定密码”不要随正文发送，" +
                            "否则密送人将能够直接查看Offer Letter附件内容",
                    "MsgTemplateIntegrateEdit_3", "tsc-tsrbd-formplugin", new Object[0]);
            bccTips.setContent(new LocaleString(bccUserTips));
            bccTips.setType("text");
            bccUserEdit.addTips(bccTips);
        }
    }

    /**
     * 获取模板列表
     *
     * @param customParams
     * @param msgSceneTypeId
     * @param msgReceiverTypeId
     * @param recruitmentTypeId
     * @param msgSceneTypeIdString
     * @return
     */
    private DynamicObject[] getTempleteList(Map<String, Object> customParams, Long msgSceneTypeId, Long msgReceiverTypeId,
                                            Object recruitmentTypeId, String msgSceneTypeIdString) {
        DynamicObject[] templeteList;
        // The arrange, cancel and update interview scenes narrow the query by interview
        // attributes. Every other scene queries by scene, receiver and recruitment type only.
        if (Objects.equals(msgSceneTypeIdString, CfgMsgScenes.ARRANGE_INTERVIEW.getBaseDataId())
            || Objects.equals(msgSceneTypeIdString, CfgMsgScenes.CANCEL_INTERVIEW.getBaseDataId())
            || Objects.equals(msgSceneTypeIdString, CfgMsgScenes.UPDATE_INTERVIEW.getBaseDataId())) {

            templeteList = getIntvTemplates(customParams, msgSceneTypeId, msgReceiverTypeId,
                recruitmentTypeId);

        } else {
            templeteList = CfgMsgTemplateHelper.queryLatestMsgTemplate(msgSceneTypeId,
                msgReceiverTypeId, recruitmentTypeId);
        }
        return templeteList;
    }

    /**
     * 获取面试类的模板列表
     *
     * @param customParams
     * @param msgSceneTypeId
     * @param msgReceiverTypeId
     * @param recruitmentTypeId
     * @return
     */
    private DynamicObject[] getIntvTemplates(Map<String, Object> customParams, Long msgSceneTypeId,
                                             Long msgReceiverTypeId, Object recruitmentTypeId) {
        // intvmethod is required for interview scenes, and a missing one throws
        // NullPointerException. intvcategory and recruscene may be absent and are passed on as
        // null.
        Long intvmethodId = Long.valueOf(customParams.get("intvmethod").toString());

        Object intvcategory = customParams.get("intvcategory");
        Long intvcategoryId = intvcategory == null ? null : Long.valueOf(intvcategory.toString());

        Object recruscene = customParams.get("recruscene");
        Long recrusceneId = recruscene == null ? null : Long.valueOf(recruscene.toString());

        return CfgMsgTemplateHelper.queryLatestMsgTemplate(msgSceneTypeId,
                msgReceiverTypeId, recruitmentTypeId, intvmethodId, intvcategoryId, recrusceneId);
    }


    /**
     * Builds the field-name-to-display-name map from the variables defined for the scene and
     * receiver type. Only sendType "2" drops the offerurl variable; any other value, including
     * null, keeps it. When a field name repeats, the name read last wins.
     */
    private Map<String, String> constructLabelVariablesMap(Long msgPushSceneId, Long msgRecvTypeId,String sendType) {
        DynamicObject[] msgTempVariables = CfgMsgTemplateHelper.getMsgTempVariables(msgPushSceneId, msgRecvTypeId);
        Map<String, String> map = Maps.newHashMapWithExpectedSize(msgTempVariables.length);
        for (DynamicObject msgTempVariable : msgTempVariables) {
            if(!"2".equals(sendType) || !LETTER_LINK.equals(msgTempVariable.getString("fieldname"))){
                map.put(msgTempVariable.getString("fieldname"), msgTempVariable.getString("name"));
            }
        }
        return map;
    }

    @Override
    public void registerListener(EventObject event) {

        super.registerListener(event);
        // The F7 listener lets beforeF7Select narrow the template choices. The two preview
        // controls get click listeners here, while the variable labels get theirs in onGetControl.
        BasedataEdit msgTemplate = this.getControl("msgtemplate");
        msgTemplate.addBeforeF7SelectListener(this);
        addClickListeners("previewlbl", "vectorap");

        AttachmentPanel attachmentPanel = this.getView().getControl("attachmentpanelap");
        // Upload and remove events from the attachment panel keep the cached attachment list
        // current.
        attachmentPanel.addUploadListener(this);
    }

    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        String sceneType = customParams.get("msgSceneType").toString();
        String receiverType = customParams.get("msgReceiverType").toString();
        Long msgSceneTypeId = Long.valueOf(sceneType);
        Long msgReceiverTypeId = Long.parseLong(receiverType);
        // intvmethod is optional here and defaults to 0 when absent.
        Object obj = customParams.get("intvmethod");
        Long intvMethodId = 0L;
        if (!Objects.isNull(obj)) {
            intvMethodId = Long.parseLong(obj.toString());
        }
        String sendType = (String)customParams.get("sendtype");
        // The label map is built before the channel and template handlers run, so everything
        // during binding sees the variables of the current scene and send type.
        LABEL_VARIABLE_MAP = constructLabelVariablesMap(msgSceneTypeId, msgReceiverTypeId,sendType);

        // Refreshes the variable labels for all three channels, so a later channel switch needs no
        // relabelling.
        CfgMsgFormService.updateMsgTempVariablesLabel(getView(), msgSceneTypeId, msgReceiverTypeId,
            MSG_CHANNEL_LIST, intvMethodId,sendType);

        // Runs as if the channel list had just changed, showing the tabs for the bound channels
        // and activating the first of them.
        msgChannelValueChange("msgchannellist",sceneType);
        //将消息模板相关字段切换成选择的模板中的值
        msgTemplateValueChange("msgtemplate");
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Adds nothing before operations; all send work happens in afterDoOperation.
        super.beforeDoOperation(args);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        // The operation's options can carry phone and email values, which
        // constructMessageContentDOFromView prefers over the receiver map.
        FormOperate formOperate = (FormOperate) args.getSource();
        OperateOption operateOption = formOperate.getOption();

        String operateKey = formOperate.getOperateKey();
        // Only sendmessage is handled. Sending after the framework operation lets its result carry
        // the new message IDs as success PKs.
        if ("sendmessage".equals(operateKey)) {
            logger.info("{} send message", RequestContext.get().getCurrUserId());
            //获取当前选择的消息模板
            DynamicObject msgTemplate = getModel().getDataEntity().getDynamicObject("msgtemplate");
            Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
            // A batch send passes receiver_list with one map per receiver. A single send uses the
            // show parameters themselves as the only receiver map.
            List<Map<String, Object>> receiverList = (List) customParams.get("receiver_list");
            if (null == receiverList) {
                receiverList = new ArrayList<>(1);
                receiverList.add(customParams);
            }
            //保存当前模板ID到缓存
            Long msgSceneTypeId = Long.valueOf(customParams.get("msgSceneType").toString());
            Long msgReceiverTypeId = Long.valueOf(customParams.get("msgReceiverType").toString());
            // The template is cached as the most recent one before any send is tried, so
            // beforeBindData prefers it next time even when sending is skipped below.
            if (msgTemplate != null) {
                CfgMessageCacheService.saveLatestMsgTemplateId(msgSceneTypeId, msgReceiverTypeId, msgTemplate.getLong("id"));
            }
            Long msgSceneType = Long.valueOf(customParams.get("msgSceneType").toString());
            Long msgReceiverType = Long.parseLong(customParams.get("msgReceiverType").toString());

            String sendType = (String)customParams.get("sendtype");
            // Rebuilt so the parsers below use the variables of this scene and send type.
            LABEL_VARIABLE_MAP = constructLabelVariablesMap(msgSceneType, msgReceiverType,sendType);

            String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
            logger.info("the message Channel List:{}", msgChannelList);
            // An empty channel list ends the operation without sending anything.
            if (msgChannelList == null || HRStringUtils.isEmpty(msgChannelList)) {
                return;
            } else {
                List<MessageContentDO> messageContentDOList = new ArrayList<>(10);
                String[] msgChannels = msgChannelList.split(",");
                //判断接收人一分钟内是否已被成功发送过消息
                List<String> sendRecentlyIds = isSendSuccessfulRecently(customParams, receiverList);
                this.getView().getPageCache().put("sendRecently", String.join(",", sendRecentlyIds));
                //如果所有人都发送过,不再发送直接退出
                if (!sendRecentlyIds.isEmpty() && sendRecentlyIds.size() == receiverList.size()) {
                    logger.info("MsgTemplateIntegrateEdit.afterDoOperation.:SendSuccessfulRecently");
                    return;
                }
                // Every channel pairs with every receiver, so 2 channels and 3 receivers give up
                // to 6 messages. Blank entries and keys missing from MSG_CHANNEL_MAP are skipped.
                for (String msgChannel : msgChannels) {
                    if (msgChannel.length() < 1 || HRStringUtils.isEmpty(msgChannel)) {
                        continue;
                    }
                    if (!MSG_CHANNEL_MAP.containsKey(msgChannel)) {
                        continue;
                    }
                    for (Map<String, Object> receiverParam : receiverList) {
                        //判断用户手机号字段是否为空或者null,如果是则不进行发送短信
                        if (MessageChannels.SMS == MSG_CHANNEL_MAP.get(msgChannel) && ObjectUtils
                            .isEmpty(receiverParam.get("phone"))) {
                            continue;
                        }
                        MessageContentDO messageContentDO = constructMessageContentDOFromView(MSG_CHANNEL_MAP.get(msgChannel), operateOption,
                                receiverParam);
                        // Only receivers carrying an oprecordid get a tracking DTO, which
                        // batchSaveMsgTrackAndObj later saves from the same list.
                        if (null != receiverParam.get("oprecordid")) {
                            //继续写入接收对象等其他信息
                            setMsgTrackDTO(customParams, receiverParam, messageContentDO, msgChannel);
                        }
                        messageContentDOList.add(messageContentDO);
                    }
                }

                // 执行消息发送
                List<Long> msgIds = CfgMessageService.sendMessage(messageContentDOList);
                List<Object> objMsgIds = new ArrayList<>(msgIds);
                args.getOperationResult().setSuccessPkIds(objMsgIds);
                // 处理消息跟踪逻辑
                MsgTrackHelper.batchSaveMsgTrackAndObj(messageContentDOList);
            }
        }
    }

    /**
     * 判断接收人是否在一分钟内已被当前用户成功发送过,如果是会把其业务对象id放到返回的list里
     *
     * @param customParams 参数
     * @param receiverList 发送消息的人
     * @return sendRecentlyIds
     */
    private List<String> isSendSuccessfulRecently(Map<String, Object> customParams,
                                                  List<Map<String, Object>> receiverList) {
        List<String> sendRecentlyIds = new ArrayList<>(receiverList.size());
        // Here msgSceneType is cast to String, so this path needs it as text; another type throws
        // ClassCastException.
        long pushScene = Long.parseLong((String) customParams.get("msgSceneType"));
        // Receivers without bizobj are left out. Long values are used as they are, and any other
        // value is parsed from its text.
        List<Long> bizObjIdList = receiverList.stream().filter(bizObj -> null != bizObj.get("bizobj"))
            .map(bizObj -> {
                if (bizObj.get("bizobj") instanceof Long) {
                    return (Long) bizObj.get("bizobj");
                }
                return null == bizObj.get("bizobj") ?
                    0L : Long.parseLong(bizObj.get("bizobj").toString());
            }).collect(Collectors.toList());
        HRBaseServiceHelper msgTrackHelper = new HRBaseServiceHelper("tsrbd_msgtrack");
        // Selects tracking rows sent with sendstatus "1" by the current user, for this scene, no
        // more than one minute ago.
        QFilter msgTrackQFilter = new QFilter("sender", "=", RequestContext.get().getCurrUserId());
        msgTrackQFilter.and(new QFilter("pushscene", "=", pushScene));
        msgTrackQFilter.and(new QFilter("sendstatus", "=", "1"));
        Date oneMinuteBefore = HRDateTimeUtils.addMinute(new Date(), -1L);
        msgTrackQFilter.and(new QFilter("sendtime", ">=", oneMinuteBefore));
        DynamicObject[] msgTrackDys = msgTrackHelper.query(new QFilter[]{msgTrackQFilter});
        if (null != msgTrackDys && msgTrackDys.length > 0) {
            HRBaseServiceHelper msgTrackObjHelper = new HRBaseServiceHelper("tsrbd_msgtrackobj");
            List<Long> msgTrackIdsList = Arrays.stream(msgTrackDys).map(msgTrackDy -> msgTrackDy.getLong("id")).collect(Collectors.toList());
            QFilter msgTrackObjQFilter = new QFilter("msgtrackid", "in", (Object) msgTrackIdsList);
            // The tracked objects of those rows give the business object IDs that were already
            // reached.
            DynamicObject[] msgTrackObjDys = msgTrackObjHelper.query("msgtrackid,bizobj", new QFilter[]{msgTrackObjQFilter});
            // Tracked IDs are de-duplicated before matching. With tracked {5, 7} and receivers [5,
            // 6] the result is ["5"], and a receiver ID listed twice is added twice.
            List<Long> msgTrackObjIdList = Arrays.stream(msgTrackObjDys).map(msgTrackObjDy ->
                msgTrackObjDy.getLong("bizobj")).distinct().collect(Collectors.toList());
            for (Long msgTrackObjId : msgTrackObjIdList) {
                for (Long bizObjId : bizObjIdList) {
                    if (bizObjId.equals(msgTrackObjId)) {
                        sendRecentlyIds.add(bizObjId.toString());
                    }
                }
            }
        }
        return sendRecentlyIds;
    }

    /**
     * Builds one outgoing message for a channel and receiver map. It chooses the template text,
     * parses it with the channel's parser and LABEL_VARIABLE_MAP, then adds addresses,
     * attachments, the email title and cc or bcc. The receiver map is modified here: emailtheme,
     * replaceVar and URL_REPLACE_FLAG are written into it before parsing.
     */
    private MessageContentDO constructMessageContentDOFromView(MessageChannels messageChannel, OperateOption operateOption, Map<String
        , Object> customParams) {

        String theme = "";
        String messageTemplate;
        Object templateId = customParams.get("cfgmsgtemplateid");
        // Email source order: updateAdd "1" uses updateAddEmail and updateAddEmailTheme from the
        // receiver map. Otherwise a cfgmsgtemplateid loads the stored template, and without one
        // the form's theme and editor text are used.
        if (MessageChannels.EMAIL == messageChannel) {
            Object updateAdd = customParams.get( "updateAdd");
            if (null != updateAdd && HRStringUtils.equals("1", updateAdd.toString())){
                messageTemplate = customParams.get("updateAddEmail") == null ? "" : customParams.get("updateAddEmail").toString();
                theme = customParams.get("updateAddEmailTheme") == null ? "" : CfgMsgParserBizHelper.parseEmailTheme(customParams.get("updateAddEmailTheme").toString(),LABEL_VARIABLE_MAP, customParams);
            }else if(ObjectUtils.isNotEmpty(templateId)) {
                DynamicObject msgTplDy = CfgMsgTemplateHelper.findMsgTemplateById(templateId);
                messageTemplate = msgTplDy.getString("emailrichtextfd_tag");
                theme = CfgMsgParserBizHelper.parseEmailTheme(msgTplDy.getString("emailtheme"), LABEL_VARIABLE_MAP, customParams);
            }else {
                theme = CfgMsgParserBizHelper.parseEmailTheme(
                    this.getModel().getDataEntity().getString("emailtheme"),
                    LABEL_VARIABLE_MAP, customParams);
                RichTextEditor emailRichText = (RichTextEditor) this.getView().getControl("emailrichtext");
                String emailTemplate = emailRichText.getText();

                // When the editor returns null, the body that msgTemplateValueChange cached under
                // richTextCache is used.
                messageTemplate = emailTemplate != null ? emailTemplate :
                    getView().getPageCache().get("richTextCache");
            }
            // A ccFlag marks a copy, and the localized cc prefix is put in front of the parsed
            // theme.
            if (ObjectUtils.isNotEmpty(customParams.get("ccFlag"))) {
                theme = ResManager.loadKDString("抄送-", "MsgTemplateIntegrateEdit_1", "tsc-tsrbd-formplugin", new Object[0]) + theme;
            }

            // The parsed theme is written both to the show parameters and to this receiver's map,
            // so both carry the same title.
            getView().getFormShowParameter().setCustomParam("emailtheme", theme);
            getView().getFormShowParameter().setCustomParam("replaceVar", "true");
            customParams.put("emailtheme", theme);
            customParams.put("replaceVar", "true");
        } else {
            // SMS and YUNZHIJIA follow the same order: updateAddSmsContent, then the stored
            // template, then the form field named in CFG_MSG_TEMPLATE_EDITOR_MAP. With a
            // cfgmsgtemplateid, both channels read the template's smstemplate field.
            Object updateAdd = customParams.get( "updateAdd");
            if (null != updateAdd && HRStringUtils.equals("1", updateAdd.toString())){
                messageTemplate = customParams.get("updateAddSmsContent") == null ? "" : customParams.get("updateAddSmsContent").toString();
            }else if(ObjectUtils.isNotEmpty(templateId)){
                DynamicObject msgTplDy= CfgMsgTemplateHelper.findMsgTemplateById(templateId);
                messageTemplate = msgTplDy.getString("smstemplate");
            }else {messageTemplate = this.getView().getModel().getDataEntity().getString(
                CFG_MSG_TEMPLATE_EDITOR_MAP.get(messageChannel));
            }
        }
        // Phone and email come from option variables of the same name, falling back to the
        // receiver map; a non-String value in the map throws ClassCastException.
        String phoneObject = operateOption.getVariableValue("phone", (String) customParams.get("phone"));
        String emailObject = operateOption.getVariableValue("email", (String) customParams.get("email"));
        Object yzjObject = customParams.get("yunzhijia");
        logger.info("MsgTemp Constructing Email template is:{}", messageTemplate);
        logger.info("MsgTemp Constructing VariablesMap:{}", LABEL_VARIABLE_MAP);

        MessageContentDO messageContentDO = new MessageContentDO();
        messageContentDO.setMessageChannel(messageChannel);
        // URL replacement is on for normal sends and off for copies marked by ccFlag. The flag
        // reaches the parser inside the map.
        if (ObjectUtils
            .isEmpty(customParams.get("ccFlag"))) {
            customParams.put("URL_REPLACE_FLAG", Boolean.TRUE);
        } else {
            customParams.put("URL_REPLACE_FLAG", Boolean.FALSE);
        }

        // Every channel in MSG_CHANNEL_MAP has a parser in CFG_MSG_PARSER_MAP, so this lookup
        // finds one for any channel that reaches here.
        messageContentDO
            .setMessageContent(CFG_MSG_PARSER_MAP.get(messageChannel).parseMessage(messageTemplate, customParams, LABEL_VARIABLE_MAP));
        messageContentDO.setReceiverPhone(phoneObject);
        messageContentDO.setReceiverEmail(emailObject);
        // When present, the yunzhijia value becomes the receiving user ID; non-numeric text throws
        // NumberFormatException.
        messageContentDO.setUserId(yzjObject != null ? Long.valueOf(yzjObject.toString()) : null);
        // Attachments are gathered for each message, so each channel and receiver pair reads the
        // attachment bytes again.
        messageContentDO.setMessageAttachment(wrapMessageAttachment());
        messageContentDO.setEmailTitle(theme);

        if (null != customParams.get("boType")) {
            String boType = customParams.get("boType").toString();
            messageContentDO.setBoType(boType);
        }

        //设置抄送和密送
        setEmailInfo(messageContentDO);
        return messageContentDO;
    }

    /**
     * 设置发送邮件附加信息,抄送和密送人
     *
     * @param messageContentDO 消息内容
     */
    private void setEmailInfo(MessageContentDO messageContentDO) {
        //抄送人信息获取
        DynamicObjectCollection mkUserCollection = this.getModel().getDataEntity().getDynamicObjectCollection("mkuser");
        // Each picked user's email is read from the referenced record, and users without one are
        // dropped. An empty result is stored as null rather than as an empty list.
        List<String> emailCrList = mkUserCollection.stream()
                .map(dynamicObject -> dynamicObject.getDynamicObject("fbasedataid").getString("email"))
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toList());
        messageContentDO.setEmailCrList(!emailCrList.isEmpty()?emailCrList:null);

        //密送人信息获取
        DynamicObjectCollection bccUserCollection = this.getModel().getDataEntity().getDynamicObjectCollection("bccuser");
        List<String> emailSrList = bccUserCollection.stream()
                .map(dynamicObject -> dynamicObject.getDynamicObject("fbasedataid").getString("email"))
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toList());
        messageContentDO.setEmailSrList(!emailSrList.isEmpty()?emailSrList:null);
    }

    /**
     * 对基础资料字段的过滤.当前需要对消息模板进行过滤,过滤规则如下:
     * <p>
     * 消息推送场景
     * 消息接收类型
     * 招聘类型
     *
     * @param beforeF7SelectEvent
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        // The filters apply only to the msgtemplate field; other F7 fields open with their default
        // lists.
        String property = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        if ("msgtemplate".equals(property)) {
            Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
            Long msgSceneTypeId = Long.valueOf(customParams.get("msgSceneType").toString());
            Long msgReceiverTypeId = Long.valueOf(customParams.get("msgReceiverType").toString());
            Object recruitmentTypeId = customParams.get("recruitmentType");
            //按消息推送场景和消息接收类型过滤消息模板
            QFilter msgTemplateFilter = new QFilter("msgpushscene", "=", msgSceneTypeId).and(
                new QFilter("msgreceiver", "=", msgReceiverTypeId));

            QFilter baseDataQFilter = BaseDataServiceHelper.getBaseDataFilter("tsrbd_cfgmsgtemplate",
                RequestContext.get().getOrgId());
            if (null != baseDataQFilter) {
                msgTemplateFilter.and(baseDataQFilter);
            }
            if (recruitmentTypeId != null) {
                // recrutype is matched only when recruitmentType was passed.
                msgTemplateFilter.and("recrutype", "=", recruitmentTypeId);
            }
            //按发送类型过滤
            String sendType = (String) customParams.get("sendtype");
            // The sendtype match is set as the list's own filter, apart from the QFilters list
            // added at the end.
            if (!HRStringUtils.isEmpty(sendType)) {
                formShowParameter.getListFilterParameter()
                    .setFilter(new QFilter("sendtype", "=", sendType));
            }
            //按面试方式过滤
            Object interviewMethod = customParams.get("intvmethod");
            if (ObjectUtils.isNotEmpty(interviewMethod)) {
                msgTemplateFilter.and("intvmethod.fbasedataid_id", "=", interviewMethod);
            }
            //按面试类型过滤,未设置面试类型的模板也可选
            Object intvcategory = customParams.get("intvcategory");
            if (ObjectUtils.isNotEmpty(intvcategory)) {
                // Templates with no interview category also pass, so a category narrows the list
                // but keeps general templates.
                msgTemplateFilter.and(new QFilter("intvcategory.fbasedataid_id", "=", intvcategory).or(
                    "intvcategory.fbasedataid_id", "=", null));
            }
            //按招聘场景过滤,未设置招聘场景的模板也可选
            Object recruscene = customParams.get("recruscene");
            // A recruscene of 0 counts as not set, and a non-numeric one throws
            // NumberFormatException.
            if (ObjectUtils.isNotEmpty(recruscene) && Long.parseLong(recruscene.toString()) != 0L) {
                msgTemplateFilter.and(new QFilter("recruscene.fbasedataid_id", "=", recruscene).or(
                    "recruscene.fbasedataid_id", "=", null));
            }
            formShowParameter.getListFilterParameter().getQFilters().add(msgTemplateFilter);
            logger.info("MsgTemplateIntegrateEdit.beforeF7Select.msgTemplateFilter->{}", msgTemplateFilter);
            // Preset templates are listed first, then the most recently modified ones.
            formShowParameter.getListFilterParameter().setOrderBy("issyspreset desc,modifytime desc");
        }
    }

    private void msgTemplateValueChange(String propertyName) {
        // Ignores every property but msgtemplate, so propertyChanged can call this on any change.
        if (!"msgtemplate".equals(propertyName)) {
            return;
        }
        //将消息模板相关字段切换成选择的模板中的值
        DynamicObject msgTemplateDym = getView().getModel().getDataEntity(true)
            .getDynamicObject("msgtemplate");
        //消息模板被清空
        if (msgTemplateDym == null) {
            // Clearing the template empties the theme, channels, contents and editor before the
            // channels are chosen again.
            this.getModel().setValue("emailtheme", null);
            this.getModel().setValue("msgchannellist", null);

            this.getModel().setValue("smstemplate", null);
            this.getModel().setValue("yzjtemplate", null);
            RichTextEditor emailRichText = (RichTextEditor) this.getView().getControl("emailrichtext");
            emailRichText.setText(null);
            String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
            //接收人类型为receiver时只使用邮件渠道,否则恢复默认渠道
            Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
            if (HRStringUtils.isEmpty(msgChannelList)
                && CfgMsgRecvType.RECEIVER.getBaseDataId().equals(customParams.get("receiverType"))) {
                this.getModel().setValue("msgchannellist", MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY);
            }
            else{
                this.getModel().setValue("msgchannellist", DEFAULT_MSG_CHANNEL_LIST);
            }
        } //切换消息模板
        else {
            // Values are read through the msgtemplate reference path, which copies the template's
            // own theme, channels and contents into the form fields.
            String emailTheme = this.getView().getModel().getDataEntity().getString("msgtemplate." + "emailtheme");
            this.getModel().setValue("emailtheme", emailTheme);

            Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
            // The RECEIVER type is held to the email channel whatever channels the template lists.
            if (!CfgMsgRecvType.RECEIVER.getBaseDataId().equals(customParams.get("receiverType"))) {
                String msgChannelList = this.getView().getModel().getDataEntity()
                    .getString("msgtemplate." + "msgchannellist");
                this.getModel().setValue("msgchannellist", msgChannelList);
            }
            else{
                this.getModel().setValue("msgchannellist", MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY);
            }

            String smsTemplate = this.getView().getModel().getDataEntity().getString("msgtemplate." + "smstemplate");
            this.getModel().setValue("smstemplate", smsTemplate);

            String yzjTemplate = this.getView().getModel().getDataEntity().getString("msgtemplate." + "yzjtemplate");
            this.getModel().setValue("yzjtemplate", yzjTemplate);

            RichTextEditor emailRichText = (RichTextEditor) this.getView().getControl("emailrichtext");
            DynamicObject msgTemplate = getModel().getDataEntity().getDynamicObject("msgtemplate");
            // The email body is queried by template ID and kept in three places: the richTextCache
            // page entry, used as a fallback when sending; the richcontent_tag field, read by
            // preview; and the editor control.
            String emailRichTextString = CfgMsgTemplateHelper.queryMsgTemplateEmail(msgTemplate.getLong("id"));
            this.getView().getPageCache().put("richTextCache", emailRichTextString);
            this.getModel().setValue("richcontent_tag", emailRichTextString);
            // Marks richcontent_tag as unchanged, so loading a template body does not mark the
            // form dirty.
            NotDataChangeUtils.setPropertyNotDataChanged(this.getModel(), new String[]{EMAIL_CONTENT});
            emailRichText.setText(emailRichTextString);
            //加载关联的附件到附件页面缓存
            if (EMAIL_ATTACHMENT_SERVICE_NEEDED_SCENE_LIST.contains(getView().getFormShowParameter()
                .getCustomParams().get("msgSceneType").toString())) {
                // Only attachment scenes load the template's attachments. They replace the cached
                // list instead of extending it, so files uploaded before the switch are dropped
                // from the send.
                long msgTemplateId = msgTemplateDym.getLong("id");
                List<Map<String, Object>> attachments = AttachmentServiceHelper
                    .getAttachments("tsrbd_cfgmsgtemplate", msgTemplateId,
                        "attachmentpanelap");
                //绑定到前端
                AttachmentPanel attachmentPanel = this.getControl("attachmentpanelap");
                attachmentPanel.bindData(attachments);
                String cache = this.getPageCache().get(ATTACHMENT_PAGE_CACHE);
                if (!HRStringUtils.isEmpty(cache)) {
                    this.getPageCache().remove(ATTACHMENT_PAGE_CACHE);
                }
                // Only uid, name and url are kept, the same shape that upload writes and
                // wrapMessageAttachment reads.
                JSONArray attachmentArray = new JSONArray();
                for (Map<String, Object> attachment : attachments) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", (String) attachment.get("uid"));
                    jsonObject.put("name", (String) attachment.get("name"));
                    jsonObject.put("url", (String) attachment.get("url"));

                    attachmentArray.add(jsonObject);
                }
                IPageCache pageCache = this.getPageCache();
                pageCache.put(ATTACHMENT_PAGE_CACHE, attachmentArray.toJSONString());
            }
        }
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        IFormView parentView = this.getView().getParentView();
        // When a parent view exists, a preview click first passes the show parameters and view to
        // MessageCustomCommonService before the content is parsed.
        if(null != parentView && (("previewlbl").equals(control.getKey()) || ("vectorap").equals(control.getKey()))){
            MessageCustomCommonService.extMessageCustomParamOnPreview(customParams,this.getView());
        }

        // Both IDs are parsed on every click, so a click on any control fails when either
        // parameter is missing.
        Long msgSceneType = Long.valueOf(customParams.get("msgSceneType").toString());
        Long msgReceiverType = Long.parseLong(customParams.get("msgReceiverType").toString());
        // Preview parses the theme and the email, SMS and YUNZHIJIA contents with URL replacement
        // off. It stores them in the tsc_tsrbd_msgtemplate app cache and then opens the preview
        // form.
        if (("previewlbl").equals(control.getKey()) || ("vectorap").equals(control.getKey())) {
            //预览:解析模板内容并放入缓存
            IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
            getView().getFormShowParameter().setCustomParam("replaceVar", "true");
            String sendType = (String)customParams.get("sendtype");
            LABEL_VARIABLE_MAP = constructLabelVariablesMap(msgSceneType, msgReceiverType,sendType);
            String theme = this.getModel().getDataEntity().getString("emailtheme");
            getView().getFormShowParameter().setCustomParam("emailtheme",
                CfgMsgParserBizHelper.parseEmailTheme(theme, LABEL_VARIABLE_MAP, customParams));
            // The email body comes from richcontent_tag, which inputFocus keeps in step with the
            // editor.
            String emailTemplate = this.getModel().getValue("richcontent_tag") == null ?
                "" : this.getModel().getValue("richcontent_tag").toString();
            CfgMessageParser emailMessageParse = new EmailMessageParser();
            String smsTemplate = this.getModel().getDataEntity().getString("smstemplate");
            String yzjTemplate = this.getModel().getDataEntity().getString("yzjtemplate");
            CfgMessageParser smsMessageParse = new SmsMessageParser();
            logger.info("Email template is:{}", emailTemplate);
            logger.info("SMS template is:{}", smsTemplate);
            logger.info("YZJ template is:{}", yzjTemplate);
            logger.info("VariablesMap:{}", LABEL_VARIABLE_MAP);
            // URL replacement is off in preview, unlike sends, where it is off only for ccFlag
            // copies.
            customParams.put("URL_REPLACE_FLAG", Boolean.FALSE);
            String smsContent = smsMessageParse.parseMessage(smsTemplate, customParams, LABEL_VARIABLE_MAP);
            String emailContent = emailMessageParse.parseMessage(emailTemplate, customParams, LABEL_VARIABLE_MAP);
            // YUNZHIJIA content reuses the SMS parser, as CFG_MSG_PARSER_MAP does for sends.
            String yzjContent = smsMessageParse.parseMessage(yzjTemplate, customParams, LABEL_VARIABLE_MAP);
            logger.info("Email content is:{}", emailContent);
            iAppCache.put("emailtemplate", emailContent);
            iAppCache.put("smstemplate", smsContent);
            iAppCache.put("yzjtemplate", yzjContent);
            iAppCache.put("msgchannellist", this.getModel().getDataEntity().getString("msgchannellist"));
            List attachments = null;
            String objId = (String) this.getView().getFormShowParameter().getCustomParam("offerattachobjid");
            //获取模版和offer发送的所有附件
            IAppCache appCache = AppCache.get("offerattach");
            // With an offerattachobjid, the offer's cached attachments are loaded. Without one,
            // the page ID becomes the key and there are no offer attachments.
            if (!HRStringUtils.isEmpty(objId)) {
                iAppCache.put("offerattachobjid", objId);
                attachments = appCache.get(objId, List.class);
            } else {
                objId = getView().getPageId();
                iAppCache.put("offerattachobjid", objId);
            }
            AttachmentPanel attachmentpanelap = (AttachmentPanel) this.getControl("attachmentpanelap");
            List<Map<String, Object>> attachmentData = attachmentpanelap.getAttachmentData();
            // Panel attachments are appended to the offer list, or used alone when there is no
            // offer list.
            if (!CollectionUtils.isEmpty(attachmentData)) {
                if (attachments != null) {
                    attachments.addAll(attachmentData);
                } else {
                    attachments = attachmentData;
                }
            }
            logger.info("kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgTemplateIntegrateEdit attachmentData is {}",
                    attachmentData);
            logger.info("kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgTemplateIntegrateEdit attachments is {}",
                    attachments);
            IAppCache appCachePreview = AppCache.get("offerattach_preview");
            // The merged list is stored in offerattach_preview under objId, the key also saved as
            // offerattachobjid above.
            appCachePreview.put(objId, attachments);

            CfgMsgFormService.slidePreviewForm(this.getView(), CfgMsgTemplateConstants.MSG_TEMPLATE_ENTITY);
            //保存模版当前页签
            String currentTab = ((Tab) this.getControl("tabap")).getCurrentTab();
            // The key of the current tab is cached as pagenumber alongside the parsed contents.
            iAppCache.put("pagenumber", currentTab);
        } else if (control.getKey().startsWith("labelemail_")) {
            //从点击的变量标签的key中获取变量字段名
            String[] splitString = control.getKey().split("_", 2);
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryVariablesNameByField(splitString[1], msgSceneType);
            setRichTextClickLabel(dynamicObjects[0].getString("name"));
        } else if (control.getKey().startsWith("labelsms_")) {
            String[] splitString = control.getKey().split("_", 2);
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryVariablesNameByField(splitString[1], msgSceneType);
            // SMS and YUNZHIJIA labels append the variable to the end of their text field, while
            // email labels insert it into the editor.
            setMultiTextClickLabel(dynamicObjects[0].getString("name"), "smstemplate");
        } else if (control.getKey().startsWith("labelyunzhijia_")) {
            String[] splitString = control.getKey().split("_", 2);
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryVariablesNameByField(splitString[1], msgSceneType);
            setMultiTextClickLabel(dynamicObjects[0].getString("name"), "yzjtemplate");
        }
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        String key = args.getKey();
        // Any key starting with "label" is served as a Vector with this plugin as its click
        // listener, so the variable labels built at runtime reach click.
        if (key.startsWith("label")) {
            Vector vector = new Vector();
            vector.setKey(key);
            vector.setView(this.getView());
            vector.addClickListener(this);
            args.setControl(vector);
        }
    }

    private void setRichTextClickLabel(String variateName) {
        // Wraps the display name in braces, so "Name" becomes "{Name}", and asks the client editor
        // to run insertText with it.
        String variableValue = "{" + variateName + "}";
        IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
        proxy.invokeControlMethod("emailrichtext", "insertText", variableValue);
    }

    private void setMultiTextClickLabel(String variateName, String multiTextEdit) {
        String variableValue = "{" + variateName + "}";
        // Appends to the end of the field instead of at a cursor, and a null value counts as
        // empty.
        String value = (String) this.getModel().getValue(multiTextEdit);
        this.getModel().setValue(multiTextEdit, (value == null ? "" : value) + variableValue);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String propertyName = args.getProperty().getName();
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        // Every property change passes through all three handlers, and each ignores properties
        // that are not its own. msgSceneType must be present, or this throws before any handler
        // runs.
        String sceneType = customParams.get("msgSceneType").toString();
        //用于控制消息渠道对Tab展现的影响
        msgChannelValueChange(propertyName,sceneType);
        msgTemplateValueChange(propertyName);
        //对邮件主题进行编码
        emailThemeChange(propertyName);
    }

    private void emailThemeChange(String propertyName) {
        if ("emailtheme".equals(propertyName)) {
            // Replaces the theme with its HTML-encoded text; a null theme is left as it is.
            Object emailTheme = getModel().getValue("emailtheme");
            if (emailTheme == null) {
                return;
            }
            this.getModel()
                    .setValue("emailtheme", SecurityUtils.htmlEncode(emailTheme.toString()));
        }
    }

    private void msgChannelValueChange(String propertyName,String msgSceneType) {
        if ("msgchannellist".equals(propertyName)) {
            //获取哪些消息渠道已经被选中,这些通道的Tab页签在模板编辑器中是可用的
            List<MessageChannels> messageChannels = updateMessageTemplateLabel(msgSceneType);
            //如果该参数存在，说明是单元测试，不需要从父视图获取页面ID
            boolean unitTestFlag = getView().getFormShowParameter().getCustomParams().containsKey("unitTestFlag");
            if(unitTestFlag){
                return;
            }

            //父页面为消息模板测试页时,通过callBack操作把已选消息渠道传给父页面
            IFormView parentView = this.getView().getViewNoPlugin(this.getView().getFormShowParameter().getParentPageId());
            if (parentView != null && CALLED_PARENT_VIEW_ENTITY_ID_LIST.contains(parentView.getEntityId())) {
                OperateOption operateOption = OperateOption.create();
                for (MessageChannels messageChannel : messageChannels) {
                    operateOption.setVariableValue(messageChannel.getNumber(), "1");
                }

                parentView.invokeOperation("callBack", operateOption);
                this.getView().sendFormAction(parentView);
            }
        }
    }


    /**
     * 根据已选消息渠道显示对应的模板页签并激活第一个,返回已选的消息渠道
     */
    private List<MessageChannels> updateMessageTemplateLabel(String msgSceneType) {

        List<MessageChannels> messageChannels = new ArrayList<>(10);
        int index = 0;
        String tabName = null;
        //首先设置标签页可见
        this.getView().setVisible(Boolean.TRUE, new String[]{"tabap"});
        //设置每个标签页不可见
        this.getView().setVisible(Boolean.FALSE,
                new String[]{"tabpageap", "tabpageap1", "tabpageap2"
                        , "mkuser", "bccuser"
                });

        String msgChannelList = this.getModel().getDataEntity()
            .getString("msgchannellist");
        if (msgChannelList != null && !HRStringUtils.isEmpty(msgChannelList)) {
            String[] msgChannels = msgChannelList.split(",");
            for (String msgChannel : msgChannels) {
                if (!HRStringUtils.isEmpty(msgChannel)) {
                    //场景1080选择邮件渠道时显示抄送人和密送人
                    if (("475773782250774528").equals(msgChannel) && ("1080").equals(msgSceneType)){
                        getView().setVisible(Boolean.TRUE,new String[]{"mkuser","bccuser"});
                    }
                    // The tab of the first non-blank entry is activated. For a list that starts
                    // with the SMS key, tabpageap1 opens.
                    if (index == 0){
                        tabName = MSG_TEMPLATE_FLEX_MAP.get(Long.valueOf(msgChannel));
                    }
                    this.getView().setVisible(Boolean.TRUE, new String[]{MSG_TEMPLATE_FLEX_MAP.get(Long.valueOf(msgChannel))});
                    messageChannels.add(MSG_CHANNEL_MAP.get(msgChannel));
                    index++;
                }
            }
            Tab tab = (Tab) this.getControl("tabap");
            tab.activeTab(tabName);
            return messageChannels;
        }
        //如果没有选择消息渠道,就把标签页隐藏
        this.getView().setVisible(Boolean.FALSE, new String[]{"tabap"});
        return messageChannels;
    }


    @Override
    public void upload(UploadEvent evt) {
        // Appends each uploaded file's uid, name and url to the cached JSON list, starting a new
        // list when the cache is empty.
        Object[] urls = evt.getUrls();
        IPageCache pageCache = getPageCache();
        JSONArray attachments = new JSONArray();

        String attachmentCache = pageCache.get(ATTACHMENT_PAGE_CACHE);

        if (!HRStringUtils.isEmpty(attachmentCache)) {
            attachments = (JSONArray) JSON.parseArray(attachmentCache);
        }
        for (int i = 0; i < urls.length; i++) {
            Map<String, Object> url = (Map) evt.getUrls()[i];
            JSONObject attachment = new JSONObject();
            attachment.put("uid", (String) url.get("uid"));
            attachment.put("name", (String) url.get("name"));
            attachment.put("url", (String) url.get("url"));
            attachments.add(attachment);
        }
        pageCache.put(ATTACHMENT_PAGE_CACHE, attachments.toJSONString());
    }

    @Override
    public void remove(UploadEvent evt) {
        // Only the first URL in the event is handled. The first cached entry whose uid matches,
        // ignoring case, is removed, and nothing happens when the cache is empty.
        Map<String, Object> url = (Map) evt.getUrls()[0];
        String uid = (String) url.get("uid");
        IPageCache pageCache = this.getPageCache();
        String attachmentCache = pageCache.get(ATTACHMENT_PAGE_CACHE);
        if (!HRStringUtils.isEmpty(attachmentCache)) {
            JSONArray attachments = (JSONArray) JSON.parseArray(attachmentCache);
            for (int i = 0; i < attachments.size(); i++) {
                JSONObject attachment = attachments.getJSONObject(i);
                if (attachment.getString("uid").equalsIgnoreCase(uid)) {
                    attachments.remove(attachment);
                    break;
                }
            }

            pageCache.put(ATTACHMENT_PAGE_CACHE, attachments.toJSONString());
            return;
        }
    }

    private MessageAttachment wrapMessageAttachment() {
        IPageCache pageCache = this.getPageCache();
        MessageAttachment messageAttachments = new MessageAttachment();

        String attachmentCache = pageCache.get(ATTACHMENT_PAGE_CACHE);
        if (!HRStringUtils.isEmpty(attachmentCache)) {
            JSONArray attachments = (JSONArray) JSON.parseArray(attachmentCache);
            if (attachments.size() > 0) {
                List<String> attachmentNameList = new ArrayList<>(attachments.size());
                List<byte[]> attachmentDataList = new ArrayList<>(attachments.size());
                for (int i = 0; i < attachments.size(); i++) {
                    JSONObject attachment = attachments.getJSONObject(i);
                    String attachmentName = attachment.getString("name");
                    String fileUrl = attachment.getString("url");
                    // URLs containing "redis" are read from the temporary file cache and all
                    // others are fetched over HTTP. A failed HTTP fetch aborts the send with
                    // KDBizException.
                    byte[] attachmentData = fileUrl.contains("redis") ?
                        getAttachmentByteData(attachment.getString("url")) : getFileBytes(attachment.getString("url"));
                    attachmentNameList.add(attachmentName);
                    attachmentDataList.add(attachmentData);
                }
                messageAttachments.setAttachmentNames(attachmentNameList);
                messageAttachments.setAttachments(attachmentDataList);
            }
        }

        // 设置offer页附件
        setOfferAttach(messageAttachments);
        logger.info("messageAttachments:{}",messageAttachments.getAttachmentNames());
        // Returns null when no source added any names, so a message without attachments carries
        // none.
        return messageAttachments.getAttachmentNames() == null ? null : messageAttachments;
    }

    private void setOfferAttach(MessageAttachment messageAttachments) {
        // Offer attachments are kept in the offerattach app cache under offerattachobjid. A
        // missing key or an empty list adds nothing.
        String objId = (String) this.getView().getFormShowParameter().getCustomParam("offerattachobjid");
        if (HRStringUtils.isEmpty(objId)) {
            return;
        }
        logger.info("kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgTemplateAttachmentEdit objId is {}", objId);
        IAppCache appCache = AppCache.get("offerattach");
        List attachments = appCache.get(objId, List.class);
        if (CollectionUtils.isEmpty(attachments)){
            return;
        }
        // The list is reduced to uid, name and url, the same shape as the page cache entries,
        // before the bytes are read.
        JSONArray attachmentArray = new JSONArray();
        for (Map<String, Object> attachment : (List<Map<String, Object>>) attachments) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", (String) attachment.get("uid"));
            jsonObject.put("name", (String) attachment.get("name"));
            jsonObject.put("url", (String) attachment.get("url"));

            attachmentArray.add(jsonObject);
        }

        List<String> attachmentNameList = new ArrayList<>(attachments.size());
        List<byte[]> attachmentDataList = new ArrayList<>(attachments.size());
        for (int i = 0; i < attachmentArray.size(); i++) {
            JSONObject attachment = attachmentArray.getJSONObject(i);
            String attachmentName = attachment.getString("name");
            String fileUrl = attachment.getString("url");
            byte[] attachmentData = fileUrl.contains("redis") ?
                    getAttachmentByteData(attachment.getString("url")) : getFileBytes(attachment.getString("url"));
            attachmentNameList.add(attachmentName);
            attachmentDataList.add(attachmentData);
        }
        // Extends the lists already filled from the page cache, or sets them when there were none,
        // so the names stay aligned with their data.
        if (messageAttachments.getAttachmentNames() == null){
            messageAttachments.setAttachmentNames(attachmentNameList);
        }
        else{
            messageAttachments.getAttachmentNames().addAll(attachmentNameList);
        }

        if (messageAttachments.getAttachments() == null){
            messageAttachments.setAttachments(attachmentDataList);
        }
        else {
            messageAttachments.getAttachments().addAll(attachmentDataList);
        }
    }

    private byte[] getAttachmentByteData(String url) {
        // Reads a temporary-file-cache entry in full. An IOException while reading is logged and
        // gives an empty array, so that attachment is sent with zero bytes.
        TempFileCache cache = CacheFactory.getCommonCacheFactory().getTempFileCache();

        InputStream is = cache.getInputStream(url);
        byte[] attachmentData = new byte[0];
        try {
            attachmentData = input2byte(is);

        } catch (IOException ioEx) {
            logger.info("IO Exception:{}", ioEx.getMessage());

        } finally {
            // The stream is closed here because input2byte closes only its own output buffer. A
            // failure to close is only logged.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException closeEx) {
                logger.error(WfUtils.getExceptionStacktrace((Throwable) closeEx));
            }
        }
        return attachmentData;
    }

    private byte[] input2byte(InputStream inStream) throws IOException {
        // Copies the stream in chunks of BUFFER_LEN bytes until read returns 0 or -1. For example,
        // 2500 bytes take three reads of 1024, 1024 and 452.
        try (ByteArrayOutputStream swapStream = new ByteArrayOutputStream()) {
            byte[] buff = new byte[BUFFER_LEN];
            int rc = 0;
            while ((rc = inStream.read(buff, 0, BUFFER_LEN)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            return swapStream.toByteArray();

        }

    }

    private byte[] getFileBytes(String url) {
        InputStream inputStream = null;
        byte[] in2b = null;
        try {
            // Plain GET with a 5-second connect timeout and no read timeout set. Any failure is
            // logged and rethrown as KDBizException with a localized message, and closing the
            // stream afterwards only logs its errors.
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            //连接超时时间设置为5000毫秒
            conn.setConnectTimeout(5 * 1000);
            inputStream = conn.getInputStream();  //通过输入流获取附件数据
            in2b = input2byte(inputStream);
        } catch (Exception e) {
            logger.info("IO Exception:{}", e.getMessage());
            throw new KDBizException(ResManager.loadKDString("附件获取失败，请稍后重试。",
                    "MsgTemplateIntegrateEdit_4", "tsc-tsrbd-formplugin", new Object[0]));
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException closeEx) {
                logger.error(closeEx.getMessage(), closeEx);
            }
        }
        return in2b;
    }


    /**
     * 设置消息跟踪相关的信息
     *
     * @param customParams
     * @param receiverParam
     * @param messageContentDO
     * @param msgChannel
     */
    private void setMsgTrackDTO(Map<String, Object> customParams, Map<String, Object> receiverParam,
                                MessageContentDO messageContentDO, String msgChannel) {
        // Fills the tracking record from the scene parameters, the receiver map and the built
        // message, so it must run after constructMessageContentDOFromView.
        MsgTrackDTO msgTrackDTO = new MsgTrackDTO();

        String recName = (String) receiverParam.get("candidatename");
        String sceneName = CfgMsgScenes.getSceneNameById((String) customParams.get("msgSceneType"));
        //名称==>接收人名称的xx消息
        msgTrackDTO.setName(String.format(ResManager.loadKDString("%s的%s消息", "MsgTemplateIntegrateEdit_0", "tsc-tsrbd-formplugin",
                new Object[0]), recName, sceneName));
        //推送场景
        msgTrackDTO.setPushScene(Long.parseLong((String) customParams.get("msgSceneType")));
        //接收人类型
        msgTrackDTO.setRecType(Long.parseLong((String) customParams.get("msgReceiverType")));
        //接收人名称
        msgTrackDTO.setRecName(recName);
        //接收人邮箱
        msgTrackDTO.setRecEmail(messageContentDO.getReceiverEmail());
        //接受人手机号
        msgTrackDTO.setRecPhone(messageContentDO.getReceiverPhone());
        //通知方式:渠道
        msgTrackDTO.setNotMethod(Long.parseLong(msgChannel));
        //邮件主题
        msgTrackDTO.setEmailTitle(messageContentDO.getEmailTitle());
        //发送人
        msgTrackDTO.setSender(RequestContext.get().getCurrUserId());

        // Stores the parsed message text, with variables already replaced, not the raw template.
        msgTrackDTO.setMsgContent(messageContentDO.getMessageContent());
        //操作记录ID
        msgTrackDTO.setOpRecordID((Long) receiverParam.get("oprecordid"));
        //业务实体
        msgTrackDTO.setBizEntity(customParams.get("bizentity").toString());
        //发送对象ID
        msgTrackDTO.setBizObj((Long) receiverParam.get("bizobj"));
        messageContentDO.setMsgTrackDTO(msgTrackDTO);

    }

    /**
     * 控件注册监听事件
     */
    @Override
    public void initialize() {
        super.initialize();
        //监听富文本焦点事件,用于同步富文本内容
        RichTextEditor richText = this.getControl("emailrichtext");
        if (null != richText) {
            richText.addInputFocusListener(this);
        }
    }

    /**
     * 富文本的监听,把富文本内容同步到richcontent_tag字段
     *
     * @param fireFocusEvent
     */
    @Override
    public void inputFocus(FireFocusEvent fireFocusEvent) {
        if (fireFocusEvent.getSource() instanceof RichTextEditor) {
            RichTextEditor richTextEditor = (RichTextEditor) fireFocusEvent.getSource();

            // Syncing starts once the editor has reported fire-focus on this page. The isFireFocus
            // page flag remembers that, so every later focus event copies the text.
            if (!"1".equals(this.getView().getPageCache().get("isFireFocus")) && !richTextEditor.isFireFocus()) {
                return;
            }

            if (richTextEditor.isFireFocus()) {
                this.getView().getPageCache().put("isFireFocus", "1");
            }
            this.getModel().setValue("richcontent_tag", richTextEditor.getText());
            // Marked as unchanged so that syncing the editor does not mark the form dirty.
            NotDataChangeUtils.setPropertyNotDataChanged(this.getModel(), new String[]{EMAIL_CONTENT});
        }
    }
}
