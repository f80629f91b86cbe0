// Stand-in for the host platform: the edit page of one bill or base data record. Its operations
// work on that record in the store: save (refused in VIEW or while a must-input field is empty;
// it keeps the uploads of its attachment panels), delete, enable, disable (the page's data is then
// unchanged); refresh reloads it (once stored) and binds the page again; copy makes the page hold a
// new record copied from it, with a new record's base-data values (afterCopyData), as does a page
// opened as a copy ("iscopy"); entry operations work on the rows of an entry ("deleteentry:<entry>"
// deletes the rows selected in that entry's grid).
package kd.bos.mvc.bill;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class BillView extends FormView implements IBillView {

    public BillView(FormShowParameter parameter, JSONObject metadata) {
        super(parameter, metadata, parameter.getFormId(), Map.of("tbmain", "toolbar"));
    }

    /** Shows the record in this bill status (the page's operation status follows it). */
    @Override
    public void setBillStatus(BillOperationStatus status) {
        if (parameter instanceof BillShowParameter) {
            ((BillShowParameter) parameter).setBillStatus(status);
        }
        setStatus(OperationStatus.values()[status.ordinal()]);
    }

    /** The host refuses to save the record of a page in VIEW, or while a must-input field is empty (naming each). */
    @Override
    protected boolean validate(String operationType, OperationResult result) {
        if ("save".equals(operationType) && parameter.getStatus() == OperationStatus.VIEW) {
            result.addErrorInfo(new OperateErrorInfo("The page is in VIEW: it cannot save."));
        } else if ("save".equals(operationType)) {
            emptyMustInputFields().forEach(field -> result.addErrorInfo(new OperateErrorInfo(
                "\"" + field.getDisplayName().getLocaleValue() + "\" is must-input: fill it in.")));
        }
        return result.isSuccess();
    }

    @Override
    protected void runOperation(String operationType, OperationResult result) {
        DynamicObject data = model.getDataEntity();
        boolean stored = DataStore.exists(model.getEntityId(), data.getPkValue());
        if (runEntryOperation(operationType)) {
            return;
        }
        if (OperationServiceHelper.runStoreOperation(operationType, model.getEntityId(), List.of(data), result)) {
            model.setDataChanged(false);
            if ("save".equals(operationType)) {
                saveAttachments(data.getPkValue());
            }
            return;
        }
        if ("refresh".equals(operationType)) {
            // a refresh shows the record (unstored: the one the show parameter now names, if any)
            Object pk = stored ? data.getPkValue()
                : parameter instanceof BillShowParameter ? ((BillShowParameter) parameter).getPkId() : null;
            if (pk != null && DataStore.exists(model.getEntityId(), pk)) {
                model.load(pk);
            }
            bindData(new EventObject(this));
        } else if ("copy".equals(operationType) && stored) {
            copyData(data.getPkValue());
        }
    }

    /** Keeps the attachments of the page's attachment panels per form, record and panel. */
    private void saveAttachments(Object pk) {
        JSONObject declared = metadata.getJSONObject("controls");
        (declared == null ? new JSONObject() : declared).forEach((key, type) -> {
            if ("attachmentpanel".equals(type)) {
                AttachmentServiceHelper.save(getFormShowParameter().getFormId(), pk, key,
                    this.<AttachmentPanel>control(key).getAttachmentData());
            }
        });
    }

    /** A page opened as a copy ("iscopy") of the record its pk names holds a new record copied from it. */
    @Override
    protected void loadData(EventObject event) {
        BillShowParameter bill = (BillShowParameter) parameter;
        if (Boolean.TRUE.equals(bill.getCustomParam("iscopy")) && bill.getPkId() != null) {
            copyData(bill.getPkId());
            bill.setPkId(null);
        } else {
            super.loadData(event);
        }
    }

    /** The page holds a new record copied from the stored one, with a new record's base-data values (afterCopyData). */
    private void copyData(Object pk) {
        DynamicObject copy = DataStore.load(model.getEntityId(), pk);
        copy.set("id", null);
        model.createNewData(copy);
        setBaseDefaults();
        setStatus(OperationStatus.ADDNEW);
        EventObject event = new EventObject(this);
        fire(plugin -> plugin.afterCopyData(event));
    }
}
