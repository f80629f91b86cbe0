package kd.tsc.tsrbd.business.domain.common.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.form.operate.MutexHelper;

/**
 * 网络互斥帮助类
 *
 * <p>Finds out which records another page or user holds the lock of an operation on.</p>
 */
public class TscMutexHelper {

    private static final DynamicObjectType MUTEX_TYPE = createMutexType();

    private TscMutexHelper() {
    }

    private static DynamicObjectType createMutexType() {
        DynamicObjectType type = new DynamicObjectType("mutex");
        type.registerSimpleProperty(new DynamicSimpleProperty("objid", Long.class, null));
        type.registerSimpleProperty(new DynamicSimpleProperty("opkey", String.class, null));
        type.registerSimpleProperty(new DynamicSimpleProperty("message", String.class, null));
        return type;
    }

    /**
     * Tries the lock of each record: a lock that cannot be taken is held by someone else; a lock
     * that could be taken is given back at once.
     *
     * @param entityKey the entity, e.g. tsrbd_rqmtproc
     * @param pkIds the records
     * @param operationKey the operation the lock is for, e.g. modify
     * @return one lock record (objid, opkey, message) per record locked by someone else
     */
    public static DynamicObject[] checkHasMutex(String entityKey, List<Long> pkIds, String operationKey) {
        List<DynamicObject> locked = new ArrayList<>();
        for (Long pkId : pkIds) {
            StringBuilder message = new StringBuilder();
            if (MutexHelper.require(entityKey, pkId, operationKey, message)) {
                MutexHelper.release(entityKey, operationKey, String.valueOf(pkId));
                continue;
            }
            DynamicObject lock = new DynamicObject(MUTEX_TYPE);
            lock.set("objid", pkId);
            lock.set("opkey", operationKey);
            lock.set("message", message.toString());
            locked.add(lock);
        }
        return locked.toArray(new DynamicObject[0]);
    }
}
