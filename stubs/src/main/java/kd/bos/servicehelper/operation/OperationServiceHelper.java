// Stand-in for the host platform: runs an operation on objects without a page: save, delete,
// enable or disable on the in-memory store (the work a page's operation does). Other operations
// fail, as no stand-in runs them.
package kd.bos.servicehelper.operation;

import java.util.Arrays;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.mvc.form.FormView;

public class OperationServiceHelper {
    public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] objects,
        OperateOption option) {
        OperationResult result = new OperationResult();
        if (!FormView.runStoreOperation(operationKey, entityNumber, Arrays.asList(objects), result)) {
            result.addErrorInfo(new OperateErrorInfo("Operation \"" + operationKey + "\" is not available."));
        }
        return result;
    }
}
