/*
 * Flattens a data object into a map from property name to value. Each referenced object becomes a
 * nested map by recursion with the same ignore set, so the ignore rules apply at every level.
 */
package kd.tsc.tsrbd.common.utils;

import com.google.common.base.Objects;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 单据相关工具类
 */
public class TscDyUtils {

    public Map<String, Object> dynamicObject2Map(DynamicObject dy, Set<String> ignoreField) {

        DataEntityPropertyCollection properties = dy.getDataEntityType().getProperties();

        Map<String, Object> resultMap = Maps.newHashMapWithExpectedSize(properties.size());


        for (IDataEntityProperty pro : properties) {

            String proName = pro.getName();

            // id, number and the ignored fields are never copied, at any nesting level.
            if ("id".equals(proName)
                    || "number".equals(proName) || ignoreField.contains(proName)
            ) {
                continue;
            }

            Object value = dy.get(proName);

            // A referenced object is always stored, even when its nested map is empty.
            if (value instanceof DynamicObject) {
                Map<String, Object> f7Map = dynamicObject2Map((DynamicObject) value, ignoreField);
                resultMap.put(proName, f7Map);
            }

            else if (!Objects.equal(null, value) && HRStringUtils.isNotEmpty(value.toString())) {
                // Other values are kept only when they are non-null and have non-empty text, so
                // null and "" properties are left out of the map.
                resultMap.put(proName, value);
            }


        }


        return resultMap;
    }
}
