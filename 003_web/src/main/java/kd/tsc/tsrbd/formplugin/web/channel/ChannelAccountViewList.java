/*
 * List plugin for channel accounts seen from a view context. When a user without channel-account
 * edit permission clicks the number hyperlink, it cancels the default link handling and opens
 * tsrbd_channelaccount_view modally in VIEW status with no_perm_flag '1' for the clicked row.
 * Users with the permission get the default handling. Closing that form refreshes the list through
 * a close callback tagged tsrbd_channelaccount.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnPermHelper;

public class ChannelAccountViewList extends HRDataBaseList {

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        super.billListHyperLinkClick(args);
        String fieldName = args.getFieldName();
        if (HRStringUtils.equals(fieldName, "number")) {
            // 渠道账号查看与编辑权限控制
            boolean hasEditPerm = RecruchnPermHelper.getInstance().verifyChannelAccountPerm("edit");
            if (!hasEditPerm) {
                // 取消超链接
                args.setCancel(true);
                // 打开查看页面
                BaseShowParameter showParameter = new BaseShowParameter();
                // A plugin that reads no_perm_flag, such as ChannelAccountEdit, treats '1' as
                // read-only with a no-permission tip.
                showParameter.setCustomParam("no_perm_flag", "1");
                showParameter.setStatus(OperationStatus.VIEW);
                showParameter.setFormId("tsrbd_channelaccount_view");
                showParameter.getOpenStyle().setShowType(ShowType.Modal);
                // The cast assumes the event comes from a bill list; the primary key is taken from
                // the clicked row, not the list selection.
                showParameter.setPkId(((BillListHyperLinkClickEvent)args.getHyperLinkClickEvent()).getCurrentRow().getPrimaryKeyValue());
                // The action id differs from the opened form id; closedCallBack matches on this
                // tsrbd_channelaccount tag.
                showParameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_channelaccount"));
                getView().showForm(showParameter);
            }
        }

    }

    /**
     * 关闭回调事件
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        // Other close callbacks fall through to the base handling without a refresh.
        if (HRStringUtils.equals("tsrbd_channelaccount", actionId)) {
            getView().invokeOperation("refresh");
        }
    }
}
