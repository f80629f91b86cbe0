// Stand-in for the host platform: checks whether stored records refer to a base data record. It
// looks through the records of the entities to check (their fields, entry and multi-select rows);
// draft records (status "A") count only when draft references are valid.
package kd.bos.basedataref;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.servicehelper.DataStore;

public class BaseDataCheckRefrence {
    private final Set<String> checkRefEntityIds = new HashSet<>();
    private boolean draftValidReference;

    public Set<String> getCheckRefEntityIds() {
        return checkRefEntityIds;
    }

    public void setDraftValidReference(boolean draftValidReference) {
        this.draftValidReference = draftValidReference;
    }

    public BaseDataCheckRefrenceResult checkRef(IDataEntityType baseDataType, Object pk) {
        for (String entityId : checkRefEntityIds) {
            for (DynamicObject record : DataStore.find(entityId, null, null)) {
                if ((draftValidReference || !"A".equals(record.getString("status")))
                    && refersTo(record, baseDataType.getName(), DynamicObject.toLong(pk))) {
                    return new BaseDataCheckRefrenceResult(true);
                }
            }
        }
        return new BaseDataCheckRefrenceResult(false);
    }

    private static boolean refersTo(DynamicObject object, String entity, long pk) {
        for (String name : object.rawValues().keySet().toArray(new String[0])) {
            Object value = object.get(name);
            if (value instanceof DynamicObject) {
                DynamicObject ref = (DynamicObject) value;
                if (entity.equals(ref.getDataEntityType().getName()) && DynamicObject.toLong(ref.getPkValue()) == pk) {
                    return true;
                }
            } else if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    if (refersTo(row, entity, pk)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
