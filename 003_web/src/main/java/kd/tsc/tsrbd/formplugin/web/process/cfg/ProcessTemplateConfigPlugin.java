/*
 * Drives the template configuration form. Before binding, it sets whether the form can be edited
 * from the user's modify permission, then hands the view to a config service chosen by the form
 * id. Save and close operations go through a key-to-handler map. Save asks a service from the same
 * factory to persist the data; on success it notifies the parent and closes. Close asks a helper
 * whether to hold the close back for a confirm box, and a Yes answer there closes the view. When
 * the page is released, it gives back the modify lock on tsrbd_recrustgtyp, which the list page
 * takes before opening this form for editing.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.operate.MutexHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessConfigBizHelper;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigTypeService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.factory.ProcessConfigFactory;

/**
 * 流程配置页面-单据原模板配置页面<br>
 * desc:流程配置-列表选中模版后，进入该页面单据原模板配置<br>
 */
public class ProcessTemplateConfigPlugin extends HRDynamicFormBasePlugin {

    /**
     * Maps operation keys to pre-operation handlers. Each instance fills its own map in the
     * constructor with two keys, "save" and "close"; any other key passes through untouched.
     */
    private final Map<String, Consumer<BeforeDoOperationEventArgs>> OPERATE_MAP = Maps.newHashMapWithExpectedSize(16);

    /**
     * A new operation hook needs an entry here plus a private method that takes the event.
     */
    public ProcessTemplateConfigPlugin() {
        OPERATE_MAP.put("save", (Consumer<BeforeDoOperationEventArgs>) this::beforeSave);
        OPERATE_MAP.put("close", (Consumer<BeforeDoOperationEventArgs>) this::beforeClose);
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addItemClickListeners("toolbarap");
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        //无修改权限则不显示保存按钮
        if (ProcessServiceHelper.hasModifyPermission()) {
            //有权限时才显示 保存按钮
            this.getView().setVisible(Boolean.TRUE, "btn_save");
            // Both branches set three things together (save button, the two entries, and the form
            // status), so the form opens in EDIT or VIEW to match the permission.
            this.getView().setEnable(Boolean.TRUE, "opentryentity", "fieldentryentity");
            this.getView().getFormShowParameter().setStatus(OperationStatus.EDIT);
        } else {
            this.getView().setVisible(Boolean.FALSE, "btn_save");
            this.getView().setEnable(Boolean.FALSE, "opentryentity", "fieldentryentity");
            this.getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
        }

        IFormView view = getView();
        String formId = view.getFormShowParameter().getFormId();
        // The service is picked by this form's id; beforeSave looks it up the same way for saving.
        ProcessConfigService service = ProcessConfigFactory.getConfigService(formId);
        // The "operate" type service is attached to the config service before initData loads data
        // into the view.
        ProcessConfigTypeService typeService = ProcessConfigFactory.getTypeService("operate");
        service.setProcessConfigTypeService(typeService);
        service.initData(view);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        // The cast expects a FormOperate source. A handler runs only when its key is in
        // OPERATE_MAP.
        FormOperate operate = (FormOperate)args.getSource();
        final String operateKey = operate.getOperateKey();
        final Consumer<BeforeDoOperationEventArgs> consumer = OPERATE_MAP.get(operateKey);
        if(null != consumer) {
            consumer.accept(args);
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        // Only a Yes answer whose callback id is "close" closes the view; that id matches the
        // listener built in beforeClose.
        if (MessageBoxResult.Yes.equals(messageBoxClosedEvent.getResult())
                && HRStringUtils.equals("close", messageBoxClosedEvent.getCallBackId())) {
            this.getView().close();
        }
    }
    
    @Override
    public void pageRelease(EventObject e) {
        super.pageRelease(e);
        // Unconditional, so the release also runs when the page was opened read-only.
        MutexHelper.release("tsrbd_recrustgtyp", "modify", "10010");
    }

    /**
     * 处理关闭按钮 事件
     * @param event  操作事件
     */
    private void beforeClose(BeforeDoOperationEventArgs event) {
        // The callback id "close" is what confirmCallBack checks for. A true result cancels this
        // close operation, leaving closing to the confirm path.
        ConfirmCallBackListener callBackListener = new ConfirmCallBackListener("close", this);
        boolean result = ProcessConfigBizHelper.viewDoClose(getView(), callBackListener);
        event.setCancel(result);
    }

    /**
     * 处理保存按钮 事件
     * @param event 操作事件
     */
    private void beforeSave(BeforeDoOperationEventArgs event) {
        IFormView view = getView();
        String formId = view.getFormShowParameter().getFormId();
        ProcessConfigService service = ProcessConfigFactory.getConfigService(formId);
        // On false nothing more happens here: the event is not cancelled and the form stays open.
        boolean result = service.saveProcessConfigResult(view);

        if(result) {
            // The success notice goes to the parent because this view closes right after;
            // sendFormAction pushes the parent's pending actions out before the close.
            view.getParentView().showSuccessNotification(ResManager.loadKDString("保存成功", "ProcessConfig_2", "tsc-tsrbd-business", new Object[]{}));
            view.sendFormAction(view.getParentView());
            view.close();
        }
    }

}
