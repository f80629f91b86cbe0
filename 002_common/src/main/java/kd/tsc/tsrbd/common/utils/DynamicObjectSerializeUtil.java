/*
 * Converts entity data objects to and from JSON text with the platform's DcJsonSerializer. Each
 * direction binds the serializer to the object's entity type, so properties are matched by
 * metadata rather than by the JSON alone.
 */
package kd.tsc.tsrbd.common.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.DynamicObjectSerializationBinder;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class DynamicObjectSerializeUtil {

    /**
     * 将DynamicObject 转成JSON
     *
     * @param dataEntity
     */
    public static String convertDynamicObjectToJson(DynamicObject dataEntity) {
        DynamicObjectSerializationBinder binder = new DynamicObjectSerializationBinder(dataEntity.getDynamicObjectType());
        //是否不序列化中文描述列,默认true
        binder.setOnlyDbProperty(false);
        //是否序列化默认值
        binder.setSerializeDefaultValue(true);
        DcJsonSerializer jser = new DcJsonSerializer(binder);
        return jser.serializeToString(dataEntity, null);
    }


    /**
     * 将JSON串转换为单据对象
     * @param data
     * @param formId
     * @return
     */
    public static DynamicObject parseDynamicObjectJson(String data, String formId) {
        // Metadata for formId decides which properties exist; a fresh instance is created first so
        // that blank input still yields a default, non-null object of that type.
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(formId);
        DynamicObject dataEntity = (DynamicObject) entityType.createInstance();
        if (StringUtils.isNotBlank(data)){
            DynamicObjectSerializationBinder binder = new DynamicObjectSerializationBinder(entityType);
            DcJsonSerializer jser = new DcJsonSerializer(binder);
            // Values from the JSON are read into the fresh instance, and the object the serializer
            // returns becomes the result.
            dataEntity = (DynamicObject) jser.deserializeFromString(data, dataEntity);
        }
        return dataEntity;
    }


}
