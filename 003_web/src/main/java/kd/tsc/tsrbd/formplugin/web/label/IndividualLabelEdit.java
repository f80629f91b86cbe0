/*
 * Edit form plugin for individual labels. It sets the title through the shared utilities before
 * binding and fills the tag-object defaults on new data. It blocks saving a new record whose name
 * already matches existing individual labels. It also registers itself on the tagobjtype
 * multi-select field, so that beforeF7Select can restrict that picker to label types matching
 * "%B%".
 */
package kd.tsc.tsrbd.formplugin.web.label;

import java.util.EventObject;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.label.service.LabelServiceHelper;
import kd.tsc.tsrbd.formplugin.web.label.utils.LabelPluginUtils;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class IndividualLabelEdit extends HRDataBaseEdit implements BeforeF7SelectListener {

    // Code passed to the tag-object default helper when a new record is created.
    private static final String KEY_1020_S = "1020_S";

    @Override
    public void beforeBindData(EventObject e) {
        LabelPluginUtils.setTitle((Label) this.getView().getControl("viewtitle"), this.getView().getFormShowParameter(), this.getModel());
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        LabelPluginUtils.setTagObjDefaultValue(this.getModel().getDataEntity(), KEY_1020_S);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        DynamicObject dataEntity = this.getModel().getDataEntity();
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        if (key.equalsIgnoreCase("save")) {
            // 加载form界面参数
            FormShowParameter formShowParameter = this.getView().getFormShowParameter();
            int operationStatus = formShowParameter.getStatus().getValue();
            // Only a form opened in add-new status runs the duplicate-name lookup; saving a record
            // opened for editing skips it.
            if (operationStatus == OperationStatus.ADDNEW.getValue()) {
                String name = dataEntity.getString("name");
                // 如果名称已存在,不允许保存
                DynamicObject[] individualLabels = LabelServiceHelper.getInstance().getIndividualLabels(name);
                // A single match is enough: the service's field tip and a notification are shown,
                // and the save is cancelled.
                if (individualLabels.length > 0) {
                    FieldTip fieldTip = LabelServiceHelper.getInstance().getFieldTip();
                    this.getView().showFieldTip(fieldTip);
                    this.getView().showTipNotification(ResManager.loadKDString("名称已存在，请修改", "IndividualLabelEdit_0",
                            "tsc-tsrbs-formplugin", new Object[0]));
                    // Cancelling stops the save operation, so the duplicate name is never written.
                    args.setCancel(true);
                }
            }
        }
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        MulBasedataEdit control = (MulBasedataEdit) (Object) this.getView().getControl("tagobjtype");
        // If the view has no tagobjtype control, no listener is added and that picker stays
        // unfiltered.
        if (null != control) {
            control.addBeforeF7SelectListener(this);
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        String property = beforeF7SelectEvent.getProperty().getName();
        // Only the tagobjtype field gets the type filter and the caption; pickers for other
        // properties pass through unchanged.
        if (HRStringUtils.equals("tagobjtype", property)) {
            QFilter qFilter = new QFilter("labeltype", "like", "%B%");
            formShowParameter.getListFilterParameter().setFilter(qFilter);
            formShowParameter
                    .setCaption(ResManager.loadKDString("选择标记对象", "IndividualLabelList_3", "tsc-tsrbs-formplugin", new Object[0]));
        }
    }
}
