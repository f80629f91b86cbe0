/*
 * List plugin for channel accounts. In beforeBindData it caches the bill form id of the
 * grandparent list. When that id is tsrbd_recruchnlnm, it hides toolbar buttons, hides add, delete
 * and the operation column when the next view up is tstpm_addcandidate or tstpm_srrsm, and hides
 * each action the user lacks permission for. setFilter limits rows to accounts with ispublic '0'
 * or the user's own ispublic '1' accounts, within enabled channels, newest first. After a
 * successful new_check, the cached id decides between a modal add form and the standard new
 * operation.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.FilterColumn;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnlnmService;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class ChannelAccountList extends HRDataBaseList {
    /**
     * 父界面id
     */
    private String parentFormId = "";

    @Override
    public void beforeBindData(EventObject obj) {
        super.beforeBindData(obj);
        IFormView view = getView().getParentView();
        // With no parent nothing is cached, so checkAddNew falls back to the standard new
        // operation.
        if (view == null) {
            return;
        }
        // 获取上上级界面
        IFormView parentView = view.getParentView();
        // A grandparent that is not a list leaves parentFormId empty, which fails the
        // tsrbd_recruchnlnm check below.
        if (parentView instanceof ListView) {
            parentFormId = ((ListView) parentView).getBillFormId();
        }
        getPageCache().put("parentFormId", parentFormId);
        // 如果从渠道名录进入，功能按钮隐藏
        if (parentFormId.equals("tsrbd_recruchnlnm")) {
            getView().setVisible(Boolean.FALSE, "tblrefresh", "tblclose", "cardview");
            // 获取更上一级页面
            IFormView parentView2 = parentView.getParentView();
            // 判断是否需要显示维护按钮
            setCheck(parentView2);
            // 界面按钮加操作权限
            setOperationByPermissions();
        }
    }


    /**
     * Checks the view above the tsrbd_recruchnlnm list: for tstpm_addcandidate or tstpm_srrsm it
     * hides new_check, delete_check and the operation column; for null or any other form it
     * changes nothing.
     */
    public void setCheck(IFormView parentView2) {
        //判断来自加入候选界面隐藏新增与维护
        if (parentView2 != null) {
            String billFormId = parentView2.getFormShowParameter().getFormId();
            if ("tstpm_addcandidate".equals(billFormId) || "tstpm_srrsm".equals(billFormId)) {
                getView().setVisible(Boolean.FALSE, "new_check", "delete_check", "listoperationcolumnap");
            }
        }
    }

    /**
     * 按钮权限插拔式校验
     */
    public void setOperationByPermissions() {
        // Three independent checks, each hiding one control (new_check, the operation column,
        // delete_check). Unlike the edit form's check, no org is passed.
        if (!RecruchnlnmService.checkOpPermission("tsrbd_channelaccount", "47156aff000000ac")) {
            getView().setVisible(Boolean.FALSE, "new_check");
        }
        if (!RecruchnlnmService.checkOpPermission("tsrbd_channelaccount", "4715a0df000000ac")){
            getView().setVisible(Boolean.FALSE, "listoperationcolumnap");
        }
        if (!RecruchnlnmService.checkOpPermission("tsrbd_channelaccount", "4715e1f1000000ac")){
            getView().setVisible(Boolean.FALSE, "delete_check");
        }
    }
    /**
     * 注册事件
     */
    @Override
    public void registerListener(EventObject obj) {
        super.registerListener(obj);
        addItemClickListeners("tblnew");
    }


    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        String operateKey = afterDoOperationEventArgs.getOperateKey();
        OperationResult operationResult = afterDoOperationEventArgs.getOperationResult();
        // new_check is handled only after it succeeds, so a failed or cancelled operation opens
        // nothing.
        if (operationResult != null && operationResult.isSuccess() && "new_check".equals(operateKey)) {
            checkAddNew();
        }
    }

    private void checkAddNew() {
        // The value comes from the page cache: in the tsrbd_recruchnlnm context a modal
        // tsrbd_channelaccount form opens in ADDNEW, and anywhere else the list's own new
        // operation runs.
        if ("tsrbd_recruchnlnm".equals(getPageCache().get("parentFormId"))) {
            showChannelAccountEditPage();
        } else {
            getView().invokeOperation("new");
        }
    }

    private void showChannelAccountEditPage() {
        BaseShowParameter accountShowParameter = new BaseShowParameter();
        accountShowParameter.setFormId("tsrbd_channelaccount");
        accountShowParameter.setStatus(OperationStatus.ADDNEW);
        accountShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        getView().showForm(accountShowParameter);
    }


    /**
     * bos视图容器初始化事件
     */
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        // When parentFormId is still empty, the common filter columns keep their defaults.
        if ("tsrbd_recruchnlnm".equals(parentFormId)) {
            List<FilterColumn> filterColumns = args.getFilterContainerInitEvent().getCommonFilterColumns();
            setDefault(filterColumns);
        }
    }

    /**
     * 设置默认值
     */
    public void setDefault(List<FilterColumn> filterColumns) {
        // Only the createorg.number column is touched; all other columns keep their configured
        // defaults.
        for (FilterColumn filterColumn : filterColumns) {
            if ("createorg.number".equals(filterColumn.getFieldName())) {
                filterColumn.setDefaultValue("");
            }
        }
    }


    /**
     * 过滤设置
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        // Both filters are appended to the list's QFilters, so they narrow the standard filter;
        // rows are sorted by createtime, then recruchnlnm, both descending.
        super.setFilter(event);
        setPermissionsFilter(event);
        setRecChannelFilter(event);
        event.setOrderBy("createtime desc"+","+"recruchnlnm desc");
    }


    public void setPermissionsFilter(SetFilterEvent event) {
        // Visibility rule: ispublic '0' rows are shown to every user, and ispublic '1' rows only
        // to their creator. For example, user 7 sees all '0' rows plus the '1' rows whose creator
        // is 7.
        QFilter qFilter = new QFilter("ispublic", "=", '0');
        QFilter qFilter2 = new QFilter("ispublic", "=", '1').and(new QFilter("creator", "=", TSCRequestContext.getUserId()));
        event.getQFilters().add(qFilter.or(qFilter2));
    }


    public void setRecChannelFilter(SetFilterEvent event) {
        // Limits the list to accounts whose channel is enabled; the channel id list is queried
        // again on each filter call.
        QFilter qFilter = new QFilter("recruchnlnm", "in", getAllRecChannelId());
        event.getQFilters().add(qFilter);
    }


    /**
     * Queries every tsrbd_recruchnlnm row with enable '1' and returns their ids; name and enable
     * are selected but only id is read.
     */
    public static List<Long> getAllRecChannelId() {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbd_recruchnlnm");
        String selectProperties = "id,name,enable";
        QFilter filter = new QFilter("enable", "=", "1");
        QFilter[] filters = {filter};
        DynamicObject[] result =  hrBaseServiceHelper.queryOriginalArray(selectProperties, filters);
        List<DynamicObject> recList = Arrays.asList(result);
        return recList.stream().map(object -> object.getLong("id")).collect(Collectors.toList());
    }

}
