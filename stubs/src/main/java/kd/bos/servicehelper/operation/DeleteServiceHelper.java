// Stand-in for the host platform: deletes objects from the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class DeleteServiceHelper {
    /** Deletes the objects meeting the filters and returns how many were deleted. */
    public static int delete(String entityName, QFilter[] filters) {
        int count = 0;
        for (DynamicObject object : DataStore.find(entityName, filters, null)) {
            count += DataStore.delete(entityName, object.getPkValue());
        }
        return count;
    }

    public static void delete(String entityName, Object[] pks) {
        for (Object pk : pks) {
            DataStore.delete(entityName, pk);
        }
    }
}
