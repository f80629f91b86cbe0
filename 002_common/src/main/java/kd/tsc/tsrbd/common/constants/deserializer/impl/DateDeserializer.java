/*
 * Converts a value to a Date from its first ten characters and sets it on the DynamicObject. A
 * null value returns at once, and a parse failure is logged; in both cases the field is left
 * unchanged.
 */
package kd.tsc.tsrbd.common.constants.deserializer.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 兼容日期类型解析
 * <p>Date类型解析兼容{@code yyyy-MM-dd HH:mm:ss}和{@code yyyy-MM-dd}字符串类型</p>
 */
public class DateDeserializer extends BaseDeserializer {

    private static final Log LOG = LogFactory.getLog(DateDeserializer.class);
    private static final String FORMAT_SHORT = "yyyy-MM-dd";

    @Override
    public void parserValue(DynamicObject dynObj, String key, Object value, String... strs) {
        if (value == null) {
            return;
        }
        LOG.info("Date parser begin，key：{}，value：{}", key, value.toString());
        try {
            //去掉时分秒，只保留年月日
            if (value.toString().length() > FORMAT_SHORT.length()) {
                // A value longer than the ten-character yyyy-MM-dd pattern keeps only its first
                // ten characters, so any time part is dropped.
                value = value.toString().substring(0, FORMAT_SHORT.length());
            }
            //指定格式
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_SHORT);
            Date parseDate = simpleDateFormat.parse(value.toString());
            dynObj.set(key, parseDate);
        } catch (Exception e) {
            LOG.error("Date parser error，key：{}，value：{}", key, value.toString(), e);
        }
    }
}
