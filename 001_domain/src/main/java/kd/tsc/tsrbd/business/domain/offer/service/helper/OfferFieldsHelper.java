package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * Offer字段（通知单内容配置）帮助类
 */
public class OfferFieldsHelper {

    /**
     * 私有化构造方法
     */
    private OfferFieldsHelper() {

    }

    /**
     * 根据字段区块获取字段池
     *
     * @param groupId 字段区块ID
     * @return the field pools referred to by the offer fields of that block, fully loaded so they
     *         can be changed and saved; empty when the block has no field
     */
    public static DynamicObject[] getFieldpoolsByGroup(Long groupId) {
        HRBaseServiceHelper offerFieldHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_MSGFIELD);
        DynamicObject[] offerFields =
            offerFieldHelper.query("id,fieldpool", new QFilter[] {new QFilter("group.id", "=", groupId)});
        List<Long> fieldPoolIds = new ArrayList<>(offerFields.length);
        for (DynamicObject offerField : offerFields) {
            long fieldPoolId = offerField.getLong("fieldpool.id");
            // An offer field without a pool has id 0 here and is skipped.
            if (fieldPoolId != 0L) {
                fieldPoolIds.add(fieldPoolId);
            }
        }
        if (fieldPoolIds.isEmpty()) {
            return new DynamicObject[0];
        }
        HRBaseServiceHelper fieldPoolHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_FIELDPOOL);
        return fieldPoolHelper.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", fieldPoolIds)});
    }
}
