/*
 * List of mailboxes that receive resumes. setFilter sorts rows newest first. When the
 * isIgnoreLicense custom parameter is present, it also keeps only rows with mailstatus 0 created
 * by the current user. Opening a row by hyperlink or running modify requires both checked
 * permission items on tsrbd_cfgmail. Hyperlinks open the config page in view status through
 * MailInfoService, and modify accepts at most one selected row. After enable, MailInfoService
 * checks the mailboxes that enabled successfully. Both enable and the closing of a child page
 * refresh the list.
 */
package kd.tsc.tsrbd.formplugin.web.basedata.recyleresume;

import java.util.List;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.IListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.MailInfoService;

/**
 * @description 简历收取邮箱
 */
public class MailConfigList extends HRDataBaseList {

    @Override
    public void setFilter(SetFilterEvent evt) {
        super.setFilter(evt);
        // 当前登陆人
        Long userId = Long.valueOf(RequestContext.get().getUserId());
        // 自定义参数标记
        Object isIgnoreLicense = this.getView().getFormShowParameter().getCustomParam("isIgnoreLicense");

        // Only presence matters: any non-null value, even false, turns on both filters.
        if (isIgnoreLicense != null) {
            // 按邮箱状态过滤
            QFilter qFilter = new QFilter("mailstatus", "=", "0");
            // 只看自己创建的邮箱
            QFilter userFilter = new QFilter("creator", "=", userId);
            evt.getCustomQFilters().add(qFilter);
            evt.getCustomQFilters().add(userFilter);
        }
        // 按创建时间降序
        evt.setOrderBy("createtime desc");

    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        BillListHyperLinkClickEvent clickEvent = (BillListHyperLinkClickEvent) args.getHyperLinkClickEvent();
        ListSelectedRow currentRow = clickEvent.getCurrentRow();
        // The primary key is cast to Long, so rows must have long ids.
        Long pkId = (Long) currentRow.getPrimaryKeyValue();
        // 取消列表原有的跳转
        args.setCancel(true);
        // The default navigation was cancelled above, so the user sees either the config page or
        // the error, never the standard form.
        long currUserId = RequestContext.get().getCurrUserId();
        boolean hasViewPerm = PermissionServiceHelper.checkPermission(Long.valueOf(currUserId), "tsrbd", "tsrbd_cfgmail",
                "47150e89000000ac");

        boolean hasModifyPerm = PermissionServiceHelper.checkPermission(Long.valueOf(currUserId), "tsrbd", "tsrbd_cfgmail",
                "4715a0df000000ac");
        // 查看权限 和修改权限同时拥有才可以查看
        if (hasViewPerm && hasModifyPerm) {
            // 打开邮箱配置界面
            MailInfoService.getInstance().openMailConfigPage(this.getView(), pkId, OperationStatus.VIEW,
                    BillOperationStatus.VIEW, this);
        } else {
            // Missing either permission shows the same message used when modify is blocked.
            this.getView().showErrorNotification(
                    ResManager.loadKDString("\u65e0\"\u6536\u53d6\u7b80\u5386\u90ae\u7bb1\"\u4fee\u6539\u6743\u9650,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u3002", "MailConfigList_1", "tsc-tsrbd-formplugin", new Object[0]));
        }

    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        FormOperate formOperate = (FormOperate) args.getSource();
        // 操作名称
        String operateKey = formOperate.getOperateKey();
        // Only modify is guarded, and other operations pass through unchanged.
        if (HRStringUtils.equals(operateKey, "modify")) {
            // 只允许拥有查看和修改权限的人才能修改
            long currUserId = RequestContext.get().getCurrUserId();
            boolean hasViewPerm2 = PermissionServiceHelper.checkPermission(Long.valueOf(currUserId), "tsrbd", "tsrbd_cfgmail",
                    "47150e89000000ac");

            boolean hasModifyPerm2 = PermissionServiceHelper.checkPermission(Long.valueOf(currUserId), "tsrbd", "tsrbd_cfgmail",
                    "4715a0df000000ac");

            if (!hasViewPerm2 || !hasModifyPerm2) {
                args.setCancel(true);
                this.getView().showErrorNotification(
                        ResManager.loadKDString("\u65e0\"\u6536\u53d6\u7b80\u5386\u90ae\u7bb1\"\u4fee\u6539\u6743\u9650,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u3002", "MailConfigList_1", "tsc-tsrbd-formplugin", new Object[0]));
            }
            // 获取选中的单据
            ListSelectedRowCollection listSelectedData = args.getListSelectedData();
            // More than one selected row cancels the operation with a tip. Zero or one row passes
            // this check.
            if (listSelectedData.size() > 1) {
                String errorMessage = ResManager.loadKDString("\u53ea\u80fd\u9009\u62e9\u4e00\u6761\u90ae\u7bb1\u6570\u636e\u8fdb\u884c\u4fee\u6539", "MailConfigList_0",
                        "tsc-tsrbd-formplugin", new Object[0]);
                this.getView().showTipNotification(errorMessage);
                args.setCancel(true);
            }
        }

    }

    /**
     * 对操作结果的处理
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        if (HRStringUtils.equals(operateKey, "enable")) {
            // 获取成功 PKId
            List<Object> successPkIds = args.getOperationResult().getSuccessPkIds();
            // 邮箱启用时检测邮箱登录状态
            MailInfoService.getInstance().checkMailInfos(successPkIds);
            // Only the ids that enabled successfully are checked. The list is then reloaded and
            // the queued actions are sent, so the updated status shows.
            IListView listViewView = (IListView) this.getView();
            listViewView.refresh();
            listViewView.sendFormAction(listViewView);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // Runs when a child page opened with this plugin as its callback closes, such as the
        // config page opened from a hyperlink.
        IListView listViewView = (IListView) this.getView();
        listViewView.refresh();
        // Calling removeAll with the collection itself empties the plugin's selected rows. The
        // view's own selection is cleared next.
        this.getSelectedRows().removeAll(this.getSelectedRows());
        listViewView.clearSelection();
        listViewView.focusRootNode();
        listViewView.sendFormAction(listViewView);
    }
}
