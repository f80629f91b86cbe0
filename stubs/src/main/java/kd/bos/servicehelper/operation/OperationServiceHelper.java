// Stand-in for the host platform: runs an operation on objects: save, delete, enable or disable
// (and "update:<field>=<value>") on the in-memory store, stamping create/modify times and the
// creator; a success carries no message, only the keys handled. Pages run their store operations through it too. Other operations fail without a page,
// as no stand-in runs them.
package kd.bos.servicehelper.operation;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.DataStore;

public class OperationServiceHelper {
    public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] objects,
        OperateOption option) {
        OperationResult result = new OperationResult();
        if (!runStoreOperation(operationKey, entityNumber, Arrays.asList(objects), result)) {
            result.addErrorInfo(new OperateErrorInfo("Operation \"" + operationKey + "\" is not available."));
        }
        return result;
    }

    /** Store work of the operation types that change records (save, delete, enable, disable); false for others. */
    public static boolean runStoreOperation(String operationKey, String entityId, List<DynamicObject> objects,
        OperationResult result) {
        if (operationKey.startsWith("update:")) {
            String[] assignment = operationKey.substring("update:".length()).split("=", 2);
            objects.forEach(object -> object.set(assignment[0], assignment[1]));
            return runStoreOperation("save", entityId, objects, result);
        }
        if (!List.of("save", "delete", "enable", "disable").contains(operationKey)) {
            return false;
        }
        for (DynamicObject object : objects) {
            if ("delete".equals(operationKey)) {
                DataStore.delete(entityId, object.getPkValue());
            } else {
                if (!"save".equals(operationKey)) {
                    object.set("enable", "enable".equals(operationKey) ? "1" : "0");
                }
                stampTimes(object);
                DataStore.save(object);
            }
            result.getSuccessPkIds().add(object.getPkValue());
        }
        return true;
    }

    private static void stampTimes(DynamicObject object) {
        Date now = new Date();
        if (object.getDataEntityType().getProperty("createtime") != null && object.get("createtime") == null) {
            object.set("createtime", now);
        }
        if (object.getDataEntityType().getProperty("modifytime") != null) {
            object.set("modifytime", now);
        }
        if (object.getDataEntityType().getProperty("creator") != null && object.get("creator") == null) {
            object.set("creator", RequestContext.get().getCurrUserId());
        }
    }
}
