/*
 * Finds the resume data of a tagged portrait object: the object's type id picks the resume entity
 * from a fixed map, and the object's id is then read from that entity.
 */
package kd.tsc.tsrbd.business.domain.portrait;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.TSCMetaDataConstants;
import kd.tsc.tsrbd.common.enums.LabelTagObjTypeEnum;

/**
 * 画像帮助类
 */
public class PortraitHelper {

    /**
     * 标记对象类型ID与其简历数据所在实体
     */
    private static final Map<Long, String> RESUME_ENTITIES = Map.of(
        LabelTagObjTypeEnum.OUT_STDRSM.getId(), TSCMetaDataConstants.PAGE_TSTPMS_STDRSM,
        LabelTagObjTypeEnum.APPFILE.getId(), TSCMetaDataConstants.TSPR_APPFILE,
        LabelTagObjTypeEnum.OUT_RESUME.getId(), TSCMetaDataConstants.PAGE_TSTPM_RSM);

    /**
     * 私有化构造方法
     */
    private PortraitHelper() {

    }

    /**
     * 画像对象的简历信息
     *
     * @param id 标记对象ID
     * @param typeId 标记对象类型ID
     * @param selectFields 查询字段
     * @return 简历信息，类型无简历实体或对象不存在时为null
     */
    public static DynamicObject getResumeInfo(String id, String typeId, String selectFields) {
        // Both ids arrive as text and go through Long.valueOf, so a non-numeric value throws
        // NumberFormatException; a type outside the three mapped ones returns null without a
        // query.
        String entityName = RESUME_ENTITIES.get(Long.valueOf(typeId));
        return entityName == null ? null
            : new HRBaseServiceHelper(entityName).queryOriginalOne(selectFields, Long.valueOf(id));
    }
}
