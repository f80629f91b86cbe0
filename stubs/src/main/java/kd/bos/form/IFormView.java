// Stand-in for the host platform: an open form page as its plug-ins and helpers see it.
// Only the members the project's shared code calls; the form runtime implements it.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    String getPageId();

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    <T extends Control> T getControl(String key);

    <T> T getService(Class<T> serviceClass);

    IFormView getViewNoPlugin(String pageId);

    void showErrorNotification(String message);

    void sendFormAction(IFormView targetView);

    void close();
}
