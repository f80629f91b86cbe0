/*
 * Reads a tag object's AI portrait, a JSON text kept in the portrait field of the record that
 * matches both the object id and the object type id; getPortraitOverView parses that text into a
 * map, and both methods return null when no record exists.
 */
package kd.tsc.tsrbd.business.domain.label.service;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.label.PortraitConstants;

/**
 * AI画像服务帮助类：读取标记对象的画像（tsrbd_portrait）
 */
public class PortraitServiceHelper {

    /**
     * 私有化构造方法
     */
    private PortraitServiceHelper() {

    }

    /**
     * 画像详情
     *
     * @param tagObjId 标记对象ID
     * @param tagObjTypeId 标记对象类型ID
     * @return 画像JSON文本，无画像时为null
     */
    public static String getPortraitDetail(Long tagObjId, Long tagObjTypeId) {
        // Both the object id and its type id must match, and only the portrait field is read.
        DynamicObject portrait = new HRBaseServiceHelper(PortraitConstants.META_PORTRAIT).queryOriginalOne(
            PortraitConstants.PORTRAIT, new QFilter[] {new QFilter(PortraitConstants.TAGOBJID, "=", tagObjId),
                new QFilter(PortraitConstants.TAGOBJTYPEID, "=", tagObjTypeId)});
        return portrait == null ? null : portrait.getString(PortraitConstants.PORTRAIT);
    }

    /**
     * 画像概览：画像中的突出项（prominent）与关注项（focus），每项以 prominentName 为名称
     *
     * @param tagObjId 标记对象ID
     * @param tagObjTypeId 标记对象类型ID
     * @return 画像内容，无画像时为null
     */
    public static Map<String, Object> getPortraitOverView(Long tagObjId, Long tagObjTypeId) {
        String portrait = getPortraitDetail(tagObjId, tagObjTypeId);
        // JSON.parseObject returns a fastjson JSONObject, which is itself a Map.
        return portrait == null ? null : JSON.parseObject(portrait);
    }
}
