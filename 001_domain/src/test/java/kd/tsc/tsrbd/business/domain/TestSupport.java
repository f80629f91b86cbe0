package kd.tsc.tsrbd.business.domain;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;

/** What the domain tests share: records they put in the store. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A record of the entity with these values (name, value, ...), saved in the store. */
    public static DynamicObject saved(String entity, Object... namesAndValues) {
        DynamicObject object = DataStore.newObject(entity);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        DataStore.save(object);
        return object;
    }
}
