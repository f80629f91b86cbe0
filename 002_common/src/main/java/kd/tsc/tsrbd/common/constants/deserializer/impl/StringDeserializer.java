/*
 * Sets a value on the DynamicObject, appending the first extra string when there is one.
 */
package kd.tsc.tsrbd.common.constants.deserializer.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;

/**
 * String类型解析
 */
public class StringDeserializer extends BaseDeserializer {
    private static final Log LOG = LogFactory.getLog(StringDeserializer.class);

    @Override
    public void parserValue(DynamicObject dynObj, String key, Object value, String... strs) {
        LOG.info("StringDeserializer.parserValue key {} value {} stsrs {}", key, value, strs);
        if (value == null) {
            return;
        }
        // For example, "abc" with strs {"-x"} stores "abc-x". An empty string or no extras stores
        // the value unchanged, and a null value stores nothing.
        if (StringUtils.isNotEmpty(value.toString()) && strs != null && strs.length > 0) {
            value = value + strs[0];
        }
        dynObj.set(key, value);
    }
}
