package kd.tsc.tsrbd.business.domain.offer.service.helper;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

import org.apache.commons.collections.CollectionUtils;

/**
 * 基础字段（字段池）与字段区块帮助类
 */
public class FieldPoolHelper {

    /**
     * 启用
     */
    private static final String ENABLE = "1";

    /**
     * 私有化构造方法
     */
    private FieldPoolHelper() {

    }

    /**
     * 查询字段区块是否已存在
     *
     * @param groupKeys 字段区块编码（分组标识）
     * @return every given key mapped to the id of the field block with that number, or to 0L when
     *         no such block exists yet
     */
    public static Map<String, Long> getFieldBlockIds(List<String> groupKeys) {
        if (CollectionUtils.isEmpty(groupKeys)) {
            return Maps.newHashMap();
        }
        Map<String, Long> result = Maps.newHashMapWithExpectedSize(groupKeys.size());
        for (String groupKey : groupKeys) {
            result.put(groupKey, 0L);
        }
        HRBaseServiceHelper blockHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_FIELDBLOCK);
        DynamicObject[] blocks =
            blockHelper.query("id,number", new QFilter[] {new QFilter("number", "in", groupKeys)});
        for (DynamicObject block : blocks) {
            result.put(block.getString("number"), block.getLong("id"));
        }
        return result;
    }

    /**
     * 更新字段池的启用状态为"启用"
     *
     * @param fieldPools 字段池
     * @param numbers 需要启用的字段池编码
     */
    public static void updateEnableStatus(DynamicObject[] fieldPools, List<String> numbers) {
        if (fieldPools == null || fieldPools.length == 0 || CollectionUtils.isEmpty(numbers)) {
            return;
        }
        // Only pools whose number is in the list and that are not enabled yet are changed; the
        // other pools keep their status.
        List<DynamicObject> changedPools = new ArrayList<>(fieldPools.length);
        for (DynamicObject fieldPool : fieldPools) {
            if (numbers.contains(fieldPool.getString("number")) && !ENABLE.equals(fieldPool.getString("enable"))) {
                fieldPool.set("enable", ENABLE);
                changedPools.add(fieldPool);
            }
        }
        if (changedPools.isEmpty()) {
            return;
        }
        HRBaseServiceHelper fieldPoolHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_FIELDPOOL);
        fieldPoolHelper.save(changedPools.toArray(new DynamicObject[0]));
    }

    /**
     * 获取候选人范围内的字段key与名称映射
     *
     * @param fieldMap the map that receives, for every offer field in the range whose field pool is
     *        enabled, the pool's field key mapped to its name
     * @param bizRange 候选人范围, e.g. "0"; an offer field's bizrange lists its ranges comma-wrapped (",0,1,")
     */
    public static void getFieldKeyMappingName(Map<String, String> fieldMap, String bizRange) {
        HRBaseServiceHelper offerFieldHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_MSGFIELD);
        DynamicObject[] offerFields = offerFieldHelper.query("fieldpool.fieldkey,fieldpool.name",
            new QFilter[] {new QFilter("bizrange", "like", "%," + bizRange + ",%"),
                new QFilter("fieldpool.enable", "=", ENABLE)});
        for (DynamicObject offerField : offerFields) {
            fieldMap.put(offerField.getString("fieldpool.fieldkey"), offerField.getString("fieldpool.name"));
        }
    }
}
