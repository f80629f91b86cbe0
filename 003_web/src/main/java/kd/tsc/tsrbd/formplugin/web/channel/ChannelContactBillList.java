/*
 * The number hyperlink always opens the tsrbd_channelcontact form modally for the current row: in
 * EDIT with no_perm_flag '0' when the user has contact edit permission, otherwise in VIEW with
 * '1'.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.Optional;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnPermHelper;

/**
 * @desc 渠道联系人界面插件
 */
public class ChannelContactBillList extends HRDataBaseList {

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // Cancelled before the field check, so links in other columns also lose their default
        // handling here.
        args.setCancel(true);
        String fieldName = args.getFieldName();
        IListView listView = (IListView) getView();
        // Uses the list's current selected row rather than the event's row, and casts its primary
        // key to Long.
        ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
        Long primaryKeyValue = (Long) baseDataListRow.getPrimaryKeyValue();
        if (fieldName.equals("number")) {
            // 联系人查看与编辑权限控制
            boolean isEditPerm = RecruchnPermHelper.getInstance().verifyChannelContactPerm("edit");
            if(!isEditPerm){
                showForm(primaryKeyValue, OperationStatus.VIEW);
            }else{
                showForm(primaryKeyValue, OperationStatus.EDIT);
            }
        }
    }

    public void showForm(Long primaryKey, OperationStatus status) {
        BillShowParameter showParameter = new BillShowParameter();
        // no_perm_flag mirrors the status: '1' for VIEW, which makes ChannelContactPlugin show its
        // tip, and '0' for any other status.
        if (OperationStatus.VIEW.equals(status)) {
            showParameter.setCustomParam("no_perm_flag", "1");
        } else {
            showParameter.setCustomParam("no_perm_flag", "0");
        }
        showParameter.setPkId(primaryKey);
        showParameter.setFormId("tsrbd_channelcontact");
        showParameter.setStatus(status);
        OpenStyle openStyle = showParameter.getOpenStyle();
        // If getOpenStyle returns null, the show type is simply left unset.
        Optional.ofNullable(openStyle).ifPresent(style -> style.setShowType(ShowType.Modal));
        this.getView().showForm(showParameter);
    }
}
