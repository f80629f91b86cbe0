/*
 * Drives the message-template edit form: it shows, hides and requires fields by the chosen push
 * scene, fills the channel multi-select, and keeps email and SMS template content in step with the
 * model up to save. Scene "1080" takes its own path: each selected channel gets a child form
 * opened as a tab in "tabap", and the channel-to-page-id map lives as JSON in the page cache under
 * CHANNEL_PAGE_JSON. On save, each tab's content is copied back into "entryentity" rows. Every
 * other scene edits one email rich text and one SMS field on fixed tab pages of this form.
 * beforeBindData and afterBindData set the form up on open, propertyChanged reacts to edits of
 * scene, type, receiver and channels, click handles preview and variable labels, and
 * beforeDoOperation prepares data on save.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.util.SecurityUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageParser;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgFormService;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgTemplateHelper;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.EmailMessageParser;
import kd.tsc.tsrbd.business.domain.config.service.BizConfigParamHelper;
import kd.tsc.tsrbd.business.domain.recruscene.service.RecruSceneService;
import kd.tsc.tsrbd.common.constants.CfgMsgTemplateConstants;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;
import kd.tsc.tsrbd.common.utils.NotDataChangeUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.Asserts;

/**
 * 消息模板-表单插件
 **/
public class CfgMsgTemplateEdit extends HRDataBaseEdit implements BeforeF7SelectListener, TabSelectListener {


    /**
     * 消息变量-渠道主键与分组FLEX关系-值
     */
    private static Map<Long, String> MSG_TEMPLATE_VARIABLE_FLEX_MAP = new HashMap(16);

    /**
     * 消息模板-渠道主键与TAB页关系-值
     */
    private static Map<Long, String> MSG_TEMPLATE_FLEX_MAP = new HashMap(16);

    /**
     * 邮件短信渠道-初始值
     */
    private static final String EMAIL_SMS_CHANNEL_INIT_VALUE = ",475773782250774528,475773159430184960,";

    private static final Log logger = LogFactory.getLog(CfgMsgTemplateEdit.class);

    private static final String LABELEMAIL_OFFERURL = "labelemail_offerurl";

    static {
        // Maps a channel key to the flex panel that lists its template variables;
        // clearMsgTempVariablesLabelData empties both panels through this map.
        MSG_TEMPLATE_VARIABLE_FLEX_MAP.put(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY, "flexpanelap131211");
        MSG_TEMPLATE_VARIABLE_FLEX_MAP.put(MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY, "flexpanelap1312111");

        // Maps a channel key to the fixed tab page of this form that holds that channel's editor;
        // updateTsirmMessageTemplateLabel shows the pages of the listed channels and activates the
        // first one.
        MSG_TEMPLATE_FLEX_MAP.put(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY, "tabpageap");
        MSG_TEMPLATE_FLEX_MAP.put(MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY, "tabpageap1");
    }

    /**
     * 注册监听器
     */
    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);

        // The preview label and the vector icon both route to click, which opens the preview for
        // either key.
        this.addClickListeners(new String[]{"previewlbl", "vectorap"});

        //消息推送对象、招聘类型、招聘场景、消息推送场景下拉过滤
        BasedataEdit msgTemplate = this.getControl("msgreceiver");
        // The plugin itself is the F7 listener for all four basedata fields; beforeF7Select
        // dispatches on the property name and adds filters only for msgreceiver and recruscene.
        msgTemplate.addBeforeF7SelectListener(this);

        BasedataEdit recType = this.getControl("recrutype");
        recType.addBeforeF7SelectListener(this);

        BasedataEdit recScene = this.getControl("recruscene");
        recScene.addBeforeF7SelectListener(this);

        BasedataEdit msgPushScene = this.getControl("msgpushscene");
        msgPushScene.addBeforeF7SelectListener(this);

        // Tab switches matter only for scene 1080, where each tab hosts a channel child form whose
        // variable list must be reloaded.
        Tab tab = this.getView().getControl("tabap");
        tab.addTabSelectListener(this);

    }


    /**
     * 绑定数据后调用的方法.
     */
    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        // Order matters: field visibility per scene is set first, then the channel combo is loaded
        // (for scene 1080 the channel tabs are opened too) with flag false so stored receiver and
        // recruitment type values are kept, then tab pages and variable labels are refreshed
        // against the loaded channel list.
        this.updateInterviewControl();
        this.msgReceiverTypeValueInit(false);
        this.updateMessageTemplateLabel(null);
        this.updateMsgTempVariablesLabel();
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // Preset records keep recruitment type, recruitment scene and description locked, and the
        // toolbar offers no save-and-new for them.
        if (dataEntity.getBoolean("issyspreset")) {
            // 设置实体和字段不可编辑
            this.getView().setEnable(Boolean.FALSE, new String[]{"recrutype", "recruscene", "description"});

            // 隐藏工具栏"保存并新增"按钮
            this.getView().setVisible(Boolean.FALSE, new String[]{"bar_saveandnew"});
        }
        // 绑定数据之后，把实体设置为无修改状态
        this.getModel().setDataChanged(false);
    }

    /**
     * F7 输入面板 beforeF7Select
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        //获取当前操作的属性名称
        String property = beforeF7SelectEvent.getProperty().getName();
        // The cast assumes the F7 opens a list; filters added to its QFilter list narrow the rows
        // offered.
        ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        //消息推送对象F7过滤
        if ("msgreceiver".equals(property)) {
            // 获取消息推送场景值
            DynamicObject msgPushScene = getModel().getDataEntity().getDynamicObject("msgpushscene");
            // With no push scene chosen the receiver list is left unfiltered.
            if (null != msgPushScene) {
                long msgPushSceneId = msgPushScene.getLong("id");
                // Only receivers whose multi-valued pushmsgscene field contains the chosen scene
                // id are offered.
                QFilter qFilter = new QFilter("pushmsgscene.fbasedataid", "=", msgPushSceneId);
                // 消息推送场景为1030、1040时，排除消息推送对象1050
                if (Sets.newHashSet(
                        "1030",
                        "1040")
                        .contains(String.valueOf(msgPushSceneId))) {
                    // For scenes 1030 and 1040 the receiver with id 1050 is excluded as well; e.g.
                    // scene 1030 yields pushmsgscene = 1030 and id != 1050.
                    qFilter.and("id", "!=", 1050L);
                }
                formShowParameter.getListFilterParameter().getQFilters().add(qFilter);
            }
        } else if ("recruscene".equals(property)) {
            // 招聘事项场景表根据招聘事项对象进行筛选
            DynamicObject recTypeDynObj = getModel().getDataEntity().getDynamicObject("recrutype");
            QFilter qFilter;
            if (recTypeDynObj != null) {
                // Only scenes that RecruSceneService links to the chosen recruitment type are
                // offered; their ids form the in-filter.
                DynamicObject[] sceneByIdDynObj = RecruSceneService.getScenesByRecruitType(recTypeDynObj.getLong("id"));
                List<Long> ids = new ArrayList<>(sceneByIdDynObj.length);
                for (DynamicObject dynObj : sceneByIdDynObj) {
                    ids.add(dynObj.getLong("id"));
                }
                // 增加过滤条件
                qFilter = new QFilter("id", "in", ids);
            } else {
                // Without a recruitment type the filter compares the constant 1 with 1, which
                // never holds, so no scene is offered.
                qFilter = new QFilter("1", "!=", 1);
            }
            formShowParameter.getListFilterParameter().getQFilters().add(qFilter);
        }
    }

    /**
     * 绑定数据前调用
     */
    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);
        // initData runs before the org defaults, so a new record starts with the interview and
        // receiver fields hidden and optional.
        initData();

        // The opener must pass useorgId as a numeric string custom parameter; Long.valueOf throws
        // on null or non-numeric text, and this read happens for every status, not only new
        // records.
        Long useOrgId = Long.valueOf((String) this.getView().getFormShowParameter().getCustomParam("useorgId"));
        OperationStatus operationStatus = this.getView().getFormShowParameter().getStatus();
        // The entity type's string form serves as the entity name given to
        // BaseDataServiceHelper.getBdCtrlOrgs.
        String entityName = this.getModel().getDataEntity().getDataEntityType() + "";
        //设置创建组织为只读，能看得到数据
        this.getView().setEnable(Boolean.FALSE, new String[]{"createOrg"});

        //新增
        if (OperationStatus.ADDNEW.equals(operationStatus)) {
            this.getModel().setValue("createorg", useOrgId);
            long createOrgId = useOrgId;
            this.getModel().setValue("createOrg", createOrgId);
            // New records always start with control strategy "5".
            this.getModel().setValue("ctrlstrategy", "5");
            // If no control orgs are configured for this entity, org takes the creating org
            // directly; otherwise it takes the control unit from OrgServiceHelper.getCuByOrgId,
            // and a result of 0 leaves org unset.
            List<Long> bctrlStragy = BaseDataServiceHelper.getBdCtrlOrgs(entityName);
            if (bctrlStragy == null || bctrlStragy.size() == 0) {
                this.getModel().setValue("org", createOrgId);
            } else {
                long org = OrgServiceHelper.getCuByOrgId(createOrgId);
                if (org != 0) {
                    this.getModel().setValue("org", org);
                }
            }
        }
    }

    /**
     * tab选中事件
     *
     * @param tabSelectEvent Tab选中事件的详细信息
     */
    @Override
    public void tabSelected(TabSelectEvent tabSelectEvent) {
        // 场景为1080时，刷新当前标签页的变量节点
        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        // Only scene 1080 has per-channel tab forms; other scenes keep their variables on this
        // form and ignore tab switches.
        if ((null != msgPushSceneDyn) && "1080".equals(msgPushSceneDyn.getString("id"))) {
            DynamicObject msgRecvTypeDyn = getModel().getDataEntity().getDynamicObject("msgreceiver");
            // 若业务对象不为空
            if (!HRObjectUtils.isEmpty(msgRecvTypeDyn)) {
                // 切换标签页，每个标签页有节点变量
                this.updateTsrscMsgTempVariablesLabel(msgPushSceneDyn, msgRecvTypeDyn);
            }
        }
    }

    /**
     * 界面打开时处理【标题】 openForm
     */
    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        super.preOpenForm(args);
        // The cast relies on the form being opened as a bill.
        BillShowParameter showParameter = (BillShowParameter) args.getFormShowParameter();
        // 新增时，控制标题
        if (OperationStatus.ADDNEW == showParameter.getStatus()) {
            // Only new records get this caption; other statuses keep the default one.
            showParameter.setCaption(ResManager.loadKDString("新增消息模板", "CfgMsgTemplateTreeList_2", "tsc-tsrbd-formplugin"));
        }
    }

    /**
     * 新增时初始化控件
     */
    private void initData() {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        OperationStatus status = formShowParameter.getStatus();
        // Only new records are affected; for an existing record the field states come from
        // updateInterviewControl in afterBindData.
        if (OperationStatus.ADDNEW == status) {

            MulComboEdit mulComboEditInterviewCategory = (MulComboEdit) this.getView().getControl("intvcategorylist");
            MulComboEdit mulComboEditInterviewMethod = (MulComboEdit) this.getView().getControl("intvmethodlist");
            BasedataEdit recruitType = this.getControl("recrutype");

            // Fields stay optional and hidden until a push scene is chosen; updateInterviewControl
            // later shows them and sets must-input again per scene.
            recruitType.setMustInput(false);
            mulComboEditInterviewMethod.setMustInput(false);
            mulComboEditInterviewCategory.setMustInput(false);
            this.getView().setVisible(Boolean.FALSE, new String[]{"recrutyplist", "msgreceiver", "description",
                    "intvcategorylist", "intvmethodlist", "sendtype"});
        }
    }

    /**
     * tsirm 多选下拉初始化
     */
    private void initTsirmMultiCombo() {
        //消息渠道
        DynamicObject[] channelObjects = CfgMsgTemplateHelper.queryMsgChannels(
                CfgMsgFormService.getChannelListId(EMAIL_SMS_CHANNEL_INIT_VALUE));
        // Channel options come from the fixed EMAIL_SMS_CHANNEL_INIT_VALUE id list, so every
        // non-1080 scene is offered the same channels.
        CfgMsgFormService.loadComboItemsInMultiComboEdit(getView(), channelObjects, "msgchannellist");

        // All of those channels are selected each time this runs, replacing any stored choice; the
        // value keeps the leading and trailing commas of the constant.
        this.getModel().setValue("msgchannellist", EMAIL_SMS_CHANNEL_INIT_VALUE);
        // The text "false" is what updateInterviewControl writes into an empty emailtheme for
        // scene 1080; on this path it is turned back into null.
        if ("false".equals(this.getModel().getValue("emailtheme"))) {
            this.getModel().setValue("emailtheme", null);
        }
        //面试类别
        DynamicObject[] interviewCategoryObjects = CfgMsgTemplateHelper.queryBaseData(
                CfgMsgTemplateConstants.INTERVIEW_CATEGORY_ENTITY);
        // Interview category options list every record of the interview category entity.
        CfgMsgFormService.loadComboItemsInMultiComboEdit(getView(), interviewCategoryObjects, "intvcategorylist");
        //面试方式
        DynamicObject[] interviewMethodObjects = CfgMsgTemplateHelper.queryBaseData(
                CfgMsgTemplateConstants.INTERVIEW_METHOD_ENTITY);
        //过滤掉面试方式AI(id: 1030)
        DynamicObject[] removeAiDynamicObjects = Arrays.stream(interviewMethodObjects)
                .filter(interviewCategoryObject -> interviewCategoryObject.getLong("id") != 1030L)
                .toArray(DynamicObject[]::new);
        // Interview method options exclude the record with id 1030.
        CfgMsgFormService.loadComboItemsInMultiComboEdit(getView(), removeAiDynamicObjects, "intvmethodlist");

    }


    /**
     * tsrs multi combo
     */
    private void initTsrscMultiCombo() {
        //tsrs 消息模版-消息渠道
        OperationStatus status = this.getView().getFormShowParameter().getStatus();

        // channelListStr ends up as the comma-joined ids of the channels to select and open as
        // tabs; both branches below set it.
        String channelListStr = null;
        // The full channel list from queryCfgMsgChannels(null) is used as the options for a fresh
        // record and as the reference that stored channels are checked against.
        DynamicObject[] fullChannelObjects = CfgMsgTemplateHelper.queryCfgMsgChannels(null);
        // 判断是否为复制单据新增
        boolean isCopy = this.getView().getFormShowParameter().getCustomParams().containsKey("iscopy");
        // 新增单据且为非复制
        if (OperationStatus.ADDNEW.equals(status) && !isCopy) {
            // A fresh record (new and not a copy) selects every channel in the full list and
            // offers exactly those as options.
            DynamicObject[] dyns = fullChannelObjects;
            channelListStr = Arrays.stream(dyns).map(
                    c -> c.getString("id")).collect(Collectors.joining(","));

            CfgMsgFormService.loadComboItemsInMultiComboEdit(getView(), dyns, "msgchannellist");
        } else {
            // Otherwise the stored msgchannellist drives the selection; a copy reads those
            // channels through queryCfgMsgChannels and an existing record through
            // queryMsgChannels.
            List<Long> channelListId = CfgMsgFormService.getChannelListId(
                    this.getModel().getDataEntity().getString("msgchannellist"));
            DynamicObject[] channelObjects;
            if (isCopy) {
                channelObjects = CfgMsgTemplateHelper.queryCfgMsgChannels(channelListId);
            } else {
                channelObjects = CfgMsgTemplateHelper.queryMsgChannels(channelListId);
            }
            // Copied into a list so options from the full list can be appended below.
            List<DynamicObject> channelList = new ArrayList<>(16);
            for (DynamicObject channelObject : channelObjects) {
                channelList.add(channelObject);
            }

            String channelStr = channelList.stream().map(c -> c.getString("id")).collect(Collectors.joining(","));
            String fullChannelListStr = Arrays.stream(fullChannelObjects).map(
                    c -> c.getString("id")).collect(Collectors.joining(","));
            // Stored channels whose id is not found in the comma-joined full list keep their
            // option but get the localized invalid suffix added to their name; the check is a
            // substring test on that string.
            String efficacy = ResManager.loadKDString("(失效)", "CfgMsgTemplateEdit_2", "tsc-tsrbd-formplugin");
            for (DynamicObject channelObject : channelList) {
                if (!fullChannelListStr.contains(channelObject.getString("id"))) {
                    channelObject.set("name", channelObject.getString("name") + efficacy);
                }
            }
            // Channels from the full list not yet stored are appended as further options, so
            // stored channels come first; e.g. stored 2 with full list 1,2 gives options 2,1.
            for (DynamicObject fullChannelObject : fullChannelObjects) {
                if (!channelStr.contains(fullChannelObject.getString("id"))) {
                    channelList.add(fullChannelObject);
                }
            }
            DynamicObject[] dyns = channelList.toArray(new DynamicObject[0]);
            CfgMsgFormService.loadComboItemsInMultiComboEdit(getView(), dyns, "msgchannellist");
            // Only the stored channels are selected; appended options stay unselected.
            channelListStr = channelStr;
        }
        // For an existing record or a copy with no entry rows yet, convertEntry moves the flat
        // smstemplate, email rich text and theme fields into two entry rows, from which createTab
        // then reads each channel's content.
        if ((!OperationStatus.ADDNEW.equals(status)
                || this.getView().getFormShowParameter().getCustomParams().containsKey("iscopy"))
                && 0 == this.getModel().getDataEntity(true).getDynamicObjectCollection(
                "entryentity").size()) {
            convertEntry();
        }

        // The selected ids are turned back into channel records so handleNotificationTemplate can
        // open one tab per channel.
        List<Long> ids = Arrays.stream(channelListStr.split(",")).map(
                str -> Long.valueOf(str)).collect(Collectors.toList());

        this.handleNotificationTemplate(CfgMsgTemplateHelper.queryMsgChannels(ids));

        // beginInit and endInit set msgchannellist without firing propertyChanged, which would
        // otherwise run changeTsrscTab and open or close tabs again; updateView then pushes the
        // value to the client.
        this.getModel().beginInit();
        this.getModel().setValue("msgchannellist", channelListStr);
        this.getModel().endInit();
        this.getView().updateView("msgchannellist");

        // Runs after the tabs exist, because it activates the tab of the first selected channel by
        // its page id.
        this.updateTsrscMessageTemplateLabel();

    }

    /**
     * Rebuilds entryentity as exactly two rows from the form's single-channel fields: one keyed to
     * the email channel with category "email", theme and rich text, and one keyed to the SMS
     * channel with category "shortMsg" and the SMS text. The rows are written inside beginInit and
     * endInit so no change events fire.
     */
    private void convertEntry() {
        // 短信内容
        Object smsTemplate = this.getModel().getDataEntity().getString("smstemplate");
        Object emailRichText = this.getModel().getDataEntity().getString("emailrichtextfd_tag");
        Object emailTheme = this.getModel().getDataEntity().getString("emailtheme");

        AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
        model.beginInit();
        TableValueSetter setter = new TableValueSetter();
        setter.addField("channelid", new Object[0]);
        setter.addField("category", new Object[0]);
        setter.addField("emailtitle", new Object[0]);
        setter.addField("emailtempcontext", new Object[0]);
        setter.addField("smstempcontext", new Object[0]);
        setter.addRow(new Object[]{MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY, "email", emailTheme, emailRichText, null});
        setter.addRow(new Object[]{MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY, "shortMsg", null, null, smsTemplate,});
        // Existing rows are deleted first, so the entry holds exactly these two rows afterwards.
        model.deleteEntryData("entryentity");
        model.batchCreateNewEntryRow("entryentity", setter);
        model.endInit();
        this.getView().updateView("entryentity");
    }

    /**
     * click
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // The source is cast to Control: a registered click control or a Vector created in
        // onGetControl.
        Control control = (Control) evt.getSource();
        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        // Scene 1080 previews across its channel tabs; every other case, including no scene, goes
        // to the single-form handler, which also handles variable labels.
        if ((null != msgPushSceneDyn) && "1080".equals(msgPushSceneDyn.getString("id"))) {
            this.tsrscClick(control);
        } else {
            this.tsrimClick(control, msgPushSceneDyn);
        }
    }


    /**
     * getControl 获取插件所在页面中的指定控件onGetControl
     */
    @Override
    public void onGetControl(OnGetControlArgs args) {
        String key = args.getKey();
        // Every control key starting with "label" is served as a new Vector registered to this
        // plugin, so clicks on generated variable labels reach click and then the labelemail_ and
        // labelsms_ branches of tsrimClick.
        if (key.startsWith("label")) {
            Vector vector = new Vector();
            vector.setKey(key);
            vector.setView(this.getView());
            vector.addClickListener(this);
            args.setControl(vector);
        }
    }

    /**
     * tsrim点击事件处理
     *
     * @param control          组件
     * @param msgPushSceneDyn 消息推送场景
     */
    private void tsrimClick(Control control, DynamicObject msgPushSceneDyn) {
        if ("previewlbl".equals(control.getKey()) || "vectorap".equals(control.getKey())) {
            // Preview data is handed to the preview form through the app cache
            // tsc_tsrbd_msgtemplate; slidePreviewForm opens it after all keys are written.
            IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            customParams.put("URL_REPLACE_FLAG", Boolean.FALSE);
            CfgMessageParser emailMessageParser = new EmailMessageParser();
            RichTextEditor emailRichText = this.getView().getControl("emailrichtext");
            // Content over 100000 characters stops the preview with an error before anything is
            // cached.
            if (ObjectUtils.isNotEmpty(emailRichText.getText()) && emailRichText.getText().length() > 100000) {
                this.getView().showErrorNotification(
                        ResManager.loadKDString("邮件模板内容不能超过100000个字符", "CfgMsgTemplateEdit_0", "tsc-tsrbd-formplugin"));
                return;
            }
            String emailTemplate = emailRichText.getText();

            // A blank editor falls back to the text setRichTextClickLabel cached under this page
            // id when the first variable went into an empty editor.
            if (HRStringUtils.isBlank(emailTemplate)) {
                emailTemplate = this.getView().getPageCache().get(this.getView().getPageId());
            }
            customParams.put("emailtheme", this.getModel().getDataEntity().getString("emailtheme"));
            customParams.put("URL_REPLACE_FLAG", Boolean.FALSE);
            // The parser receives the template together with the custom params, which now carry
            // emailtheme and the URL flag.
            String emailContent = emailMessageParser.parseMessage(emailTemplate, customParams, null);
            iAppCache.put("emailtemplate", emailContent);
            iAppCache.put("msgchannellist", this.getModel().getDataEntity().getString("msgchannellist"));
            iAppCache.put("smstemplate", this.getModel().getDataEntity().getString("smstemplate"));
            // The key of the current tab is passed to the preview as pagenumber.
            String currentTab = ((Tab)this.getView().getControl("tabap")).getCurrentTab();
            iAppCache.put("pagenumber", currentTab);
            CfgMsgFormService.slidePreviewForm(this.getView(), CfgMsgTemplateConstants.MSG_TEMPLATE_ENTITY);
        }
        // 点击邮件变量标签，将变量插入邮件模板
        else if (control.getKey().startsWith("labelemail_")) {
            // The variable field is the key after its first "_": "labelemail_cand_name" looks up
            // "cand_name". The first matching variable's name is inserted.
            String[] splitString = control.getKey().split("_", 2);
            // Variables are looked up by field and by the current push scene's id.
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryVariablesNameByField(splitString[1], msgPushSceneDyn.getLong("id"));
            // The name is wrapped in braces and inserted at the editor's cursor by
            // setRichTextClickLabel.
            setRichTextClickLabel(dynamicObjects[0].getString("name"));
        }
        // 点击短信变量标签，将变量追加到短信模板
        else if (control.getKey().startsWith("labelsms_")) {
            // Same split as the email branch: "labelsms_x" looks up field "x", but the
            // brace-wrapped name is appended to the end of smstemplate instead of inserted at the
            // cursor.
            String[] splitString = control.getKey().split("_", 2);
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryVariablesNameByField(splitString[1], msgPushSceneDyn.getLong("id"));
            setMultiTextClickLabel(dynamicObjects[0].getString("name"), "smstemplate");


        }
    }

    /**
     * tsrsc点击事件处理
     *
     * @param control 组件
     */
    private void tsrscClick(Control control) {
        if ("previewlbl".equals(control.getKey()) || "vectorap".equals(control.getKey())) {
            String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
            // Without selected channels there are no tabs to preview.
            if (HRStringUtils.isEmpty(msgChannelList)) {
                return;
            }
            // 根据Tab页ID获取模板对象
            JSONArray jsonArray = new JSONArray();
            // CHANNEL_PAGE_JSON maps each channel id to the page id of its child tab form, as
            // written by buildChannelsTabs.
            JSONObject pageJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON"));
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryMsgChannels(CfgMsgFormService.getChannelListId(msgChannelList));
            IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            // The entity is read with entry data included, so tabs that have not loaded can fall
            // back to their stored content.
            DynamicObjectCollection entryEntity = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
            for (DynamicObject dyn : dynamicObjects) {
                IFormView tabView;
                HashMap<String, Object> map = new HashMap<>(3);
                // Each selected channel contributes one preview item, in the order
                // queryMsgChannels returns them.
                tabView = this.getView().getView(pageJson.getString(dyn.getString("id")));

                // 标签页未加载时，从分录中取模板内容
                if (HRStringUtils.isEmpty(tabView.getPageCache().get("category"))) {
                    // A tab whose page cache has no category has not loaded its form, so content
                    // comes from the entry row with the same channel id; a channel without a
                    // matching row adds an empty map.
                    for (DynamicObject entry : entryEntity) {
                        if (dyn.getString("id").equals(entry.getString("channelid"))) {
                            // Email content is parsed with the row's title as emailtheme, SMS
                            // content is passed as stored, and any other category gets null
                            // content.
                            if ("email".equals(dyn.getString("category"))) {
                                customParams.put("emailtheme", entry.getString("emailtitle"));
                                CfgMessageParser emailMessageParse = new EmailMessageParser();
                                String emailContent = emailMessageParse.parseMessage(entry.getString("emailtempcontext"), customParams, null);
                                map.put("content", emailContent);
                            } else if ("shortMsg".equals(dyn.getString("category"))) {
                                map.put("content", entry.getString("smstempcontext"));
                            } else {
                                map.put("content", null);
                            }
                            map.put("tabName", dyn.getString("name"));
                            map.put("category", dyn.getString("category"));
                            break;
                        }
                    }
                } else {
                    // A loaded tab supplies live values: the email tab's theme field and rich text
                    // editor, or the SMS tab's smstemplate value; mobileApp items carry no
                    // content.
                    if ("email".equals(dyn.getString("category"))) {
                        customParams.put("emailtheme", tabView.getModel().getDataEntity().getString("emailtheme"));
                        CfgMessageParser emailMessageParse = new EmailMessageParser();
                        RichTextEditor emailRichText = tabView.getControl("emailrichtext");
                        String emailTemplate = emailRichText.getText();
                        String emailContent = emailMessageParse.parseMessage(emailTemplate, customParams, null);
                        map.put("content", emailContent);
                        map.put("category", "email");
                    } else if ("shortMsg".equals(dyn.getString("category"))) {
                        String smsContent = String.valueOf(tabView.getModel().getValue("smstemplate"));
                        map.put("content", smsContent);
                        map.put("category", "shortMsg");
                    } else if ("mobileApp".equals(dyn.getString("category"))) {
                        map.put("category", "mobileApp");
                        map.put("content", null);
                    }
                    map.put("tabName", dyn.getString("name"));
                }

                jsonArray.add(map);
            }
            // The whole list is cached as tabItems before the second preview entity is opened.
            iAppCache.put("tabItems", jsonArray);
            CfgMsgFormService.slidePreviewForm(this.getView(), CfgMsgTemplateConstants.MSG_TEMPLATE_ENTITY2);
        }
    }


    /**
     * Specific handlers run first; then any change to scene, receiver, channel list or interview
     * method reloads the variable labels, so the labels see the fields those handlers just reset.
     */
    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String propertyName = args.getProperty().getName();
        switch (propertyName) {
            case "msgpushscene":
                this.msgSceneValueChange();
                break;
            case "recrutype":
                this.recTypeValueChange();
                break;
            case "msgchannellist":
                // Passing args lets scene 1080 compare the old and new channel lists and open or
                // close only the affected tabs.
                this.updateMessageTemplateLabel(args);
                break;
            default:
                break;
        }
        if ("msgpushscene".equals(propertyName) || "msgreceiver".equals(propertyName)
                || "msgchannellist".equals(propertyName) || "intvmethodlist".equals(propertyName)) {
            this.msgSceneAndMsgRecvTypeValueChange();
        }
    }

    /**
     * Handles a new push scene. Clearing the scene resets the interview fields and the channel
     * list only. A scene other than 1080 closes any channel tabs left from 1080; then interview
     * fields, channel combo and receiver are set up again with flag true, so dependent values are
     * cleared, and the SMS text and email editor are emptied.
     */
    private void msgSceneValueChange() {
        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        if (null == msgPushSceneDyn) {
            this.updateInterviewControl();
            // This setValue fires propertyChanged for msgchannellist, and with no scene
            // updateMessageTemplateLabel hides the template tab area.
            this.getModel().setValue("msgchannellist", null);
            return;
        }

        if (!"1080".equals(msgPushSceneDyn.getString("id"))) {
            this.closeTab();
        }
        this.updateInterviewControl();
        this.msgReceiverTypeValueInit(true);
        this.getModel().setValue("smstemplate", null);
        RichTextEditor emailRichText = this.getView().getControl("emailrichtext");
        emailRichText.setText(null);

    }

    /**
     * Recruitment scene options depend on the recruitment type (see beforeF7Select), so the scene
     * field is enabled only with a type and is cleared on every type change.
     */
    private void recTypeValueChange() {
        DynamicObject dynamicObject = this.getModel().getDataEntity().getDynamicObject("recrutype");
        if (dynamicObject == null) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"recruscene"});
        } else {
            this.getView().setEnable(Boolean.TRUE, new String[]{"recruscene"});
        }

        this.getModel().setValue("recruscene", null);
    }

    /**
     * Sets up the channel combo and the scene-dependent fields for the current push scene. flag is
     * true from msgSceneValueChange and false from afterBindData; only when true are the receiver
     * and, for scene 1080, the recruitment type cleared.
     */
    private void msgReceiverTypeValueInit(boolean flag) {
        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        if (msgPushSceneDyn == null) {
            ((MulComboEdit) this.getView().getControl("msgchannellist")).setComboItems(null);
            // With no scene, both the channel options and the selected value are emptied.
            this.getModel().setValue("msgchannellist", null);
            return;
        }
        String msgSceneNumber = msgPushSceneDyn.getString("id");
        BasedataEdit recruitType = this.getControl("recrutype");
        if ("1080".equals(msgSceneNumber)) {
            // Scene 1080 hides the three fixed tab pages, since its channels are shown as dynamic
            // tab forms instead.
            this.getView().setVisible(Boolean.FALSE, new String[]{"tabpageap", "tabpageap1", "tabpageap2"});
            this.initTsrscMultiCombo();
        } else {
            // Dynamic tabs left from scene 1080 are closed before the fixed channel list is
            // loaded.
            closeTab();
            this.initTsirmMultiCombo();
        }
        // The attachment panel is shown for scenes 1080 through 1130 in steps of ten and hidden
        // for all others.
        if (Arrays.asList("1080", "1090", "1100", "1110", "1120", "1130")
                .contains(msgSceneNumber)) {
            this.getView().setVisible(Boolean.TRUE, new String[]{"attachmentpanelap"});
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"attachmentpanelap"});
        }
        this.getView().setEnable(Boolean.TRUE, new String[]{"msgchannellist"});
        //新增
        if (OperationStatus.ADDNEW == this.getView().getFormShowParameter().getStatus()) {
            // The receiver is cleared only for new records and only when flag is set.
            if (flag) {
                this.getModel().setValue("msgreceiver", null);
            }
        }

        // Recruitment type by scene: 1080 shows and requires it and clears it when flag is set;
        // 1020, 1030 and 1040 show and require it and always set it to id 1030; every other scene
        // hides type and recruitment scene and clears both.
        if (Objects.equals("1080", msgSceneNumber)) {
            this.getView().setVisible(Boolean.TRUE, new String[]{"recrutype"});
            this.getView().setVisible(Boolean.TRUE, new String[]{"recruscene"});

            recruitType.setMustInput(true);
            if (flag) {
                this.getModel().setValue("recrutype", null);
            }

        } else if (Sets.newHashSet("1020", "1030", "1040").contains(msgSceneNumber)) {
            this.getView().setVisible(Boolean.TRUE, new String[]{"recrutype"});
            this.getView().setVisible(Boolean.TRUE, new String[]{"recruscene"});

            recruitType.setMustInput(true);
            // This setValue fires recTypeValueChange, which enables and clears recruscene.
            this.getModel().setValue("recrutype", 1030L);
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"recrutype"});
            this.getView().setVisible(Boolean.FALSE, new String[]{"recruscene"});

            recruitType.setMustInput(false);
            this.getModel().setValue("recrutype", null);
            this.getModel().setValue("recruscene", null);
        }

    }

    /**
     * 处理消息渠道
     *
     * @param channelObjects 消息渠道
     */
    private void handleNotificationTemplate(DynamicObject[] channelObjects) {
        // An empty channel array leaves existing tabs as they are; otherwise all tabs are closed
        // and rebuilt from the given channels.
        if (HRObjectUtils.isEmpty(channelObjects)) {
            return;
        }
        closeTab();
        buildChannelsTabs(channelObjects);

    }

    /**
     * 关闭TAB
     */
    private void closeTab() {
        // Each page id in CHANNEL_PAGE_JSON that still has a view is closed, and sendFormAction
        // pushes the close to the client; the map is then removed from the cache, while
        // CHANNEL_NAME_JSON and CHANNEL_TYPE_JSON stay.
        JSONObject pageJson = com.alibaba.fastjson.JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON"));
        if (null != pageJson) {
            for (Map.Entry<String, Object> entry : pageJson.entrySet()) {
                if (null != this.getView().getView(String.valueOf(entry.getValue()))) {
                    this.getView().getView(String.valueOf(entry.getValue())).close();
                    this.getView().sendFormAction(this.getView().getView(String.valueOf(entry.getValue())));
                }
            }
        }
        this.getView().getPageCache().remove("CHANNEL_PAGE_JSON");
    }


    /**
     * create tabs according to channel
     *
     * @param channelObjects channelObjects
     */
    private void buildChannelsTabs(DynamicObject[] channelObjects) {
        // 使用JSON存储发送渠道信息，数据结构为 渠道ID,标签页ID
        JSONObject channelPageJson = null != this.getView().getPageCache().get("CHANNEL_PAGE_JSON") ? JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON")) : new JSONObject();
        // 使用JSON存储发送渠道信息，数据结构为 渠道ID,渠道名称
        JSONObject channelNameJson = null != this.getView().getPageCache().get("CHANNEL_NAME_JSON") ? JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_NAME_JSON")) : new JSONObject();
        // 使用JSON存储发送渠道信息，数据结构为 渠道ID,渠道类型
        JSONObject channelTypeJson = null != this.getView().getPageCache().get("CHANNEL_TYPE_JSON") ? JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_TYPE_JSON")) : new JSONObject();

        // 获取消息接收对象与消息场景
        DynamicObject receiverObject = this.getModel().getDataEntity(false).getDynamicObject("msgreceiver");
        // A null receiver or scene is passed on as a null custom parameter.
        Long msgReceiverType = null != receiverObject ? receiverObject.getLong("id") : null;
        DynamicObject pushSceneObject = this.getModel().getDataEntity(false).getDynamicObject("msgpushscene");
        Long msgSceneTypeId = null != pushSceneObject ? pushSceneObject.getLong("id") : null;
        // The current channel list string is passed to every child form.
        String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
        // 根据短信或邮件动态打开子标签页
        for (DynamicObject channelObject : channelObjects) {
            // Name and category are recorded per channel id; efficacyChannel later reads the name
            // and buildTsrscEntry the category.
            channelNameJson.put(channelObject.getString("id"), channelObject.getString("name"));
            channelTypeJson.put(channelObject.getString("id"), channelObject.getString("category"));
            // Only category "email" opens the email form; every other category, mobileApp
            // included, opens the SMS form.
            if ("email".equals(channelObject.getString("category"))) {
                this.createTab("tsrbd_cfgemailtemplate", channelObject, channelPageJson, msgReceiverType, msgSceneTypeId, msgChannelList);
            } else {
                this.createTab("tsrbd_cfgsmstemplate", channelObject, channelPageJson, msgReceiverType, msgSceneTypeId, msgChannelList);
            }
        }
        // The maps are merged with what the cache already held, so a call for one new channel adds
        // to the existing tab map instead of replacing it.
        this.getView().getPageCache().put("CHANNEL_NAME_JSON", channelNameJson.toString());
        this.getView().getPageCache().put("CHANNEL_TYPE_JSON", channelTypeJson.toString());
        this.getView().getPageCache().put("CHANNEL_PAGE_JSON", channelPageJson.toString());
    }

    /**
     * 创建Tab
     *
     * @param formId         formId
     * @param channelObject  channelObject
     * @param pageJson       pageJson
     * @param msgReceiverType    msgReceiverType
     * @param msgSceneTypeId msgSceneTypeId
     * @param msgChannelList msgChannelList
     */
    private void createTab(String formId, DynamicObject channelObject, JSONObject pageJson, Long msgReceiverType,
                           Long msgSceneTypeId, String msgChannelList) {
        // The new parameter's page id is recorded before showing, so pageJson links the channel id
        // to the child view later found through getView(pageId).
        FormShowParameter parameter = new FormShowParameter();
        String pageId = parameter.getPageId();
        pageJson.put(channelObject.getString("id"), pageId);
        // 系统预置数据以查看状态打开
        parameter.setStatus(this.getModel().getDataEntity().getBoolean("issyspreset") ? OperationStatus.VIEW : OperationStatus.EDIT);
        parameter.setFormId(formId);
        // NewTabPage with target key tabap opens the child form as a tab inside this form's tab
        // container.
        parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
        parameter.getOpenStyle().setTargetKey("tabap");
        String suffix = ResManager.loadKDString("模版配置", "CfgMsgTemplateEdit_3", "tsc-tsrbd-formplugin");
        parameter.setCaption(channelObject.getString("name") + suffix);

        // The child form gets its category, scene, receiver and channel list through these custom
        // parameters.
        parameter.setCustomParam("category", channelObject.getString("category"));
        parameter.setCustomParam("msgSceneType", msgSceneTypeId);
        parameter.setCustomParam("msgReceiverType", msgReceiverType);
        parameter.setCustomParam("msgchannellist", msgChannelList);

        // 获取发出渠道content
        DynamicObjectCollection entryentity = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        // Stored content of the entry row for this channel is handed over as initial values; a
        // channel with no entry row opens empty.
        for (DynamicObject entry : entryentity) {
            if (channelObject.getLong("id") == entry.getLong("channelid")) {
                parameter.setCustomParam("smstemplate", entry.getString("smstempcontext"));
                parameter.setCustomParam("emailrichtext", entry.getString("emailtempcontext"));
                parameter.setCustomParam("emailtheme", entry.getString("emailtitle"));
                break;
            }
        }
        this.getView().showForm(parameter);
    }

    private void msgSceneAndMsgRecvTypeValueChange() {
        this.updateMsgTempVariablesLabel();

    }

    /**
     * 短信、邮件隐藏控制
     */
    private void hideOrShowMsg() {
        // 消息对象
        DynamicObject receiver = getModel().getDataEntity().getDynamicObject("msgreceiver");
        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        if (msgPushSceneDyn == null) {
            return;
        }
        String msgSceneNumber = msgPushSceneDyn.getString("id");

        // For scenes 1020, 1030 and 1040, receiver 1040 hides the SMS tab page. Every other
        // combination shows it while SMS is among the channels.
        if (Sets.newHashSet("1020", "1030", "1040").contains(msgSceneNumber)
                && receiver != null
                && receiver.getLong("id") == 1040L) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"tabpageap1"});
        } else if (StringUtils.contains(this.getModel().getDataEntity().getString("msgchannellist"), String.valueOf(MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY))) {
            this.getView().setVisible(Boolean.TRUE, new String[]{"tabpageap1"});
        }
    }

    /**
     * Shows the template tab area for the current scene and channel list. args is null when called
     * from afterBindData and set when msgchannellist changed, and only a real change opens or
     * closes scene 1080 tabs and toggles the receiver.
     */
    private void updateMessageTemplateLabel(PropertyChangedArgs args) {

        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        if (msgPushSceneDyn == null) {
            // No scene hides the whole tab area, including all three fixed pages and flexpanelap2.
            this.getView().setVisible(Boolean.FALSE, new String[]{"tabap", "tabpageap", "tabpageap1", "tabpageap2", "flexpanelap2"});
        } else {
            String msgSceneNumber = msgPushSceneDyn.getString("id");
            if ("1080".equals(msgSceneNumber)) {
                String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
                if (msgChannelList == null || HRStringUtils.isEmpty(msgChannelList)) {
                    // When the last channel is removed, its tab is closed through changeTsrscTab
                    // and the receiver is cleared and disabled until a channel is selected again.
                    if (null != args) {
                        this.changeTsrscTab(args);
                        this.getView().getModel().setValue("msgreceiver", null);
                        this.getView().setEnable(Boolean.FALSE, new String[]{"msgreceiver"});
                    }
                    this.getView().getPageCache().put("CHANNEL_PAGE_JSON", null);
                    this.getView().setVisible(Boolean.FALSE, new String[]{"tabap", "flexpanelap2"});
                } else {
                    if (null != args) {
                        this.changeTsrscTab(args);
                        this.updateTsrscMessageTemplateLabel();
                        this.getView().setEnable(Boolean.TRUE, new String[]{"msgreceiver"});
                    }
                }
            } else {
                // Other scenes reload variables on this form, show the fixed pages of the listed
                // channels, then put the saved email body back into the editor.
                DynamicObject msgReceiver = this.getView().getModel().getDataEntity().getDynamicObject("msgreceiver");
                this.updateTsirmMsgTempVariablesLabel(msgPushSceneDyn, msgReceiver);
                this.updateTsirmMessageTemplateLabel();
                RichTextEditor emailRichText = this.getView().getControl("emailrichtext");
                String emailRichTextString = this.getModel().getDataEntity().getString("emailrichtextfd_tag");
                emailRichText.setText(emailRichTextString);
            }
        }

    }

    /**
     * 模版节点变更
     *
     * @param args 属性事件参数
     */
    private void changeTsrscTab(PropertyChangedArgs args) {
        // Only the first change row is used; old and new values are comma-joined id lists, null
        // taken as empty. Example: old ",1,2," and new ",2,3," opens a tab for 3 and closes the
        // tab for 1, and the empty pieces from the outer commas are skipped.
        ChangeData changeData = args.getChangeSet()[0];
        List<String> newNotifications = null == changeData.getNewValue() ? new ArrayList<>() : Arrays.asList(String.valueOf(changeData.getNewValue()).split(","));
        List<String> oldNotifications = null == changeData.getOldValue() ? new ArrayList<>() : Arrays.asList(String.valueOf(changeData.getOldValue()).split(","));

        DynamicObjectCollection entryEntity = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");

        for (String newNotification : newNotifications) {
            if (!HRStringUtils.isEmpty(newNotification) && !oldNotifications.contains(newNotification)) {
                // Each added id is checked against the channel list; if it is not found,
                // efficacyChannel restores the old selection and the method returns without
                // handling further ids or closing any tabs.
                DynamicObject[] newDynamicObjects = CfgMsgTemplateHelper.queryCfgMsgChannels(Collections.singletonList(Long.valueOf(newNotification)));
                if (0 == newDynamicObjects.length) {
                    this.efficacyChannel(oldNotifications, newNotification);
                    return;
                }
                AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
                model.beginInit();
                TableValueSetter setter = new TableValueSetter();
                setter.addField("channelid", new Object[0]);
                setter.addField("category", new Object[0]);
                setter.addField("emailtitle", new Object[0]);
                setter.addField("emailtempcontext", new Object[0]);
                setter.addField("smstempcontext", new Object[0]);

                for (DynamicObject entry : entryEntity) {
                    // A row for the added channel is staged only if some existing entry row has
                    // the same category; the staged row starts with empty title and contents.
                    if (entry.getString("category").equals(newDynamicObjects[0].getString("category"))) {
                        setter.addRow(new Object[]{newDynamicObjects[0].getLong("id"), newDynamicObjects[0].getString("category"), "", "", "",});
                        break;
                    }
                }

                // The staged rows are created inside beginInit and endInit; then only the added
                // channel's tab is built, merging into the cached tab map.
                model.batchCreateNewEntryRow("entryentity", setter);
                model.endInit();
                this.getView().updateView("entryentity");
                this.buildChannelsTabs(newDynamicObjects);
            }
        }
        // Each removed id closes its tab form and pushes the close to the client.
        for (String oldNotification : oldNotifications) {
            if (!newNotifications.contains(oldNotification) && !HRStringUtils.isEmpty(oldNotification)) {
                JSONObject pageJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON"));
                if (null != this.getView().getView(pageJson.getString(oldNotification))) {
                    this.getView().getView(pageJson.getString(oldNotification)).close();
                    this.getView().sendFormAction(this.getView().getView(pageJson.getString(oldNotification)));
                    pageJson.remove(oldNotification);
                }
            }
        }
    }

    /**
     * Rejects a newly selected channel that is no longer in the channel list. It names the channel
     * in a tip from CHANNEL_NAME_JSON, rebuilds the combo options from the cached "comboItem" map
     * without that id, and resets msgchannellist to the old ids without change events; e.g. old
     * value ",1,2," is split and joined back as ",1,2". The cached map is saved again without that
     * id.
     */
    private void efficacyChannel(List<String> oldNotifications, String newNotification) {
        JSONObject nameJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_NAME_JSON"));
        this.getView().showTipNotification(ResManager.loadKDString("{0}渠道已失效，请重新选择.", "CfgMsgTemplateEdit_5", "tsc-tsrbd-formplugin", nameJson.getString(newNotification)));
        JSONObject comboItemJson = JSONObject.parseObject(this.getView().getPageCache().get("comboItem"));
        List<ComboItem> items = new ArrayList<>(16);
        String efficacyNotification = "";
        for (Map.Entry<String, Object> entry : comboItemJson.entrySet()) {
            if (!entry.getKey().equals(newNotification)) {
                items.add(new ComboItem(new LocaleString(entry.getValue().toString()), entry.getKey()));
            } else {
                efficacyNotification = entry.getKey();
            }
        }
        // If every option would be removed, the combo keeps its current options.
        if (!items.isEmpty()) {
            ((MulComboEdit) this.getControl("msgchannellist")).setComboItems(items);
        }
        this.getModel().beginInit();
        this.getModel().setValue("msgchannellist", StringUtils.join(oldNotifications.toArray(), ","));
        this.getModel().endInit();
        this.getView().updateView("msgchannellist");
        comboItemJson.remove(efficacyNotification);
        this.getView().getPageCache().put("comboItem", comboItemJson.toString());
    }


    /**
     * Makes the tab area visible and activates the tab of the first non-empty id in
     * msgchannellist, found through CHANNEL_PAGE_JSON; e.g. ",7,9," activates the page of channel
     * 7. An empty list hides the area again.
     */
    private void updateTsrscMessageTemplateLabel() {
        JSONObject pageJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON"));
        this.getView().setVisible(Boolean.TRUE, new String[]{"tabap", "flexpanelap2"});
        String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
        if (msgChannelList != null && !HRStringUtils.isEmpty(msgChannelList)) {
            String[] msgChannels = msgChannelList.split(",");
            Tab tab = this.getControl("tabap");
            for (String msgChannel : msgChannels) {
                if (!HRStringUtils.isEmpty(msgChannel)) {
                    tab.activeTab(pageJson.getString(msgChannel));
                    break;
                }
            }
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"tabap", "flexpanelap2"});
        }
    }

    /**
     * Used for non-1080 scenes: hides all three fixed pages, shows the page MSG_TEMPLATE_FLEX_MAP
     * gives for each listed channel, and activates the first one's page; an empty list hides the
     * tab area.
     */
    private void updateTsirmMessageTemplateLabel() {
        int index = 0;
        String tabName = null;
        this.getView().setVisible(Boolean.TRUE, new String[]{"tabap", "flexpanelap2"});
        this.getView().setVisible(Boolean.FALSE, new String[]{"tabpageap", "tabpageap1", "tabpageap2"});
        String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
        if (msgChannelList != null && !HRStringUtils.isEmpty(msgChannelList)) {
            String[] msgChannels = msgChannelList.split(",");
            for (String msgChannel : msgChannels) {
                if (!HRStringUtils.isEmpty(msgChannel)) {
                    // index only marks the first non-empty id; later ids just make their page
                    // visible.
                    if (index == 0) {
                        tabName = MSG_TEMPLATE_FLEX_MAP.get(Long.valueOf(msgChannel));
                    }
                    this.getView().setVisible(Boolean.TRUE, new String[]{MSG_TEMPLATE_FLEX_MAP.get(Long.valueOf(msgChannel))});
                    index++;
                }
            }
            Tab tab = this.getControl("tabap");
            tab.activeTab(tabName);
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"tabap", "flexpanelap2"});
        }
    }

    /**
     * 根据消息推送场景控制名称、招聘类型、面试类别、面试方式、发送方式等字段的显隐与必填
     */
    private void updateInterviewControl() {
        // All four controls are fetched up front because both branches change their must-input
        // flags.
        MulComboEdit mulComboEditInterviewCategory = (MulComboEdit) this.getView().getControl("intvcategorylist");
        MulComboEdit mulComboEditInterviewMethod = (MulComboEdit) this.getView().getControl("intvmethodlist");
        BasedataEdit recruitType = this.getControl("recrutype");
        TextEdit nameTextField = this.getView().getControl("name");


        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        // No scene: every scene-dependent field is hidden, made optional and cleared; clearing
        // recrutype fires recTypeValueChange, which disables recruscene.
        if (msgPushSceneDyn == null) {
            recruitType.setMustInput(false);
            mulComboEditInterviewMethod.setMustInput(false);
            mulComboEditInterviewCategory.setMustInput(false);
            nameTextField.setMustInput(false);
            this.getView().setVisible(Boolean.FALSE, new String[]{"name", "recrutype", "recruscene", "msgreceiver", "description",
                    "intvcategorylist", "intvmethodlist", "sendtype"});
            this.getModel().setValue("recrutype", null);
            this.getModel().setValue("recruscene", null);
            this.getModel().setValue("msgreceiver", null);
            this.getModel().setValue("description", null);
            this.getModel().setValue("intvcategorylist", null);
            this.getModel().setValue("intvmethodlist", null);
            this.getModel().setValue("name", null);

        } else {
            // With a scene the basic fields are shown, name becomes required and recruscene stays
            // disabled until a type is chosen; sendtype visibility is decided below per scene.
            this.getView().setVisible(Boolean.TRUE, new String[]{"name", "recrutype", "recruscene", "msgreceiver", "description",
                    "intvcategorylist", "intvmethodlist"});

            DynamicObject dynamicObject = this.getModel().getDataEntity().getDynamicObject("recrutype");
            if (dynamicObject == null) {
                this.getView().setEnable(Boolean.FALSE, new String[]{"recruscene"});
            }

            nameTextField.setMustInput(true);
            String msgPushSceneNumber = msgPushSceneDyn.getString("id");
            // Scenes 1020, 1030 and 1040 require interview category and method and hide send type;
            // every other scene hides and clears both lists.
            if (Sets.newHashSet("1020", "1030", "1040").contains(msgPushSceneNumber)) {
                this.getView().setVisible(Boolean.TRUE, new String[]{"intvcategorylist", "intvmethodlist"});
                this.getView().setVisible(Boolean.FALSE, new String[]{"sendtype"});
                mulComboEditInterviewCategory.setMustInput(true);
                mulComboEditInterviewMethod.setMustInput(true);
            } else {
                this.getView().setVisible(Boolean.FALSE, new String[]{"intvcategorylist", "intvmethodlist", "sendtype"});
                mulComboEditInterviewMethod.setMustInput(false);
                mulComboEditInterviewCategory.setMustInput(false);
                this.getModel().setValue("intvcategorylist", null);
                this.getModel().setValue("intvmethodlist", null);
                if ("1080".equals(msgPushSceneNumber)) {
                    // For scene 1080 an empty email theme is set to the text "false", and send
                    // type is shown and, when empty, defaulted from the offer configuration.
                    if (HRStringUtils.isEmpty(this.getModel().getValue("emailtheme").toString())) {
                        this.getModel().setValue("emailtheme", "false");
                    }
                    this.getView().setVisible(Boolean.TRUE, new String[]{"sendtype"});
                    String sendType = (String) this.getModel().getValue("sendtype");
                    if (HRStringUtils.isEmpty(sendType)) {
                        String offerLetterSendType = getOfferLetterSendType();
                        this.getModel().setValue("sendtype", offerLetterSendType);
                    }
                }
            }
        }
    }

    /**
     * 获取录用发送类型
     *
     * @return 录用发送类型
     */
    private String getOfferLetterSendType() {
        // Reads sendtype from the tsrbd_offerconfig business parameters; Asserts.notNull throws
        // IllegalStateException when it is missing, so setting up a scene 1080 record without that
        // parameter fails.
        BizConfigParamHelper paramHelper = new BizConfigParamHelper();
        Object sendType = paramHelper.get("tsrbd_offerconfig", "sendtype");
        logger.info("sendType is {}", sendType);
        Asserts.notNull(sendType, "sendtype");
        return sendType.toString();
    }

    /**
     * 更新消息模板变量查看节点、控制 信息发送对象、短信、邮件 是否可见
     */
    private void updateMsgTempVariablesLabel() {
        DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
        if (null == msgPushSceneDyn) {
            return;
        }
        DynamicObject msgRecvTypeDyn = this.getModel().getDataEntity().getDynamicObject("msgreceiver");
        // Scene 1080 reloads variables inside the current channel tab form; other scenes reload
        // them on this form and then check SMS tab visibility again.
        if ("1080".equals(msgPushSceneDyn.getString("id"))) {
            // 更新tsrs消息模板变量
            this.updateTsrscMsgTempVariablesLabel(msgPushSceneDyn, msgRecvTypeDyn);
        } else {
            // 更新tsrim消息模板变量
            this.updateTsirmMsgTempVariablesLabel(msgPushSceneDyn, msgRecvTypeDyn);
            // tsrim 控制短信页签显隐
            this.hideOrShowMsg();
        }
    }

    /**
     * 切换TAB页后重新加载变量节点， 消息模板变量查看节点数据 消息发送对象、消息场景变更时
     *
     * @param msgPushSceneDyn 消息推送场景
     * @param msgRecvTypeDyn  消息接收对象
     */
    private void updateTsrscMsgTempVariablesLabel(DynamicObject msgPushSceneDyn, DynamicObject msgRecvTypeDyn) {
        String msgChannelListStr = this.getModel().getDataEntity().getString("msgchannellist");
        JSONObject pageJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON"));

        // Without a channel list or tab map there are no child forms to update.
        if (HRStringUtils.isEmpty(msgChannelListStr) || pageJson == null) {
            return;
        }
        List<Long> channelListId = CfgMsgFormService.getChannelListId(msgChannelListStr);
        DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryMsgChannels(channelListId);
        if (msgPushSceneDyn != null && msgRecvTypeDyn != null) {
            // The current tab key is matched against the page ids to find its channel; if none
            // matches, the first entry of the tab map supplies both channel and page.
            String currentTab = ((Tab)this.getView().getControl("tabap")).getCurrentTab();
            String currentChannelId = "";
            for (Map.Entry<String, Object> entry : pageJson.entrySet()) {
                if (currentTab.equals(entry.getValue().toString())) {
                    currentChannelId = entry.getKey();
                    break;
                }
            }
            if (HRStringUtils.isEmpty(currentChannelId)) {
                int i = 0;
                for (Map.Entry<String, Object> entry : pageJson.entrySet()) {
                    if (0 == i) {
                        currentChannelId = entry.getKey();
                        currentTab = entry.getValue().toString();
                    }
                    i++;
                }
            }
            // Category is looked up among the channel records; an unknown channel leaves it empty.
            String currentCategory = "";
            for (DynamicObject dynamicObject : dynamicObjects) {
                if (currentChannelId.equals(dynamicObject.getString("id"))) {
                    currentCategory = dynamicObject.getString("category");
                    break;
                }
            }
            // Send type "1" is used when the receiver is 1011, which also hides the send type
            // field; otherwise the form's sendtype value is used.
            String sendType = "1";
            // 消息发送对象为1011时隐藏发送方式
            if (msgRecvTypeDyn.getLong("id") == 1011L) {
                this.getView().setVisible(Boolean.FALSE, new String[]{"sendtype"});
            } else {
                this.getView().setVisible(Boolean.TRUE, new String[]{"sendtype"});
                sendType = (String) this.getModel().getValue("sendtype");
            }
            // Variables are rebuilt in the child view of the current tab, and sendFormAction
            // pushes that child view's changes to the client, since the update targets a view
            // other than this one.
            CfgMsgFormService.reloadMsgTempVariablesLabelData(this.getView().getView(currentTab), msgPushSceneDyn.getLong("id"),
                    msgRecvTypeDyn.getLong("id"), Long.valueOf(currentChannelId), currentCategory, sendType);
            this.getView().sendFormAction(this.getView().getView(currentTab));

        } else {
            // A missing scene or receiver clears the variable panel of every channel tab:
            // emailvariablesap for email channels, smsvariablesap for all others.
            String flexName = "";
            for (DynamicObject channel : dynamicObjects) {
                if ("email".equals(channel.getString("category"))) {
                    flexName = "emailvariablesap";
                } else {
                    flexName = "smsvariablesap";
                }
                CfgMsgFormService.clearMsgTempVariablesLabelData(this.getView().getView(pageJson.getString(channel.getString("id"))), flexName);
                this.getView().sendFormAction(this.getView().getView(pageJson.getString(channel.getString("id"))));
            }
        }
    }


    /**
     * tsrim模版变量节点
     *
     * @param msgPushSceneDyn 消息推送场景
     * @param msgRecvTypeDyn  消息接收对象
     */
    private void updateTsirmMsgTempVariablesLabel(DynamicObject msgPushSceneDyn, DynamicObject msgRecvTypeDyn) {
        String msgChannelList = this.getModel().getDataEntity().getString("msgchannellist");
        // Any missing input clears both fixed variable panels.
        if (msgPushSceneDyn == null || msgRecvTypeDyn == null || msgChannelList == null || HRStringUtils.isEmpty(msgChannelList)) {
            this.clearMsgTempVariablesLabelData();
            return;
        }
        String[] msgChannels = msgChannelList.split(",");
        // Variables are reloaded on this form once per non-empty channel id, with an empty
        // category and send type "1".
        for (String msgChannel : msgChannels) {
            if (!HRStringUtils.isEmpty(msgChannel)) {
                CfgMsgFormService.reloadMsgTempVariablesLabelData(this.getView(), msgPushSceneDyn.getLong("id"),
                        msgRecvTypeDyn.getLong("id"), Long.valueOf(msgChannel), "", "1");
            }
        }
    }

    /**
     * Renders an empty label panel and writes its items into both variable flex panels from
     * MSG_TEMPLATE_VARIABLE_FLEX_MAP, so old variable labels disappear.
     */
    private void clearMsgTempVariablesLabelData() {
        HashMap<String, Object> paramMap = Maps.newHashMap();
        List<Map<String, String>> labelBOList = new ArrayList<>(10);
        paramMap.put("items", CfgMsgFormService.createLabelShowPanel(labelBOList).createControl().get("items"));
        this.getView().updateControlMetadata(MSG_TEMPLATE_VARIABLE_FLEX_MAP.get(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY), paramMap);
        this.getView().updateControlMetadata(MSG_TEMPLATE_VARIABLE_FLEX_MAP.get(MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY), paramMap);
    }

    /**
     * beforeDoOperation
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        // Only the save operation is prepared here; other operations pass through after super.
        if (key.equalsIgnoreCase("save")) {
            // Each multi-select string is copied into its multi-basedata field first, so the
            // stored basedata matches the combos for every scene.
            this.saveMultiBaseDataFromMultiCombo("recrutyp", "recrutyplist");
            this.saveMultiBaseDataFromMultiCombo("intvcategory", "intvcategorylist");
            this.saveMultiBaseDataFromMultiCombo("intvmethod", "intvmethodlist");
            this.saveMultiBaseDataFromMultiCombo("msgchannel", "msgchannellist");
            // Status is set to "C" on every save attempt, before any check below can cancel it.
            this.getModel().setValue("status", "C");
            DynamicObject msgPushSceneDyn = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
            if (msgPushSceneDyn == null) {
                // Without a scene, save goes on with no content checks.
                return;
            }
            if ("1080".equals(msgPushSceneDyn.getString("id"))) {
                // Scene 1080 rebuilds the entry rows from the channel tabs, and a missing email
                // theme cancels the save.
                if (!this.buildTsrscEntry()) {
                    args.setCancel(true);
                    return;
                }
            } else {
                // Other scenes copy non-empty editor text into emailrichtextfd_tag, HTML-encode
                // the email theme (null becomes empty), then check brace nesting.
                RichTextEditor emailRichText = this.getView().getControl("emailrichtext");
                if (ObjectUtils.isNotEmpty(emailRichText.getText())) {
                    this.getModel().setValue("emailrichtextfd_tag", emailRichText.getText());
                }
                this.getModel().setValue("emailtheme", SecurityUtils.htmlEncode(Objects.toString(this.getModel().getValue("emailtheme"), "")));
                // EmailRichText进行非空判断
                RichTextEditor emailRichTextEditor = this.getView().getControl("emailrichtext");
                if (ObjectUtils.isNotEmpty(emailRichTextEditor)) {
                    String emailRichTextTemplate;
                    // A blank editor falls back to the text cached under this page id by
                    // setRichTextClickLabel; if that is blank too, save goes on unchecked.
                    if (HRStringUtils.isBlank(emailRichTextEditor.getText())) {
                        emailRichTextTemplate = this.getView().getPageCache().get(this.getView().getPageId());
                    } else {
                        emailRichTextTemplate = emailRichTextEditor.getText();
                    }

                    if (HRStringUtils.isBlank(emailRichTextTemplate)) {
                        return;
                    }

                    // 校验变量中是否嵌套了变量
                    char[] emailRichTextArray = emailRichTextTemplate.toCharArray();
                    // countSign tracks open braces, and a second '{' before a closing '}' cancels
                    // the save. Example: "{a{b}}" reaches 2 at the second '{' and is rejected,
                    // while "{a}{b}" goes 1, 0, 1, 0 and passes.
                    int countSign = 0;
                    for (char emailRichTextChar : emailRichTextArray) {
                        if (emailRichTextChar == '{') {
                            if (++countSign > 1) {
                                this.getView().showTipNotification
                                        (ResManager.loadKDString("请不要在变量当中插入变量，将导致变量无法取值"
                                                , "CfgMsgTemplateEdit_1", "tsc-tsrbd-formplugin"));
                                args.setCancel(true);
                                return;
                            }
                        } else if (emailRichTextChar == '}') {
                            --countSign;
                        }
                    }
                }

            }

        }
    }


    /**
     * Collects content from each channel tab in CHANNEL_PAGE_JSON and replaces entryentity with
     * one row per tab that still has a view. It returns false with a tip when an email channel has
     * no theme; the existing rows are replaced only after every tab has been read.
     */
    private boolean buildTsrscEntry() {
        JSONObject pageJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_PAGE_JSON"));
        JSONObject typeJson = JSONObject.parseObject(this.getView().getPageCache().get("CHANNEL_TYPE_JSON"));

        DynamicObjectCollection entryEntity = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");

        AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
        model.beginInit();
        TableValueSetter setter = new TableValueSetter();
        setter.addField("channelid", new Object[0]);
        setter.addField("category", new Object[0]);
        setter.addField("emailtitle", new Object[0]);
        setter.addField("emailtempcontext", new Object[0]);
        setter.addField("smstempcontext", new Object[0]);

        String msg = ResManager.loadKDString("请填写邮件主题.", "CfgMsgTemplateEdit_4", "tsc-tsrbd-formplugin");
        IFormView tabView;

        // 取到发送渠道所对应的输入内容
        for (Map.Entry<String, Object> entry : pageJson.entrySet()) {
            tabView = this.getView().getView(entry.getValue().toString());
            // 如果取出来的发送渠道所对应的标签页已经关闭，直接进入下一个循环
            if (null == tabView) {
                continue;
            }
            // A loaded tab form writes category to its page cache; an empty value means it has not
            // loaded, so values come from the entry row with the same channel id.
            String category = tabView.getPageCache().get("category");
            Object smsTemplate = null;
            Object emailTheme = null;
            Object emailRichText = null;
            // 标签页未加载时，从分录中取值
            if (HRStringUtils.isEmpty(category)) {
                // With no entry rows at all, an unloaded email tab has no theme to supply, so save
                // is refused.
                if (0 == entryEntity.size()
                        && "email".equals(typeJson.getString(entry.getKey()))) {
                    this.getView().showTipNotification(msg);
                    return false;
                }
                for (DynamicObject dynamicObject : entryEntity) {
                    if (entry.getKey().equals(dynamicObject.getString("channelid"))) {
                        category = dynamicObject.getString("category");
                        emailTheme = dynamicObject.getString("emailtitle");
                        emailRichText = dynamicObject.getString("emailtempcontext");
                        smsTemplate = dynamicObject.getString("smstempcontext");
                        break;
                    }
                }

            } else {
                // A loaded email tab gives its HTML-encoded theme, which must not be empty, and
                // its editor text; any other loaded category gives its smstemplate value.
                if ("email".equals(category)) {
                    emailTheme = SecurityUtils.htmlEncode(Objects.toString(tabView.getModel().getValue("emailtheme"), ""));
                    if (HRStringUtils.isEmpty(((String) emailTheme))) {
                        this.getView().showTipNotification(msg);
                        return false;
                    }

                    emailRichText = ((RichTextEditor) tabView.getControl("emailrichtext")).getText();
                } else {
                    smsTemplate = tabView.getModel().getValue("smstemplate");
                }
            }
            // Each tab adds one row keyed by the channel id from the map; an unloaded tab without
            // a matching entry row adds a row with null category and content.
            setter.addRow(new Object[]{Long.valueOf(entry.getKey()), category, emailTheme, emailRichText, smsTemplate});
        }

        model.deleteEntryData("entryentity");
        model.batchCreateNewEntryRow("entryentity", setter);
        model.endInit();
        this.getView().updateView("entryentity");
        return true;
    }

    /**
     * multicombo中的值同步更新到basedata中
     *
     * @param multiBdField    多选基础资料属性名称
     * @param multiComboField 多选类型属性名称
     */
    private void saveMultiBaseDataFromMultiCombo(String multiBdField, String multiComboField) {
        String comboList = this.getModel().getDataEntity().getString(multiComboField);
        // An empty or null combo value leaves the basedata field unchanged.
        if (comboList == null || HRStringUtils.isEmpty(comboList)) {
            return;
        }
        // Example: ",3,5," splits into "", "3" and "5"; the empty piece is dropped and ids 3 and 5
        // are set.
        String[] split = comboList.split(",");
        List<Long> baseDataIds = Stream.of(split).
                filter(item -> !HRStringUtils.isEmpty(item)).
                map(value -> Long.parseLong(value)).
                collect(Collectors.toList());

        this.getModel().setValue(multiBdField, baseDataIds.toArray());
    }

    /**
     * 设置邮件模板预览Lable  Click自动填充方法
     *
     * @param variateName 变量名称
     */
    private void setRichTextClickLabel(String variateName) {
        String variableValue = "{" + variateName + "}";
        IClientViewProxy proxy = (IClientViewProxy) this.getView().getService(IClientViewProxy.class);

        // insertText runs on the client and puts the brace-wrapped variable at the editor's
        // cursor.
        proxy.invokeControlMethod("emailrichtext", "insertText", new Object[]{variableValue});
        RichTextEditor emailRichText = this.getView().getControl("emailrichtext");
        // If the editor text read afterwards is blank, the variable wrapped in a paragraph is also
        // stored under this page id in the page cache and in emailrichtextfd_tag, which preview
        // and save read when the editor is blank.
        if (HRStringUtils.isBlank(emailRichText.getText())) {
            variableValue = "<p>" + variableValue + "</p>";
            this.getView().getPageCache().put(this.getView().getPageId(), variableValue);
            this.getModel().setValue("emailrichtextfd_tag", variableValue);
        }
    }

    /**
     * 设置短信模板预览Lable  Click自动填充方法
     *
     * @param variateName   变量名称
     * @param multiTextEdit 文本字段标识
     */
    private void setMultiTextClickLabel(String variateName, String multiTextEdit) {
        String variableValue = "{" + variateName + "}";
        // The variable is always appended at the end and a null field counts as empty; e.g. "Hi "
        // with name x gives "Hi {x}".
        String value = (String) this.getModel().getValue(multiTextEdit);
        this.getModel().setValue(multiTextEdit, (value == null ? "" : value) + variableValue);
    }

    /**
     * Only sendtype is marked unchanged before closing; edits to any other field still count as
     * changes.
     */
    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        // 防止sendType字段被修改后选择放弃修改弹窗
        NotDataChangeUtils.setPropertyNotDataChanged(this.getModel(), new String[]{"sendtype"});
    }

}
