/*
 * Customizes the recruitment channel name list. After binding it restyles a panel, and it formats
 * the recruitment period column, routes the new, copy, hyperlink and double-click actions to
 * forms, and inserts a common filter column. New and copy both open tsrbd_recruchnlnm_add as a
 * modal in add-new mode, and copy also passes the selected row's id as the custom parameter
 * selectrow. A hyperlink opens that same form on the clicked row, editable or read-only depending
 * on a permission check, while a double click opens the channel detail form in a new main tab.
 * setFilter reads parentPormId, which beforeBindData captures, when the view is not a ListView.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import com.google.common.collect.Maps;

import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.filter.FilterColumn;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.IListView;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnlnmService;
import kd.tsc.tsrbd.common.utils.DateUtils;

/*
 * @Description: 招聘渠道名称管理List界面逻辑扩展类
 */
public class RecruchnlnmList extends HRDataBaseList {

    /**
     * Set only when the view is a ListView. Otherwise it keeps its empty initial value.
     */
    private String parentPormId = "";
    public static final String COPY_PERM = "4730fc9f000020ae";

    public RecruchnlnmList() {
    }

    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);
        if (this.getView() instanceof ListView) {
            parentPormId = ((ListView) this.getView()).getBillFormId();
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        // Pushes one custom style entry, under the key cstyles, onto the panel flexpanelap1. The
        // encoded value is passed on as it stands.
        Map<String, Object> customStyleMap = Maps.newHashMapWithExpectedSize(1);
        customStyleMap.put("cstyles", "eyJ0eXBlIjowLCJjb250ZW50IjoiW2NvbC1pZD0nbXVsdGlmdW5jdGlvbmFsJ10gaW1ne1xuIG1hcmdpbi1yaWdodDo4cHghaW1wb3J0YW50OyBcbn0ifQ==");
        //修改面板中的样式
        this.getView().updateControlMetadata("flexpanelap1", customStyleMap);
    }


    @Override
    public void packageData(PackageDataEvent event) {
        super.packageData(event);
        // The column is chosen by its key, not its field key. Only rectime is reformatted, and
        // other columns keep what super.packageData produced.
        String key = ((AbstractColumnDesc) event.getSource()).getKey();

        // The cell reads the effective date and the expiry date, each as yyyy-MM-dd, joined by a
        // hyphen.
        if ("rectime".equals(key)) {
            Date expTime = event.getRowData().getDate("expiretime");
            Date effTime = event.getRowData().getDate("efftime");
            // With no expiry date the format value is not replaced, so the effective date is not
            // shown on its own.
            if (expTime != null) {
                event.setFormatValue(DateUtils.formatDate(effTime, "yyyy-MM-dd") + "-" + DateUtils.formatDate(expTime, "yyyy-MM-dd"));
            }
        }
    }

    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        // Only tblnew is registered explicitly here, although itemClick also handles tblcopy.
        this.addItemClickListeners(new String[]{"tblnew"});
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String key = evt.getItemKey();
        if ("tblnew".equals(key)) {
            // Adding needs the permission that RecruchnlnmService checks on entity
            // tsrbd_recruchnlnm. Without it, an error notification is shown instead of the form.
            if (RecruchnlnmService.checkOpPermission("tsrbd_recruchnlnm", "47156aff000000ac")) {
                this.showAddPage();
            } else {
                this.getView().showErrorNotification(RecruchnlnmService.getAddFailPermissionError());
                return;
            }
        } else if ("tblcopy".equals(key)) {
            showCopyPage();
        }
    }

    @Override
    public void listRowClick(ListRowClickEvent evt) {
        // Row clicks and double clicks are cancelled: the hyperlink handler opens the edit form,
        // a double click the channel's card.
        evt.setCancel(true);
    }

    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        // Cancelling the default double-click action leaves the detail tab from showInfoPage as
        // the only form opened.
        evt.setCancel(true);
        showInfoPage();
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs evt) {
        evt.setCancel(true);
        // The hyperlink event carries the clicked row, so the form targets that row even if
        // another row is selected. The cast requires the primary key to be a Long.
        Long pkId = (Long) ((BillListHyperLinkClickEvent) evt.getHyperLinkClickEvent()).getCurrentRow().getPrimaryKeyValue();
        BaseShowParameter baseShowParameter = new BaseShowParameter();
        baseShowParameter.setFormId("tsrbd_recruchnlnm_add");
        // Users who pass the permission check on tsrbd_recruchnlnm_add get the form in edit mode.
        // Everyone else gets the same form in view mode.
        if (RecruchnlnmService.checkOpPermission("tsrbd_recruchnlnm_add", "4715a0df000000ac")) {
            baseShowParameter.setStatus(OperationStatus.EDIT);
        } else {
            baseShowParameter.setStatus(OperationStatus.VIEW);
        }
        baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        // 传主键
        baseShowParameter.setPkId(pkId);
        // 弹出对话框
        this.getView().showForm(baseShowParameter);
    }


    private void showInfoPage() {
        IListView listView = (IListView) getView();
        // Reads the current selected row, which is the row that was double-clicked.
        ListSelectedRow currentListSelectedRow = listView.getCurrentSelectedRowInfo();
        BaseShowParameter channelShowParameter = new BaseShowParameter();
        // Appends the primary key to this list's page id, so each channel gets its own page id and
        // reopening the same channel yields the same id.
        channelShowParameter.setPageId(getView().getPageId() + currentListSelectedRow.getPrimaryKeyValue());
        channelShowParameter.setFormId("tsrbd_recruchnlnmdetail");
        channelShowParameter.setPkId(currentListSelectedRow.getPrimaryKeyValue());
        channelShowParameter.setStatus(OperationStatus.VIEW);
        channelShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // Passes the row's display name to the detail form as the custom parameter name.
        channelShowParameter.setCustomParam("name", currentListSelectedRow.getName());
        getView().showForm(channelShowParameter);
    }

    private void showAddPage() {
        BaseShowParameter channelShowParameter = new BaseShowParameter();
        channelShowParameter.setFormId("tsrbd_recruchnlnm_add");
        channelShowParameter.setStatus(OperationStatus.ADDNEW);
        channelShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        getView().showForm(channelShowParameter);
    }

    private void showCopyPage() {
        // Exactly one row must be selected. No selection or several selected rows stop with a tip
        // notification.
        ListSelectedRowCollection selectedRows = getSelectedRows();

        if (selectedRows.size() == 0) {
            this.getView().showTipNotification("请选择需要复制数据");
            return;
        }
        if (selectedRows.size() > 1) {
            this.getView().showTipNotification("暂不支持批量复制操作，请单条复制");
            return;
        }
        // Parsing through toString accepts any key type whose text is a long number.
        long selectedRow = Long.parseLong(selectedRows.get(0).getPrimaryKeyValue().toString());

        BaseShowParameter channelShowParameter = new BaseShowParameter();
        channelShowParameter.setFormId("tsrbd_recruchnlnm_add");
        channelShowParameter.setStatus(OperationStatus.ADDNEW);
        channelShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The status stays ADDNEW as in showAddPage, so this selectrow parameter is the only thing
        // that tells a copy apart from a new record.
        channelShowParameter.setCustomParam("selectrow", selectedRow);
        getView().showForm(channelShowParameter);
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        List<FilterColumn> column = args.getFilterContainerInitEvent().getCommonFilterColumns();
        // Inserts the service's base-data filter column at index 3 of the common filters. Under
        // List.add, the list must already hold at least three columns or an
        // IndexOutOfBoundsException is thrown.
        column.add(3, RecruchnlnmService.getCommonBaseDataFilterColumn());
    }

    @Override
    public void setFilter(SetFilterEvent event) {
        super.setFilter(event);
        // The filter depends on this list's bill form id, falling back to parentPormId, which
        // beforeBindData sets.
        String formId = this.getView() instanceof ListView ? ((ListView) this.getView()).getBillFormId() : parentPormId;
        // RecruchnlnmService.setFilter applies the filter to event for that form id.
        RecruchnlnmService.setFilter(formId, event);
    }

    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        super.filterContainerSearchClick(args);
    }
}
