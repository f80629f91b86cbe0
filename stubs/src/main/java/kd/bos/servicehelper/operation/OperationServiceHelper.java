// Stand-in for the host platform: runs an operation on objects without a page: save, delete,
// enable or disable on the in-memory store. Other operations fail, as no stand-in runs them.
package kd.bos.servicehelper.operation;

import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.DataStore;

public class OperationServiceHelper {
    public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] objects,
        OperateOption option) {
        OperationResult result = new OperationResult();
        if (!"save".equals(operationKey) && !"delete".equals(operationKey) && !"enable".equals(operationKey)
            && !"disable".equals(operationKey)) {
            result.addErrorInfo(new OperateErrorInfo("Operation \"" + operationKey + "\" is not available."));
            return result;
        }
        for (DynamicObject object : objects) {
            if ("delete".equals(operationKey)) {
                DataStore.delete(entityNumber, object.getPkValue());
            } else {
                if (!"save".equals(operationKey)) {
                    object.set("enable", "enable".equals(operationKey) ? "1" : "0");
                }
                Date now = new Date();
                if (object.getDataEntityType().getProperty("createtime") != null && object.get("createtime") == null) {
                    object.set("createtime", now);
                }
                if (object.getDataEntityType().getProperty("modifytime") != null) {
                    object.set("modifytime", now);
                }
                DataStore.save(object);
            }
            result.getSuccessPkIds().add(object.getPkValue());
        }
        result.setMessage("Operation \"" + operationKey + "\" succeeded.");
        return result;
    }
}
