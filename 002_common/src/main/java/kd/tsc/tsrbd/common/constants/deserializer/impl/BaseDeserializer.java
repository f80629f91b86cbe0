package kd.tsc.tsrbd.common.constants.deserializer.impl;

/**
 * 解析基类
 */
public abstract class BaseDeserializer implements DeserializerInterface {

}
