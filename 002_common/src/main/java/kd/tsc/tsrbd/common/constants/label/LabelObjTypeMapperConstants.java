/*
 * Builds a lookup from a tagged-object type id, taken from LabelTagObjTypeEnum, to the link-table
 * entity name in LabelConstants, filled once in a static block when the class loads.
 */
package kd.tsc.tsrbd.common.constants.label;

import com.google.common.collect.Maps;

import java.util.Map;

import kd.tsc.tsrbd.common.enums.LabelTagObjTypeEnum;

public class LabelObjTypeMapperConstants {
    /**
     * 标签类型映射关系
     */
    public static final Map<Long,String> tagObjTypeMap= Maps.newHashMapWithExpectedSize(6);
    static {
        // The six puts match the expected size of 6; get returns null for any type id not put
        // here, and two enum members with the same id would keep only the later entry.
        tagObjTypeMap.put(LabelTagObjTypeEnum.OUT_STDRSM.getId(), LabelConstants.META_OUT_STDRSM_LABEL);
        tagObjTypeMap.put(LabelTagObjTypeEnum.APPFILE.getId(), LabelConstants.META_APPFILE_LABEL);
        tagObjTypeMap.put(LabelTagObjTypeEnum.OUT_RESUME.getId(), LabelConstants.META_OUT_RSM_LABEL);
        tagObjTypeMap.put(LabelTagObjTypeEnum.IN_STDRSM.getId(), LabelConstants.META_IN_STDRSM_LABEL);
        tagObjTypeMap.put(LabelTagObjTypeEnum.IN_RESUME.getId(), LabelConstants.META_IN_RSM_LABEL);
        tagObjTypeMap.put(LabelTagObjTypeEnum.IN_APPFILE.getId(), LabelConstants.META_IN_APPFILE_LABEL);
    }

}
