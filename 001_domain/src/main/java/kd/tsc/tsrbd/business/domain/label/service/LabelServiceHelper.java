/*
 * Lookups and deletes for personal and public labels, and for the relations that bind labels to
 * tag objects, all served from one shared instance. Each label entity has its own
 * HRBaseServiceHelper, created once with the instance and reused by every call. Name lookups add
 * the category filters from LabelDataHelper, but id lookups filter on id alone. deleteTagsOfLabels
 * groups labels by object type before it calls deleteTagByLabels, because each object type keeps
 * its relations in its own entity.
 */
package kd.tsc.tsrbd.business.domain.label.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FieldTip;
import kd.bos.form.fieldtip.DeleteRule;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelConstants;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;

/**
 * 标签服务帮助类：个人标签、公共标签的查询与删除，以及标签关联关系的清理
 */
public class LabelServiceHelper {

    private static final LabelServiceHelper INSTANCE = new LabelServiceHelper();

    private static final String NAME = "name";

    private final HRBaseServiceHelper ilHrBaseService = new HRBaseServiceHelper(LabelConstants.META_INDIVIDUAL_LABEL);

    private final HRBaseServiceHelper plHrBaseService = new HRBaseServiceHelper(LabelConstants.META_PUBLIC_LABEL);

    /**
     * 私有化构造方法
     */
    private LabelServiceHelper() {

    }

    public static LabelServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 按名称查询当前用户的个人标签
     *
     * @param name 标签名称
     * @return 同名的个人标签
     */
    public DynamicObject[] getIndividualLabels(String name) {
        // Adds the creator filter, so only labels of the current request's user come back, and
        // several may share the name.
        return ilHrBaseService.loadDynamicObjectArray(
            new QFilter[] {new QFilter(NAME, "=", name), LabelDataHelper.getILLabelQfilter()});
    }

    /**
     * 按ID查询个人标签
     *
     * @param ids 标签ID
     * @return 个人标签
     */
    public DynamicObject[] getIndividualLabels(List<Long> ids) {
        // Has no category or creator filter, so any id found in the personal label entity is
        // returned, whoever created it.
        return ilHrBaseService.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", ids)});
    }

    /**
     * 按名称查询公共标签（所有组织）
     *
     * @param name 标签名称
     * @return 同名的公共标签
     */
    public DynamicObject[] getPublicLabels(String name) {
        return plHrBaseService.loadDynamicObjectArray(
            new QFilter[] {new QFilter(NAME, "=", name), LabelDataHelper.getPLLabelQfilter()});
    }

    /**
     * 按ID查询公共标签
     *
     * @param ids 标签ID
     * @return 公共标签
     */
    public DynamicObject[] getPublicLabels(List<Long> ids) {
        return plHrBaseService.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", ids)});
    }

    /**
     * 查询已保存的公共标签
     *
     * @param selectProperties 查询字段
     * @param id 标签ID
     * @return 库中的公共标签
     */
    public DynamicObject queryOriginalOne(String selectProperties, Long id) {
        // Reads the stored public label with only the named properties; the personal label entity
        // is not consulted here.
        return plHrBaseService.queryOriginalOne(selectProperties, id);
    }

    /**
     * 名称重复的字段提示，修改名称后消失
     *
     * @return 名称字段提示
     */
    public FieldTip getFieldTip() {
        FieldTip fieldTip = new FieldTip(FieldTip.FieldTipsLevel.Error, FieldTip.FieldTipsTypes.others, NAME,
            ResManager.loadKDString("名称已存在，请修改", "LabelServiceHelper_0", "tsc-tsrbd-business"));
        DeleteRule deleteRule = new DeleteRule();
        // The delete rule drops the tip once the name field changes, so the error shows only until
        // the user edits the name.
        deleteRule.setAction("isChange");
        deleteRule.setFields(Collections.singletonList(NAME));
        fieldTip.setDeleteRule(deleteRule);
        return fieldTip;
    }

    /**
     * 删除标签
     *
     * @param entityName 标签实体
     * @param ids 标签ID
     */
    public void delete(String entityName, List<Long> ids) {
        // Deletes the labels only; their relations to tag objects are removed separately through
        // deleteTagByLabels or deleteTagsOfLabels.
        DeleteServiceHelper.delete(entityName, new QFilter[] {new QFilter("id", "in", ids)});
    }

    /**
     * 删除标签与标记对象的关联关系
     *
     * @param tagEntityName 标签关联关系实体
     * @param labelIds 标签ID
     */
    public void deleteTagByLabels(String tagEntityName, List<Long> labelIds) {
        DeleteServiceHelper.delete(tagEntityName,
            new QFilter[] {new QFilter(LabelConstants.LABEL_TAG_OBJ.LABELID, "in", labelIds)});
    }

    /**
     * 删除所选标签与其标记对象的关联关系
     *
     * @param labels 标签（含对象类型 tagobjtype）
     * @param labelIds 要清理关联关系的标签ID
     */
    public void deleteTagsOfLabels(DynamicObject[] labels, List<Long> labelIds) {
        Map<Long, List<Long>> type2Labels = new HashMap<>(4);
        for (DynamicObject label : labels) {
            // Labels outside labelIds are skipped, so the array may hold more labels than the ones
            // being cleared.
            if (!labelIds.contains(label.getLong("id"))) {
                continue;
            }
            for (DynamicObject objType : label.getDynamicObjectCollection("tagobjtype")) {
                // Example: label 1 bound to types 10 and 20 and label 2 bound to type 10 give {10:
                // [1, 2], 20: [1]}, which leads to two deletes below.
                type2Labels.computeIfAbsent(objType.getDynamicObject("fbasedataid").getLong("id"), k -> new ArrayList<>())
                    .add(label.getLong("id"));
            }
        }
        // The relation entity of each type comes from LabelObjTypeMapperConstants.tagObjTypeMap,
        // with one delete per type.
        type2Labels.forEach((type, ids) -> deleteTagByLabels(LabelObjTypeMapperConstants.tagObjTypeMap.get(type), ids));
    }
}
