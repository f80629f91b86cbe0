package kd.tsc.tsrbd.common.constants.deserializer.impl;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 解析类接口
 * <p>定义动态对象解析类接口，所有的数据解析类都实现此接口</p>
 */
public interface DeserializerInterface {

    /**
     * 解析数据
     *
     * @param dynObj 动态对象
     * @param key    键
     * @param value  值
     * @param strs   额外内容
     */
    void parserValue(DynamicObject dynObj, String key, Object value, String... strs);
}
