/*
 * Sends batched action JSON to a form page through the test harness's form service and returns the
 * raw callback; the params-only overload first refreshes the model cache and targets the harness's
 * current view.
 */
package kd.tsc.tsrbd.common.utils.unittest;

import kd.bos.form.IFormView;
import kd.bos.unittest.AbstractJUnitTestPlugIn;

public class InvokeUtil {
    public static String invokeAction(String params, AbstractJUnitTestPlugIn junit) {
        junit.getModel().updateCache();
        IFormView view = junit.getView();
        return invokeAction(view, params, junit);
    }

    public static String invokeAction(IFormView view, String params, AbstractJUnitTestPlugIn junit) {
        String currentPageId = view.getPageId();
        return junit.getFormService().batchInvokeAction(currentPageId, params);
    }
}
