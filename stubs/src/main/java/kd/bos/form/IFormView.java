// Stand-in for the host platform: an open form page as its plug-ins and helpers see it. The form
// runtime (kd.bos.mvc.form.FormView and its list and bill kinds) implements it.
package kd.bos.form;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {

    String getPageId();

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    <T extends Control> T getControl(String key);

    <T> T getService(Class<T> serviceClass);

    IFormView getViewNoPlugin(String pageId);

    IFormView getParentView();

    IPageCache getPageCache();

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    void setStatus(OperationStatus status);

    void showForm(FormShowParameter parameter);

    void showConfirm(String message, MessageBoxOptions options);

    void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener callBack);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showSuccessNotification(String message);

    void showMessage(String message);

    OperationResult invokeOperation(String operationKey);

    void returnDataToParent(Object data);

    void updateView();

    void updateView(String key);

    void sendFormAction(IFormView targetView);

    void close();
}
