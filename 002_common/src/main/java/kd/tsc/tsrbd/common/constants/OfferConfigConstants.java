package kd.tsc.tsrbd.common.constants;

/**
 * <p>OfferConfigConstants</p>
 * <p>Description: offer配置接口常量类</p>
 */
public interface OfferConfigConstants {
    /**
     * offer配置表data字段
     */
    String KEY_DATA = "data";

    /**
     * field长度
     */
    int FIELD_DATA_LENGTH = 5000;
}
