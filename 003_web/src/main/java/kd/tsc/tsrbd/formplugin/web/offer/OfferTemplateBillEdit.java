/*
 * Drives an offer letter template edit form whose body is a rich-text editor. On binding, it
 * converts the stored content for display and builds one clickable label for each message field of
 * the scheme chosen by the salary detail type, caching their keys in the page cache. Clicking a
 * label inserts that field's variable into the editor. The "more" picker lists only scheme fields
 * not yet shown and caches the selection when it closes. Saving checks required fields, copies the
 * view enable switch back, converts the content for storage and, on success, returns the form to
 * view mode.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.fieldscm.CfgMsgFieldSchemeService;
import kd.tsc.tsrbd.business.domain.config.service.BizConfigParamHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferFieldsHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferTemplateBizHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferTemplateHelper;
import kd.tsc.tsrbd.business.domain.offer.service.modal.OfferLetterTemplateService;
import kd.tsc.tsrbd.business.domain.offer.service.modal.impl.IOfferLetterTemplateService;
import kd.tsc.tsrbd.common.constants.CfgMsgFieldSchemeConstants;

import org.apache.http.util.Asserts;

public class OfferTemplateBillEdit extends HRDataBaseEdit {
    /**
     * 映射处理
     */
    private static final Map<Boolean, String> ENABLE_MAP = Maps.newHashMapWithExpectedSize(2);

    static {
        // The map is keyed by the boxed result of getBoolean on "viewenable", so only these two
        // keys are ever looked up. The save step writes the chosen "1" or "0" into "enable".
        ENABLE_MAP.put(Boolean.TRUE, "1");
        ENABLE_MAP.put(Boolean.FALSE, "0");
    }

    private static final OfferTemplateHelper OFFER_TEMPLATE_HELPER = new OfferTemplateHelper();

    private static final OfferTemplateBizHelper OFFER_TEMPLATE_BIZ_HELPER = new OfferTemplateBizHelper();

    /**
     * 字体大小
     */
    private static final int FONTSIZE = 14;

    /**
     * 页面缓存中字段key列表的键
     */
    private static final String FIELD_KEY_LIST = "fieldkeylist";

    /**
     * 最多显示15个字段
     */
    private static int MAX_SIZE = 15;

    /**
     * 注册事件
     *
     * @param e
     */
    @Override
    public void registerListener(EventObject e) {
        // Both the "more" label and the "vectorapmore" icon open the same field picker through
        // click.
        Label more = this.getControl("more");
        more.addClickListener(this);
        Vector vector = this.getControl("vectorapmore");
        vector.addClickListener(this);
        addItemClickListeners("advcontoolbarap", "tbmain");

        // Every child of the "commonfield" container is cast to a Label and given this plugin as
        // its click listener. Click treats any key other than the two above as a field label to
        // insert.
        Container container = getControl("commonfield");
        List<Control> items = container.getItems();
        Set<String> setKey = items.stream().map(Control::getKey).collect(Collectors.toSet());
        setKey.forEach(key -> {
            Label label = this.getControl(key);
            label.addClickListener(this);
        });
    }

    /**
     * 表单加载处理
     *
     * @param e 事件参数
     */
    @Override
    public void beforeBindData(EventObject e) {
        /**
         * 判断是否有设置水印图
         */
        boolean watermark = OFFER_TEMPLATE_HELPER.judgeSysWatermark("tsrbd_offertemplate");
        // When judgeSysWatermark returns true for this form, the "iswatermark" field is disabled.
        if (watermark) {
            getView().setEnable(Boolean.FALSE, new String[]{"iswatermark"});
        }

        IFormView parentView = this.getView().getParentView();
        FormShowParameter parameter = getView().getFormShowParameter();
        OperationStatus status = parameter.getStatus();
        // Opened from a parent other than a bos_list, the form hides save, modify and cancel.
        // Opened from a list, view mode shows modify and close, and other modes show save and
        // cancel. With no parent view, none of these buttons is changed.
        Optional.ofNullable(parentView).ifPresent(pv -> {
            FormShowParameter parentFormShowParameter = pv.getFormShowParameter();
            String formId = parentFormShowParameter.getFormId();
            if (!"bos_list".equals(formId)) {
                getView().setVisible(Boolean.FALSE, "bar_save", "bar_modify", "bar_cancel");
            } else {
                getView().setVisible(status.equals(OperationStatus.VIEW), "bar_modify", "bar_close");
                getView().setVisible(!status.equals(OperationStatus.VIEW), "bar_save", "bar_cancel");
            }
        });
        // The field set panel and the rich-text area are editable only outside view mode.
        getView().setEnable(!status.equals(OperationStatus.VIEW), "fieldsetpanelap", "richflex");
        getView().setVisible(!status.equals(OperationStatus.VIEW), "flexmore");
    }

    @Override
    public void afterBindData(EventObject e) {
        /**
         * 把后台查出的查询内容信息放到输入框中进行显示
         */
        String content = this.getModel().getDataEntity().getString("content_tag");
        // Stored content goes through enSwitchZh before display, and beforeDoOperation applies
        // zhSwitchEn on save. The editor therefore holds one form of the text while content_tag
        // holds the other.
        RichTextEditor edit = this.getControl("richtexteditorap");
        String showContent = OfferFieldsHelper.enSwitchZh(content);
        edit.setText(showContent);
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // "viewenable" mirrors "enable" for editing, and setDataChanged(false) keeps this copy
        // from marking the form as modified.
        this.getModel().setValue("viewenable", dataEntity.get("enable"));
        this.getModel().setDataChanged(false);
        String salarydettype = (String) this.getModel().getValue("salarydettype");
        // 查看页面取字段组
        Long scmId = CfgMsgFieldSchemeConstants.SCHEME_TSC;
        // Only the value "2" selects the WTC scheme; any other value, null included, keeps the TSC
        // scheme. showMoreView makes the same choice, so the labels and the picker use one field
        // set.
        if (HRStringUtils.equals("2", salarydettype)) {
            //委托代发
            scmId = CfgMsgFieldSchemeConstants.SCHEME_WTC;
        }
        // 查找字段
        Map<String, String> msgTempFieldMap = CfgMsgFieldSchemeService.getInstance().getMsgTempFieldMap(scmId);
        // Building the panel also writes the field key list into the page cache, which
        // showMoreView later reads to exclude fields already shown.
        FlexPanelAp flexPanelAp = this.createLabelShowPanel(msgTempFieldMap);
        // 更新Container中的控件
        HashMap<String, Object> paramMap = Maps.newHashMap();
        // Only the generated panel's items are sent, replacing the children of "commonfield", and
        // sendFormAction pushes the metadata change to the client.
        paramMap.put("items", flexPanelAp.createControl().get("items"));
        getView().updateControlMetadata("commonfield", paramMap);
        getView().sendFormAction(getView());
        // After binding, "flexmore" is hidden whatever the status, overriding the visibility set
        // in beforeBindData.
        getView().setVisible(false, "flexmore");
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // New templates take their salary detail type from the offer configuration, and
        // getSalaryDetType throws if it is unset.
        String salaryDetType = this.getSalaryDetType();
        this.getModel().setValue("salarydettype", salaryDetType);
    }


    /**
     * bar 点击事件
     *
     * @param evt 点击事件
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        String itemKey = evt.getItemKey();
        // Cancel switches the open form back to view status under a view permission item and then
        // rebuilds the view.
        if (itemKey.equalsIgnoreCase("bar_cancel")) {
            FormShowParameter parameter = getView().getFormShowParameter();
            parameter.setStatus(OperationStatus.VIEW);
            parameter.setPermissionItemId("47150e89000000ac");
            getView().updateView();
        }

        if (itemKey.equalsIgnoreCase("preview")) {
            // 设置预览的参数
            IAppCache iAppCache = AppCache.get("tsrbd_offertempreview");
            RichTextEditor edit = this.getControl("richtexteditorap");
            iAppCache.put("richtexteditorap", edit.getText());
            IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
            Map<String, Object> map = new HashMap<>(16);
            map.put("formId", "tsrbd_offertempreview");
            proxy.addAction("setSlideBillFormId", map);
            proxy.addAction("showSlideBill", map);
        }
        if (itemKey.equalsIgnoreCase("bar_close")) {
            getView().close();
        }

    }

    @Override
    public void click(EventObject evt) {
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        // 更多按钮
        if ("more".equals(key)) {
            showMoreView();
        } else if ("vectorapmore".equals(key)) {
            // 搜索图标
            showMoreView();
            // 字段动态插入操作
        } else {
            // Any other key is taken as a field label. Its key is looked up in the template
            // variable map, and the mapped value is inserted wrapped in braces; for example, key k
            // mapped to v inserts {v}.
            Label label = (Label) evt.getSource();
            String labelKey = label.getKey();
            OfferLetterTemplateService templateService = new IOfferLetterTemplateService(null);
            Map<String, String> poolMap = templateService.getOfferLetterTemplateVariables(null);
            OFFER_TEMPLATE_BIZ_HELPER.dynamicInsertText(this.getView(), "{" + poolMap.get(labelKey) + "}");
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        // Only the callback registered by showMoreView, with action id "tsrbd_offerfield", is
        // handled, and a null return is ignored.
        if (closedCallBackEvent.getActionId().equalsIgnoreCase("tsrbd_offerfield")) {
            ListSelectedRowCollection returnData = (ListSelectedRowCollection) closedCallBackEvent.getReturnData();
            if (null != returnData) {
                // The selected rows' numbers find the field pool records, which become a
                // fieldkey-to-name map. Collectors.toMap throws IllegalStateException if two
                // records share a fieldkey.
                List<String> list = returnData.stream().map(e -> {
                    return e.getNumber();
                }).collect(Collectors.toList());
                DynamicObject[] fieldPools = OfferFieldsHelper.getFieldPoolByMsgFieldNumber(list);
                Map<String, String> stringMap = Arrays.stream(fieldPools).collect(Collectors.toMap(dy -> dy.getString("fieldkey"),
                        dy -> dy.getString("name")));
                Container container = this.getControl("commonfield");
                // 删除pageCache页面控件
                OFFER_TEMPLATE_BIZ_HELPER.deletePageCache(container, this.getPageCache());
                // 添加缓存内容
                IPageCache pageCache = this.getView().getPageCache();
                OFFER_TEMPLATE_BIZ_HELPER.savePageCache(pageCache, stringMap, container);
            }
        }
    }

    /**
     * 操作执行前
     *
     * @param args
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        if ("save".equalsIgnoreCase(operateKey)) {
            // 富文本编辑器保存处理
            RichTextEditor edit = this.getControl("richtexteditorap");

            DynamicObject dataEntity = this.getModel().getDataEntity();
            // fieldTips is computed before "content" is appended, so an empty editor only shows up
            // in requireMessage, not as a field tip.
            List<String> fields = OfferTemplateBizHelper.getJudgeRequire();
            // 判断是不是为空
            List<FieldTip> fieldTips = OfferTemplateBizHelper.judgeRequire(dataEntity, fields);
            String content = edit.getText();
            // 验证富文本编辑器的是不是空的
            if (HRStringUtils.isEmpty(content)) {
                fields.add("content");
            }
            // 获取字段判断必录信息
            String requireMessage = OfferTemplateBizHelper.judgeRequireMessage(dataEntity, fields);
            // Either a field tip or a non-empty message cancels the save, and the message shown
            // ends with the localized "cannot be empty" text.
            if (!fieldTips.isEmpty() || HRStringUtils.isNotEmpty(requireMessage)) {
                this.getView().showFieldTips(fieldTips);
                String message = ResManager.loadKDString("不能为空", "offerTemplateBillEdit_0", "tsc-tsrbd-formplugin", new Object[0]);
                this.getView().showTipNotification(requireMessage + message);
                args.setCancel(true);
                return;
            }
            // The view switch is copied back to "enable" as "1" or "0". The editor text is stored
            // in content_tag only after conversion by zhSwitchEn.
            Boolean viewEnable = this.getModel().getDataEntity().getBoolean("viewenable");
            this.getModel().setValue("enable", ENABLE_MAP.get(viewEnable));
            String saveContent = OfferFieldsHelper.zhSwitchEn(content);
            dataEntity.set("content_tag", saveContent);
        }
        // 修改
        if ("modify".equalsIgnoreCase(operateKey)) {
            // Modify switches the open form to edit status under an edit permission item and
            // refreshes it, the reverse of bar_cancel.
            FormShowParameter parameter = getView().getFormShowParameter();
            parameter.setStatus(OperationStatus.EDIT);
            parameter.setPermissionItemId("4715a0df000000ac");
            getView().updateView();
        }
    }


    /**
     * 保存后数据回显变化
     *
     * @param args
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        String operateKey = args.getOperateKey();
        if ("save".equals(operateKey)) {
            OperationResult result = args.getOperationResult();
            String message = result.getMessage();
            // An empty result message counts as success: the saved content is shown again in
            // display form and the form returns to view mode. Otherwise the operation result is
            // shown and the status is left as it is.
            if (HRStringUtils.isEmpty(message)) {
                // 把数据进行替换显示
                String content = this.getModel().getDataEntity().getString("content_tag");
                String showContent = OfferFieldsHelper.enSwitchZh(content);
                RichTextEditor edit = this.getControl("richtexteditorap");
                edit.setText(showContent);
                this.getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
                this.getView().updateView();
            } else {
                this.getView().showOperationResult(result);
            }
        }
    }

    /**
     * 构建FlexPanelAp
     * 显示所有英文替换的数据
     *
     * @param labelMap 标签
     * @return FlexPanelAp
     */
    public FlexPanelAp createLabelShowPanel(Map<String, String> labelMap) {
        // Each map entry becomes one label whose key is the map key and whose text is the value,
        // in the map's iteration order. The keys are also collected so they can be cached as JSON.
        FlexPanelAp labelShowPanelAp = new FlexPanelAp();
        labelShowPanelAp.setKey("wwff");
        List<String> keyList = Lists.newArrayListWithCapacity(labelMap.size());
        for (Map.Entry<String, String> entry : labelMap.entrySet()) {
            String key = entry.getKey();
            keyList.add(key);
            LabelAp label = createLabel(entry.getValue(), key);
            labelShowPanelAp.getItems().add(label);
        }
        // showMoreView reads this cache entry, so afterBindData must have run before the picker
        // can exclude the shown fields.
        this.getPageCache().put(FIELD_KEY_LIST, SerializationUtils.toJsonString(keyList));
        return labelShowPanelAp;
    }

    /**
     * 构建Label
     *
     * @param labelName     标签名称
     * @param labelTagObjId 标签对象id
     * @return Label
     */
    public LabelAp createLabel(String labelName, String labelTagObjId) {
        LabelAp labelAp = new LabelAp();
        // The control key is the field key, which click later uses to look up the variable to
        // insert.
        labelAp.setKey(labelTagObjId);
        labelAp.setName(new LocaleString(labelName));
        labelAp.setForeColor("#0E5FD8");
        labelAp.setFontSize(FONTSIZE);
        Style style = new Style();
        Margin margin = new Margin();
        margin.setRight("20px");
        style.setMargin(margin);
        labelAp.setStyle(style);
        labelAp.setClickable(true);
        return labelAp;
    }

    /**
     * 更多页面点击处理
     */
    private void showMoreView() {
        // 选中的是多个对象
        boolean isMultiSelect = true;
        ListShowParameter parameter = ShowFormHelper.createShowListForm("tsrbd_offerfield", isMultiSelect);
        // The close callback's action id matches the one closedCallBack checks, so the chosen rows
        // come back there.
        parameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_offerfield"));
        Container container = this.getControl("commonfield");
        List<Control> items = container.getItems();
        Set<String> setKey = items.stream().map(Control::getKey).collect(Collectors.toSet());
        OFFER_TEMPLATE_HELPER.getMoreFilter(setKey);
        // 当前页面还没有Key的进行进行过滤
        String listString = this.getPageCache().get(FIELD_KEY_LIST);

        // This is the key list cached by createLabelShowPanel, meaning the fields already shown as
        // labels.
        List<String> fieldList = SerializationUtils.fromJsonString(listString, List.class);
        String salarydettype = (String) this.getModel().getValue("salarydettype");

        // 查看页面取字段组
        Long scmId = CfgMsgFieldSchemeConstants.SCHEME_TSC;
        if (HRStringUtils.equals("2", salarydettype)) {
            //委托代发
            scmId = CfgMsgFieldSchemeConstants.SCHEME_WTC;
        }
        // 查找字段
        Map<String, String> msgTempFieldMap = CfgMsgFieldSchemeService.getInstance().getMsgTempFieldMap(scmId);

        List<String> collect = new ArrayList<>(msgTempFieldMap.keySet());

        // The picker lists only fields of the current scheme that are not yet shown. For example,
        // scheme keys a, b and c with a and b shown leaves only c.
        QFilter qFilter = new QFilter("bizfield", "not in", fieldList);
        qFilter.and(new QFilter("bizfield", "in", collect));
        parameter.getListFilterParameter().setFilter(qFilter);
        this.getView().showForm(parameter);
    }

    /**
     * 获取薪酬明细关联的类型 1.薪酬核算,2.委托代发
     *
     * @return
     */
    public String getSalaryDetType() {
        Object salaryDetType = new BizConfigParamHelper().get("tsrbd_offerconfig", "salarydettype");
        // Asserts.notNull throws IllegalStateException naming "salarydettype" when the
        // configuration holds no value; otherwise the value's toString is returned.
        Asserts.notNull(salaryDetType, "salarydettype");
        return salaryDetType.toString();

    }
}
