// Stand-in for the host platform: an open form page as its plug-ins and helpers see it. The form
// runtime (kd.bos.mvc.form.FormView and its list and bill kinds) implements it.
package kd.bos.form;

import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {

    String getPageId();

    String getEntityId();

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    <T extends Control> T getControl(String key);

    <T> T getService(Class<T> serviceClass);

    IFormView getView(String pageId);

    IFormView getViewNoPlugin(String pageId);

    IFormView getParentView();

    IPageCache getPageCache();

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    /** Enables or locks the fields of one entry row. */
    void setEnable(Boolean enable, int row, String... keys);

    /** Changes a control's client metadata ("vi": visible, "lock": locked, texts, ...). */
    void updateControlMetadata(String key, Map<String, Object> metadata);

    void setStatus(OperationStatus status);

    void showForm(FormShowParameter parameter);

    void cacheFormShowParameter();

    void showConfirm(String message, MessageBoxOptions options);

    void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener callBack);

    void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener callBack);

    void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type,
        ConfirmCallBackListener callBack, Map<Integer, String> buttonCaptions);

    void showTipNotification(String message);

    void showTipNotification(String message, int duration);

    void showErrorNotification(String message);

    void showSuccessNotification(String message);

    void showMessage(String message);

    void showFieldTip(FieldTip tip);

    void showFieldTips(List<FieldTip> tips);

    /** Shows an operation result as an operation does: its errors, else its success message. */
    void showOperationResult(OperationResult result);

    OperationResult invokeOperation(String operationKey);

    /** Runs an operation with these options (its FormOperate carries them to the plug-ins). */
    OperationResult invokeOperation(String operationKey, OperateOption option);

    void returnDataToParent(Object data);

    void updateView();

    void updateView(String key);

    void sendFormAction(IFormView targetView);

    void close();
}
