/*
 * Shared plugin for configuration template forms that switch between view and edit. Opening
 * requires view permission and always starts in VIEW status; beforeBindData loads values through a
 * BizConfigUtils instance. Before a save, empty required fields cancel the operation. After a
 * successful operation, afterDoOperation runs the matching handler from OPERATIONS. save persists
 * the values, then cancel returns the form to VIEW and reloads through refresh, which clears and
 * binds again.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigKDStringHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigPermissionHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;

import org.apache.commons.lang.StringUtils;

public class BizConfigTemplatePlugin extends AbstractFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(BizConfigTemplatePlugin.class);

    /**
     * Static dispatch table filled once in the static block and shared by all instances. An
     * operation key with no entry does nothing after the operation.
     */
    private static final Map<String, Consumer<BizConfigTemplatePlugin>> OPERATIONS = Maps.newHashMapWithExpectedSize(4);

    /**
     * Per-form helper that holds the binding, clearing and saving logic used by the handlers.
     */
    private final BizConfigUtils bizConfigUtils = new BizConfigUtils();

    static {
        OPERATIONS.put("modify", BizConfigTemplatePlugin::modify);
        OPERATIONS.put("refresh", BizConfigTemplatePlugin::refresh);
        OPERATIONS.put("save", BizConfigTemplatePlugin::save);
        OPERATIONS.put("cancel", BizConfigTemplatePlugin::cancel);
    }

    @Override
    public void preOpenForm(final PreOpenFormEventArgs args) {
        if (!BizConfigPermissionHelper.hasView()){
            args.setCancel(true);
            args.setCancelMessage(BizConfigKDStringHelper.noViewPrivilege());
            return;
        }

        args.getFormShowParameter().setStatus(OperationStatus.VIEW);
    }

    @Override
    public void beforeBindData(final EventObject event) {
        this.bizConfigUtils.bindData(this.getView());
    }

    @Override
    public void beforeDoOperation(final BeforeDoOperationEventArgs args) {
        if ("save".equals(((AbstractOperate)args.getSource()).getOperateKey())){
            // A non-blank result lists the empty required fields and is shown ahead of the
            // "required" text.
            String emptyFields = BizConfigUtils.getMustInputEmptyFields(this.getView());
            if(StringUtils.isNotBlank(emptyFields)) {
                this.getView().showTipNotification(emptyFields + BizConfigKDStringHelper.requiredEmpty());
                args.setCancel(true);
            }
        }
    }

    @Override
    public void afterDoOperation(final AfterDoOperationEventArgs evt) {
        final OperationResult operationResult = evt.getOperationResult();
        // A null result is treated as success and still dispatches; only an explicit failure is
        // logged and skips the handler.
        if (operationResult!=null && !operationResult.isSuccess()){
            BizConfigTemplatePlugin.LOGGER.info("fail operationResult:{}",operationResult.toString());
            return;
        }
        Optional.ofNullable(BizConfigTemplatePlugin.OPERATIONS.get(evt.getOperateKey())).ifPresent(op->op.accept(this));
    }

    private void modify(){
        // Edit permission is checked again here, so a user without it stays in view status after
        // "modify".
        if (!BizConfigPermissionHelper.hasEdit()){
            this.getView().showErrorNotification(BizConfigKDStringHelper.noEditPrivilege());
            return;
        }
        this.getView().setStatus(OperationStatus.EDIT);
    }

    private void refresh(){
        // Clearing before binding means fields with no stored value do not keep what was shown
        // before.
        this.bizConfigUtils.clearData(this.getView());
        this.bizConfigUtils.bindData(this.getView());
    }

    private void save(){
        if (!BizConfigPermissionHelper.hasEdit()){
            this.getView().showErrorNotification(BizConfigKDStringHelper.noEditPrivilege());
            return;
        }
        this.bizConfigUtils.save(this.getView());
        // After saving, cancel switches to VIEW and reloads, so the form shows the stored state.
        this.cancel();
    }

    private void cancel(){
        this.getView().setStatus(OperationStatus.VIEW);
        this.refresh();
    }

}
