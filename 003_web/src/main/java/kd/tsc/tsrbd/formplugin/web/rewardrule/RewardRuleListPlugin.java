/*
 * In a non-lookup reward rule list, a hyperlink click opens the focused rule in VIEW status in a
 * new main tab instead of the default behaviour. When that tab closes, the list refreshes.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * @description: 奖励规则列表页面
 */
public class RewardRuleListPlugin extends HRDataBaseList {
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        super.billListHyperLinkClick(args);
        ListShowParameter parameter = (ListShowParameter) this.getView().getFormShowParameter();

        // In lookup mode the default hyperlink handling is kept.
        if (!parameter.isLookUp()){
            args.setCancel(true);
            Object primaryKeyValue = this.getFocusRowPkId();
            BillShowParameter showParameter = new BillShowParameter();
            showParameter.setFormId("tsrbd_rewardrule");
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            showParameter.setStatus(OperationStatus.VIEW);
            showParameter.setPkId(primaryKeyValue);
            // The page id is built from this list's page id, the form id and the primary key, so
            // each rule gets its own page id tied to this list.
            showParameter.setPageId(this.getView().getPageId()+"tsrbd_rewardrule"+primaryKeyValue);
            showParameter.setCloseCallBack(new CloseCallBack(this,""));
            this.getView().showForm(showParameter);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        // Refreshes on every closed child form, whatever its action id.
        this.getView().invokeOperation("refresh");
    }
}
