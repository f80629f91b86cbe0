/*
 * Collects the ids of the objects referenced by one property across all rows of an entry
 * collection, keeping row order.
 */
package kd.tsc.tsrbd.common.utils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ExtractParamToListUtil {

    public static List<Long> extractParamToList(DynamicObjectCollection entryEntity,String flag) {
        return entryEntity.stream()
                .map(dynamicObject -> {
                    DynamicObject target = dynamicObject.getDynamicObject(flag);
                    if (target != null) {
                        return target.getLong("id");
                    }
                    // Rows whose reference is empty are dropped by the nonNull filter below; with
                    // three rows and the second one unset, two ids come back.
                    return null;
                }).filter(Objects::nonNull)
                .collect(Collectors.toList());
    }


}
