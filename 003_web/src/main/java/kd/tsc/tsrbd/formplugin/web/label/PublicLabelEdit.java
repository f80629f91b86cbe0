/*
 * Drives the edit form for a public label: it fills defaults on new and non-edit forms, limits the
 * tag object type picker, and checks saves before the platform runs them. A save on a new label,
 * or on an edited label whose name changed, is cancelled when another public label already has
 * that name. Which message then appears depends on whether the existing label's creating org is in
 * a per-user set of org ids that PublicLabelList.filterContainerInit puts in the "tsc" app cache.
 * A changed control strategy also cancels the save and asks for confirmation; confirmCallBack then
 * saves the entity itself, refreshes the parent list and closes the form.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import java.util.EventObject;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FieldTip;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.label.service.LabelServiceHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;
import kd.tsc.tsrbd.formplugin.web.label.utils.LabelPluginUtils;

import org.apache.commons.collections.CollectionUtils;

public class PublicLabelEdit extends HRDataBaseEdit implements BeforeF7SelectListener {

    /**
     * Callback id that links the control-strategy confirmation in doEditOperation to
     * confirmCallBack.
     */
    private static final String KEY_CONFIRM_UPDATE_LABEL = "updateLabel";
    /**
     * Resource project name passed to every ResManager.loadKDString lookup in this class.
     */
    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";

    @Override
    public void beforeBindData(EventObject e) {
        // The title of the "viewtitle" label is set from the show parameters and the model before
        // data is bound.
        LabelPluginUtils.setTitle((Label) this.getView().getControl("viewtitle"), this.getView().getFormShowParameter(), this.getModel());
    }


    @Override
    public void afterCreateNewData(EventObject e) {
        // default tag object type for new public labels
        LabelPluginUtils.setTagObjDefaultValue(this.getModel().getDataEntity(), "1020_S");
    }

    @Override
    public void afterBindData(EventObject e) {
        // Any status other than EDIT resets the control strategy to "5" after binding; an edited
        // label keeps its stored value, which doEditOperation compares against.
        int operationStatus = this.getView().getFormShowParameter().getStatus().getValue();
        if (operationStatus != OperationStatus.EDIT.getValue()) {
            this.getModel().setValue("ctrlstrategy", "5");
        }
    }

    @Override
    public void beforeClosed(BeforeClosedEvent beforeClosedEvent) {
        super.beforeClosed(beforeClosedEvent);
        // Turns off the unsaved-changes check, so closing the form does not prompt, including the
        // close in confirmCallBack.
        beforeClosedEvent.setCheckDataChange(false);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        DynamicObject dataEntity = this.getModel().getDataEntity();
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        // Only save is checked, and only in EDIT or ADDNEW status; other operations and statuses
        // pass through unchanged.
        if (operateKey.equalsIgnoreCase("save")) {
            int operationStatus = this.getView().getFormShowParameter().getStatus().getValue();
            if (operationStatus == OperationStatus.EDIT.getValue()) {
                doEditOperation(args, dataEntity);
            }
            if (operationStatus == OperationStatus.ADDNEW.getValue()) {
                doAddOperation(args, dataEntity);
            }
        }
    }

    private void doAddOperation(BeforeDoOperationEventArgs args, DynamicObject dataEntity) {
        // checkName returns true only when it has already cancelled and shown a field tip, so no
        // second message is added here.
        if (checkName(args, dataEntity)) {
            return;
        }

        // Queries again by name: when checkName found a clash whose creating org is outside the
        // user's cached org set, it cancelled but returned false, and this branch shows the
        // message with the existing label's number and its creating org's name.
        DynamicObject[] dynamicObjects = LabelServiceHelper.getInstance().getPublicLabels(dataEntity.getString("name"));
        if (dynamicObjects.length > 0) {
            args.setCancel(true);
            DynamicObject dbCreateOrg = dynamicObjects[0].getDynamicObject("createorg");
            String dbNumber = dynamicObjects[0].getString("number");
            IHRAppCache appCache = HRAppCache.get("tsc");
            // This set is written per user by PublicLabelList.filterContainerInit; when it is
            // missing or empty, any clash is reported through this message.
            Set<String> useOrgIds = appCache.get("app_key_tsc_tsrbd_public_label_use_orgs" + TSCRequestContext.getUserId(), Set.class);
            if (CollectionUtils.isEmpty(useOrgIds) || !useOrgIds.contains(dbCreateOrg.getString("id"))) {
                String msg = String.format(
                        ResManager.loadKDString("\u4e0e%s\u516c\u5171\u6807\u7b7e\u91cd\u540d\uff0c\u8bf7\u8054\u7cfb%s\u7ba1\u7406\u5458\u53d8\u66f4", "PublicLabelEdit_1", TSC_TSRBS_FORMPLUGIN, new Object[0]),
                        dbNumber, dynamicObjects[0].getDynamicObject("createorg").getString("name"));
                this.getView().showMessage(msg);
            }
        }

    }

    private void doEditOperation(BeforeDoOperationEventArgs args, DynamicObject dataEntity) {

        Long id = dataEntity.getLong("id");

        String selectProperties = String.join(",",
                "ctrlstrategy",
                "name");

        // Loads only the stored name and control strategy for this id, to compare them with the
        // values being saved.
        DynamicObject original = LabelServiceHelper.getInstance().queryOriginalOne(selectProperties, id);
        // The duplicate-name check runs only when the name changed, so saving again under the same
        // name never clashes with the label itself.
        if (!HRStringUtils.equals(original.getString("name"), dataEntity.getString("name"))) {
            doAddOperation(args, dataEntity);
            // A save cancelled by the name check ends here, so no strategy confirmation is added
            // on top of the name message.
            if (args.isCancel()) {
                return;
            }
        }
        // a changed control strategy needs confirmation before saving
        if (!HRStringUtils.equals(original.getString("ctrlstrategy"), dataEntity.getString("ctrlstrategy"))) {
            // The save is cancelled now; the entity is written only if the user confirms, in
            // confirmCallBack.
            args.setCancel(true);
            ConfirmCallBackListener confirmCallBackListener = new ConfirmCallBackListener(KEY_CONFIRM_UPDATE_LABEL, this);
            this.getView().showConfirm(
                    ResManager.loadKDString("\u53d8\u66f4\u63a7\u5236\u7b56\u7565\u5c06\u4f1a\u5f71\u54cd\u57fa\u7840\u8d44\u6599\u7684\u4f7f\u7528\uff0c\u8bf7\u614e\u91cd\uff01\u786e\u8ba4\u8981\u53d8\u66f4\u5417\uff1f",
                            "PublicLabelEdit_4", TSC_TSRBS_FORMPLUGIN, new Object[0]),
                    MessageBoxOptions.OKCancel, confirmCallBackListener);
        }
    }

    /**
     * Returns true only when a public label with this name exists and its creating org is in the
     * user's cached org set; it then cancels and shows a field tip and a notification. A clash
     * outside that set also cancels but returns false, leaving the message to doAddOperation; no
     * clash returns false without cancelling.
     */
    private boolean checkName(BeforeDoOperationEventArgs args, DynamicObject dataEntity) {
        DynamicObject[] dynamicObjects = LabelServiceHelper.getInstance().getPublicLabels(dataEntity.getString("name"));

        if (dynamicObjects.length > 0) {
            args.setCancel(true);
            // Only the first match is examined when several labels share the name.
            DynamicObject dbCreateOrg = dynamicObjects[0].getDynamicObject("createorg");
            IHRAppCache appCache = HRAppCache.get("tsc");
            Set<String> useOrgIds = appCache.get("app_key_tsc_tsrbd_public_label_use_orgs" + TSCRequestContext.getUserId(), Set.class);
            if (CollectionUtils.isNotEmpty(useOrgIds) && useOrgIds.contains(dbCreateOrg.getString("id"))) {
                FieldTip tip = LabelServiceHelper.getInstance().getFieldTip();
                this.getView().showFieldTip(tip);
                this.getView().showTipNotification(ResManager.loadKDString("\u540d\u79f0\u5df2\u5b58\u5728\uff0c\u8bf7\u4fee\u6539", "IndividualLabelEdit_0", TSC_TSRBS_FORMPLUGIN, new Object[0]));
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The listener is added only if the form has a "tagobjtype" control; without it,
        // beforeF7Select is not reached for this field.
        MulBasedataEdit tagObjType = this.getView().getControl("tagobjtype");
        if (null != tagObjType) {
            tagObjType.addBeforeF7SelectListener(this);
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        ListShowParameter showParameter = (ListShowParameter) evt.getFormShowParameter();
        String property = evt.getProperty().getName();
        // The filter and caption are applied only when the picker is opened for "tagobjtype".
        if (HRStringUtils.equals("tagobjtype", property)) {
            // only tag object types usable for public labels
            QFilter qFilter = new QFilter("labeltype", "like", "%B%");
            showParameter.getListFilterParameter().setFilter(qFilter);
            showParameter.setCaption(ResManager.loadKDString("\u9009\u62e9\u6807\u8bb0\u5bf9\u8c61", "IndividualLabelList_3", TSC_TSRBS_FORMPLUGIN, new Object[0]));
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        // Reacts only to the strategy confirmation from doEditOperation; any other callback or
        // answer leaves the form open with the save cancelled.
        if (HRStringUtils.equals(KEY_CONFIRM_UPDATE_LABEL, messageBoxClosedEvent.getCallBackId())
                && messageBoxClosedEvent.getResult() == MessageBoxResult.Yes) {
            // save directly, then refresh the parent list and close
            SaveServiceHelper.update(this.getModel().getDataEntity());
            // After the direct save, the parent list is refreshed and that action is sent to the
            // parent view before this form closes.
            this.getView().getParentView().invokeOperation("refresh");
            this.getView().sendFormAction(this.getView().getParentView());
            this.getView().close();
        }
    }

}
