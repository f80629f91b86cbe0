/*
 * Reads resume metadata configuration from two tables. tsrbd_mtdobjtable lists entity keys per
 * form type, recrutyp and ecosystem value. tsrbd_mtdmap pairs a source form with a target form and
 * holds row-level pairs of source and target entries. Each method builds its own filter, queries
 * once and turns the rows into a list, a map or a single key. It returns an empty collection, or
 * null for the single key, when nothing matches. No state is kept between calls, so the methods
 * may be called in any order.
 */
package kd.tsc.tsrbd.business.domain.rsmmetadata.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.ObjectUtils;

public class ResumeMetadataService {
    public static List<String> getAllEntry(String mainEntity, String mainEntityType) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdobjtable");
        QFilter qFilter = new QFilter("entitykey", "!=", mainEntity);
        qFilter.and("formtype", "=", mainEntityType);
        qFilter.and("mtdobj.enable", "=", "1");
        // Only entitykey is selected, so the loaded objects carry no other field. The != condition
        // leaves the main entity out, so the list holds just its sibling entries, in query order,
        // and is empty when none match.
        DynamicObject[] entrys = serviceHelper.query("entitykey", new QFilter[]{qFilter});
        List<String> entryKeyList = new ArrayList<>(8);
        for (DynamicObject entry : entrys){
            entryKeyList.add(entry.getString("entitykey"));
        }

        return entryKeyList;
    }

    /**
     * 查询主子表映射关系
     * @param sourceKey 当前表单标识
     * @param targetKey 目标表单标识
     */
    public static Map<String, String> getEntryKeyMap(String sourceKey, String targetKey){
        Map<String,String> resultMap = new HashMap<>(8);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdmap");
        QFilter qFilter = new QFilter("sourcekey", "=", sourceKey);
        qFilter.and("targetkey", "=", targetKey);
        qFilter.and("entryentity.mtdobj.enable", "=", "1");
        DynamicObject metadataMapDy = serviceHelper.loadDynamicObject(qFilter);
        // When no enabled mapping links these two forms, the result is an empty map, never null.
        if (ObjectUtils.isEmpty(metadataMapDy)){
            return resultMap;
        }
        DynamicObjectCollection entryEntity = metadataMapDy.getDynamicObjectCollection("entryentity");
        // Each row's enable flag is checked again here, so a disabled row never enters the map
        // whatever the load returns. A repeated source entry key keeps the last row's target.
        for (DynamicObject entryRow : entryEntity){
            String sourceEntryKey = entryRow.getDynamicObject("sourceentry").getString("entitykey");
            String targetEntryKey = entryRow.getDynamicObject("targetentry").getString("entitykey");
            String enable = entryRow.getDynamicObject("mtdobj").getString("enable");
            if ("1".equals(enable)){
                resultMap.put(sourceEntryKey, targetEntryKey);
            }
        }
        return resultMap;
    }

    /**
     * 查询所有主子表映射关系
     * @param sourceKey 当前表单标识
     */
    public static Map<String, String> getEntryKeyMap(String sourceKey){
        Map<String,String> resultMap = new HashMap<>(8);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdmap");
        QFilter qFilter = new QFilter("sourcekey", "=", sourceKey);
        DynamicObject metadataMapDy = serviceHelper.loadDynamicObject(qFilter);
        if (ObjectUtils.isNotEmpty(metadataMapDy)){
            // Unlike the two-key overload, this one puts the main form pair in first and takes
            // every row without checking its enable flag. For example, sourceKey A with targetkey
            // B and a row X to Y gives {A=B, X=Y}.
            resultMap.put(sourceKey,metadataMapDy.getString("targetkey"));
            DynamicObjectCollection entryEntity = metadataMapDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject entryRow : entryEntity){
                String sourceEntryKey = entryRow.getDynamicObject("sourceentry").getString("entitykey");
                String targetEntryKey = entryRow.getDynamicObject("targetentry").getString("entitykey");
                resultMap.put(sourceEntryKey, targetEntryKey);
            }
        }
        return resultMap;
    }

    /**
     * 查询某个分录要映射的目标分录
     * @param sourceKey 当前表单标识
     * @param rsmMtdNumber mtd对象信息
     */
    public static Map<String, String> getTargetKeyByMtd(String sourceKey, String rsmMtdNumber){
        Map<String,String> resultMap = new HashMap<>(8);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdmap");
        QFilter qFilter = new QFilter("sourcekey", "=", sourceKey);
        DynamicObject metadataMapDy = serviceHelper.loadDynamicObject(qFilter);
        if (ObjectUtils.isNotEmpty(metadataMapDy)){
            DynamicObjectCollection entryEntity = metadataMapDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject entryRow : entryEntity){
                String number = entryRow.getDynamicObject("mtdobj").getString("number");
                // rsmMtdNumber must not be null when the mapping has rows, because equals is
                // called on it. The loop stops at the first matching row, so the map holds at most
                // one pair.
                if (rsmMtdNumber.equals(number)){
                    String targetEntryKey = entryRow.getDynamicObject("targetentry").getString("entitykey");
                    String sourceEntryKey = entryRow.getDynamicObject("sourceentry").getString("entitykey");
                    resultMap.put(sourceEntryKey, targetEntryKey);
                    break;
                }
            }
        }
        return resultMap;
    }

    /**
     * 查询当前单据的主分录标识
     * @param formType 当前表单标识
     * @param ecosystem 业务线
     * @param recrutyp 招聘系统
     */
    public static String getMainEntityKey(String formType,Long recrutyp,String ecosystem,boolean isMainEntity){
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdobjtable");
        QFilter qFilter = new QFilter("formtype", "=", formType);
        qFilter.and("recrutyp", "=", recrutyp);
        qFilter.and("ecosystem", "=", ecosystem);
        qFilter.and("ismainentity", "=", isMainEntity);
        DynamicObject mtdEntityDy = serviceHelper.loadDynamicObject(qFilter);
        // Null, not an empty string, signals that no object row matches all four conditions.
        if (ObjectUtils.isEmpty(mtdEntityDy)){
            return null;
        }
        return mtdEntityDy.getString("entitykey");
    }

    /**
     * 查询所有分录关系
     * @param formType 当前表单标识
     * @param ecosystem 业务线
     * @param recrutyp 招聘系统
     */
    public static Map<String,String> getEntryInfo(String formType,Long recrutyp,String ecosystem,boolean isMainEntity){
        Map<String,String> resultMap = new HashMap<>(8);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdobjtable");
        // Uses the same four conditions as getMainEntityKey, but loads every matching row instead
        // of one.
        QFilter qFilter = new QFilter("formtype", "=", formType);
        qFilter.and("recrutyp", "=", recrutyp);
        qFilter.and("ecosystem", "=", ecosystem);
        qFilter.and("ismainentity", "=", isMainEntity);
        DynamicObject[] mtdEntityDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{qFilter});
        for (DynamicObject mtdEntityDy : mtdEntityDys){
            // Keyed by entitykey with embeddedkey as the value; a repeated entitykey keeps the
            // later row's value.
            resultMap.put(mtdEntityDy.getString("entitykey"), mtdEntityDy.getString("embeddedkey"));
        }
        return resultMap;
    }

    /**
     * 查询所有分录关系
     * @param formType 当前表单标识
     * @param ecosystem 业务线
     * @param recrutyp 招聘系统
     */
    public static Map<Long,String> getEntryInfoMap(String formType,Long recrutyp,String ecosystem,boolean isMainEntity){
        Map<Long,String> resultMap = new HashMap<>(8);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_mtdobjtable");
        QFilter qFilter = new QFilter("formtype", "=", formType);
        qFilter.and("recrutyp", "=", recrutyp);
        qFilter.and("ecosystem", "=", ecosystem);
        qFilter.and("ismainentity", "=", isMainEntity);
        DynamicObject[] mtdEntityDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{qFilter});
        for (DynamicObject mtdEntityDy : mtdEntityDys){
            // Keyed by the linked mtdobj id rather than a key string, so two rows sharing one
            // mtdobj keep only the later entity key.
            resultMap.put(mtdEntityDy.getDynamicObject("mtdobj").getLong("id"), mtdEntityDy.getString("entitykey"));
        }
        return resultMap;
    }
}
