/*
 * Makes the edit form read-only for built-in records: once data is bound, a record whose
 * issyspreset flag is true puts the bill view into VIEW status, which greys out its edit buttons.
 */
package kd.tsc.tsrbd.formplugin.web.basedata;

import java.util.EventObject;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.IBillView;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 基础资料--是否内置资料的控制面板
 */
public class BaseDataSysPresetLockEdit extends HRDataBaseEdit {

    @Override
    public void afterBindData(EventObject e) {
        DynamicObject dynamicObject = getModel().getDataEntity();
        boolean issyspreset = dynamicObject.getBoolean("issyspreset");
        if (issyspreset) {
            // 内置资料 按钮置灰
            ((IBillView) this.getView()).setBillStatus(BillOperationStatus.VIEW);
        }
    }
}
