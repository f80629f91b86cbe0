/*
 * Drives the recruitment-process list. It hides the tree toggle elements and replaces the row
 * hyperlink with the process info page. After a successful addprocess or copyprocess operation, it
 * opens the tsrbd_processconfig form in a new main tab. Every opened page receives the use
 * organization from getCreateOrg, which reads the use-org filter and shares it through the page
 * cache key userOrgId; filterContainerInit seeds that key from the filter's default. Each opened
 * page carries a close callback, so closedCallBack reloads the list when one closes, and
 * afterDoOperation also refreshes it after most operations.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import com.google.common.collect.ImmutableList;

import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.FilterKeyValue;
import kd.bos.entity.filter.FilterKeyValueCollection;
import kd.bos.entity.filter.FilterKeyValueCollections;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.process.helper.OperationResultHelper;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;
import kd.tsc.tsrbd.business.domain.process.service.cfg.impl.BasicProcessConfigService;
import kd.tsc.tsrbd.formplugin.web.utils.PageElementUtils;

public class RecruitmentProcessListEdit extends HRDataBaseList {

    @Override
    public void beforeBindData(EventObject event) {
        // 隐藏平台自带树和列表切换
        PageElementUtils.hideElements(new String[]{"flexpanel_treebtn", "iscontainlower"}, this.getView());
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // 拦截默认的超链接打开，改为打开流程信息页
        args.setCancel(Boolean.TRUE);
        // The list's lookup flag is forwarded to the info page together with the clicked row's
        // primary key (parsed to Long through its string form) and the current use organization.
        ListShowParameter parameter = (ListShowParameter) this.getView().getFormShowParameter();
        BillListHyperLinkClickEvent event = (BillListHyperLinkClickEvent) args.getHyperLinkClickEvent();
        ListSelectedRow currentRow = event.getCurrentRow();
        Object primaryKeyValue = currentRow.getPrimaryKeyValue();
        BasicProcessConfigService service = new BasicProcessConfigService();
        // The modify close callback routes back to closedCallBack, which refreshes the list once
        // the info page closes.
        service.showProcessInfoPage(this.getView(), Long.valueOf(primaryKeyValue.toString()), parameter.isLookUp(),
                this.getCreateOrg(), new CloseCallBack(this, "modify"));
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        OperationResult operationResult = args.getOperationResult();
        if (Objects.isNull(operationResult)) {
            return;
        }
        String operateKey = args.getOperateKey();
        // The add and copy forms open only when the operation reports success; a failed operation
        // still reaches the refresh below.
        if (operationResult.isSuccess() && "addprocess".equals(operateKey)) {
            addProcess();
        }
        if (operationResult.isSuccess() && "copyprocess".equals(operateKey)) {
            copyProcess();
        }
        // Every operation except delete and the refresh itself triggers a refresh, whether or not it
        // succeeded.
        if (!operateKey.equals("delete") && !operateKey.equals("refresh")) {
            this.getView().invokeOperation("refresh");
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        // The callback key is not checked, so closing any page opened with a callback here (modify
        // or tsrbd_processconfig) reloads the list, showing added, copied or edited processes.
        this.getView().invokeOperation("refresh");
    }

    @Override
    public void setFilter(SetFilterEvent setFilterEvent) {
        // 按启用状态、创建时间倒序，再按id正序排序
        setFilterEvent.setOrderBy("enable desc,createtime desc,id asc");
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        //获取隐藏参数
        List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();
        for (FilterColumn commonFilterColumn : commonFilterColumns) {
            String fieldName = commonFilterColumn.getFieldName();
            // Only the use-org filter column is handled: its first default value is cached as
            // userOrgId, giving getCreateOrg a fallback before the user touches the filter. A
            // column with no default leaves the cache as it was.
            if ("useorg.id".equals(fieldName)) {
                int size = commonFilterColumn.getDefaultValues().size();
                if (size != 0) {
                    //启用组织默认值
                    String value = commonFilterColumn.getDefaultValues().get(0).toString();
                    this.getView().getPageCache().put("userOrgId", value);
                }
            }
        }
    }

    /**
     * 个性化功能
     */
    private void copyProcess() {
        // Selection is read from the billlistap list control, and only after the copyprocess
        // operation has succeeded.
        BillList billList = (BillList) this.getView().getControl("billlistap");
        //获取被选行
        ListSelectedRowCollection collection = billList.getSelectedRows();
        // With no row selected the method returns quietly, and the refresh in afterDoOperation
        // still runs.
        if (collection.isEmpty()) {
            return;
        }
        // 目前只能一条一条操作
        if (collection.size() > 1) {
            String message = ResManager.loadKDString(
                    "不支持批量复制，请重新选择数据。",
                    "ProcessConfig_1",
                    "tsc-tsrbd-business",
                    new Object[0]);
            // The message is wrapped in a fatal-error operation result so that it is shown through
            // showOperationResult.
            OperationResult validateResult =
                    OperationResultHelper.getFatalErrorOperateResult(ImmutableList.of(message), null);
            this.getView().showOperationResult(validateResult);
            return;
        }
        // 适用应用为招聘服务直通车的流程不支持复制
        Long primaryKeyValue = (Long) collection.get(0).getPrimaryKeyValue();
        Long appId = ProcessServiceHelper.getAppIdByProcId(primaryKeyValue);
        // The application id is looked up from the single selected row's process id; a match stops
        // with a tip instead of opening the form.
        if(appId == 1030){
            getView().showTipNotification(ResManager.loadKDString("暂不支持对适用应用为“招聘服务直通车”的流程进行复制。",
                    "ProcessConfig_3",
                    "tsc-tsrbd-business",
                    new Object[0]));
            return ;
        }
        FormShowParameter showParameter = new FormShowParameter();
        // Copying uses the same form, tab and ADDNEW status as adding. It differs through the id
        // and isPersonalizedModify custom parameters set below.
        showParameter.setFormId("tsrbd_processconfig");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setStatus(OperationStatus.ADDNEW);
        //当前使用组织
        showParameter.setCustomParam("useorgId", this.getCreateOrg());
        showParameter.setCustomParam("id", collection.get(0).getPrimaryKeyValue());
        showParameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_processconfig"));
        // 标志为个性化修改
        showParameter.setCustomParam("isPersonalizedModify", Boolean.TRUE);
        showParameter.setCaption(ResManager.loadKDString("招聘流程","BizConfigMenu_0",
                "tsc-tsrbd-formplugin",
                new Object[0]));
        this.getView().showForm(showParameter);
        // The opened page is found by showParameter's page id after showForm, and createOrg is put
        // into that page's own cache in addition to the useorgId custom parameter.
        IFormView view = SessionManager.getCurrent().getView(showParameter.getPageId());
        view.getPageCache().put("createOrg",this.getCreateOrg());
    }

    /**
     * Opens an empty tsrbd_processconfig form. It shares the tab, status, caption, close callback
     * and createOrg handling of copyProcess, but passes a fixed group value of 1030L instead of a
     * source id.
     */
    private void addProcess() {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsrbd_processconfig");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setCustomParam("group", 1030L);
        showParameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_processconfig"));
        showParameter.setStatus(OperationStatus.ADDNEW);
        // 当前使用组织
        showParameter.setCustomParam("useorgId", this.getCreateOrg());
        showParameter.setCaption(ResManager.loadKDString("招聘流程","BizConfigMenu_0",
                "tsc-tsrbd-formplugin",
                new Object[0]));
        this.getView().showForm(showParameter);
        IFormView view = SessionManager.getCurrent().getView(showParameter.getPageId());
        view.getPageCache().put("createOrg",this.getCreateOrg());
    }

    /**
     * 获取创建使用组织
     * 优先取过滤容器中的使用组织，取不到再取页面缓存里面的 userOrgId
     *
     * @return 使用组织id
     */
    private String getCreateOrg() {
        FilterContainer fc = (FilterContainer) this.getControl("filtercontainerap");
        String userOrgId = "";
        // Without the filter container control, the loop is skipped and only the cache fallback
        // applies.
        if (fc != null) {
            FilterKeyValueCollections otherFilterValues = fc.getCachedFilterValues().getOtherFilterValues();
            if (otherFilterValues != null) {
                for (FilterKeyValueCollection filterKeyValueCollection : otherFilterValues.getFilterValueCollection()) {
                    List<FilterKeyValue> filterKeyValues = filterKeyValueCollection.getFilterKeyValues();
                    // In each cached filter collection, the first key-value pair carries the field
                    // name and the second carries the chosen values; only the first chosen value
                    // is kept. Example: a useorg.id filter with values [100, 200] yields "100",
                    // which is also cached as userOrgId.
                    String fieldName = (String) filterKeyValues.get(0).getValue().get(0);
                    if ("useorg.id".equals(fieldName)) {
                        List<Object> value = filterKeyValues.get(1).getValue();
                        userOrgId = value.get(0).toString();
                        this.getView().getPageCache().put("userOrgId", userOrgId);
                    }
                }
            }
        }
        // When no use-org filter value was found, the method returns whatever the userOrgId
        // page-cache entry holds, as last written here or by filterContainerInit.
        if (HRStringUtils.isEmpty(userOrgId)) {
            userOrgId = this.getView().getPageCache().get("userOrgId");
        }
        return userOrgId;
    }
}
