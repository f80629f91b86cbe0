/*
 * List plugin that keeps users without channel-contract edit permission out of the contract edit
 * form. Clicking the number link, or running the modify operation, opens tsrbd_channelcontract
 * modally in VIEW status for that row and cancels the original action. Users with the permission
 * get the default handling for both.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnPermHelper;

public class ChannelContractCardViewList extends HRDataBaseList {
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        String fieldName = args.getFieldName();
        if (HRStringUtils.equals(fieldName, "number")) {
            // The primary key comes from the clicked row, not the list selection, and is read
            // before the permission check.
            Object pkId = ((BillListHyperLinkClickEvent)args.getHyperLinkClickEvent()).getCurrentRow().getPrimaryKeyValue();
            // 渠道合同查看与编辑权限控制
            boolean hasEditPerm = RecruchnPermHelper.getInstance().verifyChannelContractPerm("edit");
            if (!hasEditPerm) {
                openPage(pkId);
                args.setCancel(true);
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Applies to the edit operation on this list. Without edit permission, it opens the
        // view form and is cancelled.
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        if (!HRStringUtils.equals(formOperate.getOperateKey(), "modify")) {
            return;
        }
        // 渠道合同查看与编辑权限控制
        boolean hasEditPerm = RecruchnPermHelper.getInstance().verifyChannelContractPerm("edit");
        if (!hasEditPerm) {
            // The view form is opened only when a focused row exists.
            if (formOperate.getListFocusRow() != null) {
                openPage(formOperate.getListFocusRow().getPrimaryKeyValue());
            }
            // Without the permission, modify never reaches the edit form, whether or not a row has
            // focus.
            args.setCancel(true);
        }
    }

    /**
     * Shared by the hyperlink and modify paths; unlike ChannelAccountViewList, it sets no
     * no_perm_flag.
     */
    private void openPage(Object pkId) {
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("tsrbd_channelcontract");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setPkId(pkId);
        showParameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_channelcontract"));
        showParameter.setStatus(OperationStatus.VIEW);
        getView().showForm(showParameter);
    }
}
