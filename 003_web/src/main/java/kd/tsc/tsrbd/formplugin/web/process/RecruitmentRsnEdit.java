/*
 * Switches the recruitment reason form's buttons after data is bound. View status shows only
 * close; every other status shows save and cancel and hides close.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import java.util.EventObject;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 招聘状态（原因）面
 */
public class RecruitmentRsnEdit extends HRDataBaseEdit {

    /**
     * Control keys of the save, cancel and close buttons toggled in afterBindData.
     */
    public static final String BTNSAVE = "btnsave";
    public static final String BTNCANCEL = "btncancel";
    public static final String CLOSE = "close";

    @Override
    public void afterBindData(final EventObject event) {
        final FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        final OperationStatus status = formShowParameter.getStatus();
        if (OperationStatus.VIEW.equals(status)) {
            // 查看态 不显示 保存和取消 显示 关闭
            this.getView().setVisible(Boolean.FALSE, new String[]{BTNSAVE, BTNCANCEL});
            this.getView().setVisible(Boolean.TRUE, new String[]{CLOSE});
        } else if (OperationStatus.EDIT.equals(status)) {
            // 编辑态 显示 保存和取消 不显示关闭
            this.getView().setVisible(Boolean.TRUE, new String[]{BTNSAVE, BTNCANCEL});
            this.getView().setVisible(Boolean.FALSE, new String[]{CLOSE});
        } else {
            // 新增态 显示 保存和取消 不显示关闭
            this.getView().setVisible(Boolean.TRUE, new String[]{BTNSAVE, BTNCANCEL});
            this.getView().setVisible(Boolean.FALSE, new String[]{CLOSE});
        }
    }

}
