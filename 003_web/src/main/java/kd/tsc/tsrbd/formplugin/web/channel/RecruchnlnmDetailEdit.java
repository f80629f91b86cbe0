/*
 * Detail card for one recruitment channel. preOpenForm puts the channel's name in the page
 * caption. beforeBindData fills read-only labels with combo texts and with the names of
 * multi-select base data, then activates the account tab. tabSelected checks the view permission
 * for the chosen tab and embeds that channel's filtered list in it. openListFormInTab records the
 * embedded page id in the page cache, and refreshTabView uses that id to refresh the embedded list
 * after binding and after any child form closes. The edit link checks edit permission, then opens
 * the add/edit form modally with a close callback to this plugin.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnPermHelper;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnlnmService;

import org.apache.commons.collections.CollectionUtils;

/**
 * 招聘渠道详情卡片插件
 */
public class RecruchnlnmDetailEdit extends HRDataBaseEdit implements TabSelectListener {
    //编辑
    private static final String KEY_EDIT = "lblmodify";
    //广告发布标签
    public static final String LAB_ADVERTISEMENT = "labadvertisement";
    /**
     * Label that shows the display texts of the multifunctional combo, joined by commas.
     */
    public static final String LAB_MULTIFUNCTIONAL = "labmultifunctional";
    //归属地LABKEY
    public static final String LAB_COUNTRY = "lblcountry";
    //适用HR职级名称LABKEY
    public static final String LAB_RECJOBLEVEL = "lblrecjoblevel";
    //招聘组织LABKEY
    public static final String LAB_RECORG = "lblrecorg";
    //渠道账号TAB KEY
    public static final String TAB_CHNACCOUNT = "tabchnaccount";
    //渠道合同TAB KEY
    public static final String TAB_CHNCONTRACT = "tabchncontract";
    //渠道联系人TAB KEY
    public static final String TAB_CHNCONTACT = "tabchncontact";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners(KEY_EDIT);
        // Listening on the tab container lets tabSelected load each sub list when its tab is
        // picked.
        Tab tabAp = this.getControl("tabap");
        tabAp.addTabSelectListener(this);
    }

    /**
     * 以渠道名称作为页面标题
     */
    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        super.preOpenForm(args);
        BaseShowParameter formShowParameter = (BaseShowParameter) args.getFormShowParameter();
        // The pk id is cast straight to Long, so the card must be opened with a Long primary key.
        Long pkId = (Long) formShowParameter.getPkId();
        DynamicObject channelById = RecruchnlnmService.getChannelById(pkId);
        String chnName = channelById.getString("name");
        args.getFormShowParameter().setCaption(chnName);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        if (HRStringUtils.equals(key, KEY_EDIT)) {
            // 校验编辑权限
            boolean isEditPerm = RecruchnPermHelper.getInstance().verifyChannelPerm("edit");
            if (!isEditPerm) {
                String verifyTip = RecruchnPermHelper.getInstance().getRecruitChnEditTip();
                this.getView().showTipNotification(verifyTip);
                return;
            }
            // 弹窗打开渠道编辑页面
            BaseShowParameter showParameter = new BaseShowParameter();
            showParameter.setFormId("tsrbd_recruchnlnm_add");
            showParameter.getOpenStyle().setShowType(ShowType.Modal);
            showParameter.setPkId(this.getModel().getDataEntity().getLong("id"));
            showParameter.setStatus(OperationStatus.EDIT);
            // closedCallBack does not inspect this action id; any child close refreshes the card
            // and its tab list.
            showParameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_recruchnlnm_add"));
            // Passes this detail form's id to the edit form as a custom parameter under the same
            // key.
            showParameter.setCustomParam("tsrbd_recruchnlnmdetail", "tsrbd_recruchnlnmdetail");
            this.getView().showForm(showParameter);
        }
    }

    /**
     * 填充各标签文本并打开默认TAB
     */
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // 系统预置的渠道隐藏编辑按钮
        if (dataEntity.getBoolean("issyspreset")) {
            this.getView().setVisible(Boolean.FALSE, KEY_EDIT);
        }

        // 获取广告发布类型
        String advPubType = dataEntity.getString("advertisement");
        // The single stored value is wrapped in a list, so one lookup method serves single- and
        // multi-value combos.
        String advComboVal = this.getComboItemValue("advertisement", Lists.newArrayList(advPubType));
        Label lblAdvPugType = (Label) this.getView().getControl(LAB_ADVERTISEMENT);
        lblAdvPugType.setText(advComboVal);

        // 多功能标签
        String comboItemValue = dataEntity.getString("multifunctional");
        // Selected values are split on commas; for example "1,2" gives ["1","2"], and each piece
        // is mapped to its display name. An empty piece matches no item and is dropped.
        String[] split = comboItemValue.split(",");
        String lblMultiFunComboValue = getComboItemValue("multifunctional", Arrays.asList(split));
        Label lblMultiFun = (Label) this.getView().getControl(LAB_MULTIFUNCTIONAL);
        lblMultiFun.setText(lblMultiFunComboValue);

        //归属地多选
        String countryNameJoin = getDynamicColName(dataEntity, "country");
        Label lblCountry = (Label) this.getView().getControl(LAB_COUNTRY);
        lblCountry.setText(countryNameJoin);

        //招聘组织多选
        String recorgNameJoin = getDynamicColName(dataEntity, "recorg");
        Label lblRecorg = (Label) this.getView().getControl(LAB_RECORG);
        lblRecorg.setText(recorgNameJoin);

        //适用HR职级多选
        String recJobLevelJoin = getDynamicColName(dataEntity, "recjoblevel");
        Label lblRecJobLevel = (Label) this.getView().getControl(LAB_RECJOBLEVEL);
        lblRecJobLevel.setText(recJobLevelJoin);

        // 打开渠道账号TAB
        Tab tabAp = this.getControl("tabap");
        // Makes the account tab the one shown when the card opens.
        tabAp.activeTab(TAB_CHNACCOUNT);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // 刷新子页面内容
        refreshTabView();
    }

    /**
     * 刷新子页面内容
     */
    private void refreshTabView(){
        // The cache holds the page id of the last list that openListFormInTab opened into a tab.
        // When it is empty, no tab list has been opened yet and nothing is refreshed.
        String openTab = this.getView().getPageCache().get("tsrbd_recruchnlnmdetail");
        if (HRStringUtils.isNotEmpty(openTab)) {
            // 获取 tab 内嵌的页面
            IFormView subView = this.getView().getView(openTab);
            //刷新列表
            subView.invokeOperation("refresh");
            getView().sendFormAction(subView);
        }
    }

    /**
     * 获取下拉框字段的文本值
     */
    private String getComboItemValue(String fieldKey, List<String> keys) {
        ComboEdit comboEdit = this.getView().getControl(fieldKey);
        IDataEntityProperty property = comboEdit.getProperty();
        List<String> resList = new ArrayList<>(10);
        // Output follows the order of keys, not of the combo items. For example, keys ["2","1"]
        // with items 1→A and 2→B give "B,A". A key with no matching item is skipped.
        for (String key : keys) {
            List<ValueMapItem> comboItems = ((ComboProp) property).getComboItems();
            for (ValueMapItem comboItem : comboItems) {
                if (comboItem.getValue().equals(key)){
                    String comboName = comboItem.getName().toString();
                    resList.add(comboName);
                }
            }
        }
        // With no match the result is an empty string rather than null, so the label is blanked.
        return CollectionUtils.isEmpty(resList) ? "" : String.join(",", resList);
    }

    /**
     * 获取指定字段的多选基础资料名称
     */
    public String getDynamicColName(DynamicObject dataEntity, String key) {
        // Each row of a multi-select base data field holds the referenced record under
        // fbasedataid. Rows with an empty reference are skipped and the names are joined by
        // commas, which gives "" when none are left.
        DynamicObjectCollection col = dataEntity.getDynamicObjectCollection(key);
        return col.stream()
                .filter(ob -> !HRObjectUtils.isEmpty(ob.getDynamicObject("fbasedataid")))
                .map(obj -> obj.getDynamicObject("fbasedataid").getString("name"))
                .collect(Collectors.joining(","));
    }

    @Override
    public void tabSelected(TabSelectEvent evt) {
        String subTabKey = evt.getTabKey();
        // Every sub list gets the same filter: recruchnlnm equal to this channel's id.
        long chnId = this.getModel().getDataEntity().getLong("id");
        ListFilterParameter listFilterParam = new ListFilterParameter();
        listFilterParam.setFilter(new QFilter("recruchnlnm", "=", chnId));
        switch (subTabKey) {
            // For each tab, a failed permission check returns before opening anything. The tab
            // stays empty and the page cache keeps the previous page id.
            case TAB_CHNACCOUNT:
                //打开渠道账号列表页
                boolean hasViewAccount = RecruchnPermHelper.getInstance().verifyChannelAccountPerm("view");
                if (!hasViewAccount) {
                    String verifyTip = RecruchnPermHelper.getInstance().getChannelAccountViewTip();
                    this.getView().showTipNotification(verifyTip);
                    return;
                }
                openListFormInTab("tsrbd_channelaccount_view", TAB_CHNACCOUNT, listFilterParam);
                break;
            case TAB_CHNCONTRACT:
                //打开渠道合同列表页
                boolean hasViewContract = RecruchnPermHelper.getInstance().verifyChannelContractPerm("view");
                if (!hasViewContract) {
                    String verifyTip = RecruchnPermHelper.getInstance().getChannelContractViewTip();
                    this.getView().showTipNotification(verifyTip);
                    return;
                }
                openListFormInTab("tsrbd_chncontractcardview", TAB_CHNCONTRACT, listFilterParam);
                break;
            case TAB_CHNCONTACT:
                //打开渠道联系人列表页
                boolean hasViewContact = RecruchnPermHelper.getInstance().verifyChannelContactPerm("view");
                if (!hasViewContact) {
                    String verifyTip = RecruchnPermHelper.getInstance().getChannelContactViewTip();
                    this.getView().showTipNotification(verifyTip);
                    return;
                }
                openListFormInTab("tsrbd_channelcontact_list", TAB_CHNCONTACT, listFilterParam);
                break;
            default:
                break;
        }
    }

    /**
     * 在tab中打开列表页面
     */
    private void openListFormInTab(String listFormId, String targetKey, ListFilterParameter listFilterParameter){
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setBillFormId(listFormId);
        // InContainer with a target key embeds the list inside the tab panel that has that key.
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey(targetKey);
        showParameter.setCustomParam("is_channel_tab", "1");
        showParameter.setListFilterParameter(listFilterParameter);
        showParameter.setCloseCallBack(new CloseCallBack(this, listFormId));
        // The form id picks the list form that hosts the page, while the bill form id set above
        // picks whose records are listed.
        showParameter.setFormId("tsrbd_listwite");
        this.getView().showForm(showParameter);
        // The page id is read after showForm so refreshTabView can find the embedded view. Each
        // tab opened overwrites it, so only the latest tab list is refreshed.
        this.getView().getPageCache().put("tsrbd_recruchnlnmdetail", showParameter.getPageId());
    }

    /**
     * 子页面关闭后刷新当前页面及tab内嵌页面
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // Refreshes the card first and then the embedded list, so changes made in the modal edit
        // form show in both.
        this.getView().invokeOperation("refresh");
        refreshTabView();
    }

}
