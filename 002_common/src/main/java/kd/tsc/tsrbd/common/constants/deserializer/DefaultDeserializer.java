/*
 * Picks a deserializer by type name and writes values into a DynamicObject. A static concurrent
 * map starts with entries for "Date" and "String". getDeserializer looks up a name and falls back
 * to a new DefaultDeserializer, which stores the value unchanged. addDeserializer registers or
 * replaces an entry, so later lookups of that name return the new instance.
 */
package kd.tsc.tsrbd.common.constants.deserializer;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbd.common.constants.deserializer.impl.BaseDeserializer;
import kd.tsc.tsrbd.common.constants.deserializer.impl.DateDeserializer;
import kd.tsc.tsrbd.common.constants.deserializer.impl.StringDeserializer;

/**
 * 默认解析类
 * <p>按类型获取对应的解析器进行数据解析，未注册的类型直接赋值</p>
 */
public final class DefaultDeserializer extends BaseDeserializer {

    /**
     * The map is shared across threads, so a concurrent map lets registrations run alongside
     * lookups.
     */
    private static final Map<String, BaseDeserializer> DESERIALZIERMAP = Maps.newConcurrentMap();

    static {
        DESERIALZIERMAP.put("Date", new DateDeserializer());
        DESERIALZIERMAP.put("String", new StringDeserializer());
    }

    /**
     * 获取解析器
     *
     * @param classType 类型
     */
    public static BaseDeserializer getDeserializer(String classType) {
        BaseDeserializer baseDeserializer = DESERIALZIERMAP.get(classType);
        // An unregistered name such as "Long" gets a new instance on each call, and that instance
        // stores raw values.
        return baseDeserializer == null ? new DefaultDeserializer() : baseDeserializer;
    }

    /**
     * 添加自定义解析器
     *
     * @param classType    类型
     * @param deserializer 自定义解析器
     */
    public static void addDeserializer(String classType, BaseDeserializer deserializer) {
        Objects.requireNonNull(classType, "classType");
        Objects.requireNonNull(deserializer, "deserializer");
        // The containsKey check followed by replace or put ends the same as a single put: the last
        // registration for a name wins.
        if (DESERIALZIERMAP.containsKey(classType)) {
            DESERIALZIERMAP.replace(classType, deserializer);
        } else {
            DESERIALZIERMAP.put(classType, deserializer);
        }
    }

    @Override
    public void parserValue(DynamicObject dynObj, String key, Object value, String... strs) {
        // The extra strs are ignored here; the value is set unchanged.
        dynObj.set(key, value);
    }

}
