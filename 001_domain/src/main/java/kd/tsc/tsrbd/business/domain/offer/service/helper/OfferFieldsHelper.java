package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.enums.CfgMsgHtmlTag;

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
        return getFieldPoolsOfOfferFields(new QFilter("group.id", "=", groupId));
    }

    /**
     * 根据Offer字段编码获取字段池
     *
     * @param numbers Offer字段编码
     * @return the field pools referred to by the offer fields of those numbers (with fieldkey and name)
     */
    public static DynamicObject[] getFieldPoolByMsgFieldNumber(List<String> numbers) {
        return getFieldPoolsOfOfferFields(new QFilter("number", "in", numbers));
    }

    /**
     * @param offerFieldFilter the offer fields wanted
     * @return the field pools those offer fields refer to, fully loaded; empty when none refers to one
     */
    private static DynamicObject[] getFieldPoolsOfOfferFields(QFilter offerFieldFilter) {
        HRBaseServiceHelper offerFieldHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_MSGFIELD);
        DynamicObject[] offerFields = offerFieldHelper.query("id,fieldpool", new QFilter[] {offerFieldFilter});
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

    /**
     * 占位符字段key转为字段名称（用于显示）
     *
     * @param content text with placeholders such as {candidatename}
     * @return the text with each placeholder of a field pool's key shown as its name, e.g. {姓名}
     */
    public static String enSwitchZh(String content) {
        return switchPlaceholders(content, true);
    }

    /**
     * 占位符字段名称转为字段key（用于保存）
     *
     * @param content text with placeholders such as {姓名}
     * @return the text with each placeholder of a field pool's name stored as its key, e.g. {candidatename}
     */
    public static String zhSwitchEn(String content) {
        return switchPlaceholders(content, false);
    }

    private static String switchPlaceholders(String content, boolean toName) {
        if (HRStringUtils.isEmpty(content)) {
            return content;
        }
        HRBaseServiceHelper fieldPoolHelper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_FIELDPOOL);
        String result = content;
        for (DynamicObject fieldPool : fieldPoolHelper.query("fieldkey,name", new QFilter[0])) {
            String key = "{" + fieldPool.getString("fieldkey") + "}";
            String name = "{" + fieldPool.getString("name") + "}";
            result = toName ? result.replace(key, name) : result.replace(name, key);
        }
        return result;
    }

    /**
     * 获取模板预览内容
     *
     * @param content the template text as the editor shows it (placeholders by field name)
     * @param poolMap field key to field name of the fields the preview knows
     * @return the text with each known placeholder shown as its highlighted field name
     */
    public static String getTemplatePreviewContent(String content, Map<String, String> poolMap) {
        String result = content;
        for (String name : poolMap.values()) {
            result = result.replace("{" + name + "}",
                CfgMsgHtmlTag.getHtml(CfgMsgHtmlTag.HTML_BODY_LINE_REF_ITEM_PREVIEW, name));
        }
        return result;
    }
}
