/*
 * Stores and reads the link rows that attach labels to business objects, turning them into LabelBO
 * lists for display and editing. Rows are created through the entity mapped from the object type
 * ID in LabelObjTypeMapperConstants.tagObjTypeMap, while most lookups and the remove methods use
 * the entity given to the constructor. Reads take two steps: fetch link rows newest first, split
 * their label IDs by category code A, B or C, then load the label records per category with its
 * visibility filter and assemble LabelBOs that carry the link row ID. The user ID captured at
 * construction stamps new rows and limits personal labels and recent-use results. batchEdit
 * combines batchQueryIlPl, batchAdd and batchRemove to bring one object's labels in line with a
 * target list.
 */
package kd.tsc.tsrbd.business.domain.label.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.tsc.common.vo.BizResult;
import kd.tsc.tsrbd.business.domain.common.entity.BizResults;
import kd.tsc.tsrbd.common.constants.DateFormatConstants;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;
import kd.tsc.tsrbd.common.enums.DatePeriodEnum;
import kd.tsc.tsrbd.common.enums.LabelCategoryEnum;
import kd.tsc.tsrbd.common.utils.DateUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.util.Asserts;

/**
 * 标签关联对象业务帮助类
 *
 */
public class LabelTagObjServiceHelper {
    /**
     * Lookups and removal by ID run on this helper, bound to the constructor's entity. Creation
     * and the deletes inside deleteOld and batchAdd use the entity mapped from the type ID
     * instead. Rows written by one path are only visible to the other when both name the same
     * entity.
     */
    private HRBaseServiceHelper tagHrBaseService;
    private HRBaseServiceHelper ilHrBaseService = new HRBaseServiceHelper("tsrbd_individuallabel");
    private HRBaseServiceHelper plHrBaseService = new HRBaseServiceHelper("tsrbd_publiclabel");
    private HRBaseServiceHelper labelHrBaseService = new HRBaseServiceHelper("tsrbd_label");

    /**
     * Captured once, when the helper is built, so a helper kept across requests keeps using the
     * user who created it. It sets the creator on new rows and scopes personal labels and recent
     * use.
     */
    private long currentUserId = TSCRequestContext.getUserId();

    /**
     * Columns read by the three per-category label queries. buildData and buildDataInIdOrder use
     * only id and name from them.
     */
    private String selectLabelProperties = "id,name,createtime";

    /**
     * Joined with the mapped entity name to key each DataSet query.
     */
    private static final String ALGO_KEY_PREFIX = "LabelTagObjServiceHelper#";
    private static final Log logger = LogFactory.getLog(LabelTagObjServiceHelper.class);

    private String entityName;

    public LabelTagObjServiceHelper(String entityName) {
        // A null or empty name falls back to the default link entity.
        if (StringUtils.isEmpty(entityName)) {
            this.entityName = "tspr_labeltagobj";
        } else {
            this.entityName = entityName;
        }
        this.tagHrBaseService = new HRBaseServiceHelper(this.entityName);
    }

    /**
     * 根据tagObjTypeId、tagObjId、labelCategory、labelId保存标签关联
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjId 标签对象ID
     * @param labelCategory 标签类别
     * @param labelId 标签ID
     * @return 是否保存成功
     */
    public boolean add(Long tagObjTypeId, Long tagObjId, String labelCategory, Long labelId) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.notNull(tagObjId, "tagObjId");
        Asserts.notBlank(labelCategory, "labelCategory");
        Asserts.notNull(labelId, "labelId");

        // Clearing an identical link first keeps one row per type, object, category and label, so
        // calling add twice does not create a duplicate.
        deleteOld(tagObjTypeId, tagObjId, labelCategory, labelId);

        // 保存标签对象关系
        DynamicObject labelTagObj = BusinessDataServiceHelper
                .newDynamicObject(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        labelTagObj.set("tagobjtypeid", tagObjTypeId);
        labelTagObj.set("tagobjid", tagObjId);
        labelTagObj.set("labelcategory", labelCategory);
        labelTagObj.set("labelid", labelId);
        labelTagObj.set("createtime", HRDateTimeUtils.localDateTime2Date(LocalDateTime.now()));
        labelTagObj.set("creator", currentUserId);
        // Success means the save returned exactly one object for the one row submitted.
        Object[] objects = SaveServiceHelper.save(new DynamicObject[] {labelTagObj});
        return objects.length == 1;
    }

    /**
     * 删除已有数据
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjId 标签对象ID
     * @param labelCategory 标签类别
     * @param labelId 标签ID
     */
    public void deleteOld(Long tagObjTypeId, Long tagObjId, String labelCategory, Long labelId) {
        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        tagQFilters.add(new QFilter("tagobjid", "=", tagObjId));
        tagQFilters.add(new QFilter("labelcategory", "=", labelCategory));
        // A null label ID widens the filter to every link of that category on the object. For
        // example, deleteOld(t, 5, c, null) removes all of object 5's links in category c. add
        // asserts a non-null label, so through add only one label's links are removed.
        if (null != labelId) {
            tagQFilters.add(new QFilter("labelid", "=", labelId));
        }
        // Only IDs are fetched. This lookup runs on the constructor's entity, while the delete
        // below targets the entity mapped from the type ID.
        DynamicObject[] tagDynamicObjects =
                this.tagHrBaseService.query("id", tagQFilters.toArray(new QFilter[0]));
        List<Long> ids = new ArrayList<>(tagDynamicObjects.length);
        for (DynamicObject tagDynamicObject : tagDynamicObjects) {
            ids.add(tagDynamicObject.getLong("id"));
        }
        // The delete call is skipped when nothing matched.
        if (CollectionUtils.isNotEmpty(ids)) {
            DeleteServiceHelper.delete(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId),
                    new QFilter[] {new QFilter("id", "in", ids)});
        }
    }

    /**
     * 批量新增关联关系
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjIds 标签对象ID
     * @param labelBOs LabelBO集合
     * @return 批量新增结果
     */
    public BizResult batchAdd(Long tagObjTypeId, List<Long> tagObjIds, List<LabelBO> labelBOs) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.check(CollectionUtils.isNotEmpty(tagObjIds), "tagObjIds is empty");
        Asserts.check(CollectionUtils.isNotEmpty(labelBOs), "labelBOs is empty");

        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        // Category is not part of this filter. An existing link between any of these objects and
        // labels is removed whatever its category, then recreated with the category carried by the
        // LabelBO.
        tagQFilters.add(new QFilter("tagobjid", "in", tagObjIds));
        List<Long> labelIds = labelBOs.stream().map(LabelBO::getId).collect(Collectors.toList());
        tagQFilters.add(new QFilter("labelid", "in", labelIds));
        DynamicObject[] tagDynamicObjects =
                this.tagHrBaseService.query("id", tagQFilters.toArray(new QFilter[0]));
        List<Long> ids = new ArrayList<>(tagDynamicObjects.length);
        for (DynamicObject tagDynamicObject : tagDynamicObjects) {
            ids.add(tagDynamicObject.getLong("id"));
        }
        if (CollectionUtils.isNotEmpty(ids)) {
            DeleteServiceHelper.delete(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId),
                    new QFilter[] {new QFilter("id", "in", ids)});
        }

        // Builds the full cross product, with labels in the outer loop and objects in the inner
        // one. For example, 2 labels and 3 objects give 6 new rows.
        List<DynamicObject> labelTagObjList = new ArrayList<>();
        for (LabelBO labelBO : labelBOs) {
            for (Long tagObjId : tagObjIds) {
                DynamicObject labelTagObj =
                        this.getInitLabelTagObj(tagObjTypeId, tagObjId, labelBO.getLabelCategory(), labelBO.getId());
                labelTagObjList.add(labelTagObj);
            }
        }
        // The save result is not inspected; success is returned once the call completes.
        SaveServiceHelper.save(labelTagObjList.toArray(new DynamicObject[0]));

        return BizResults.success();
    }

    /**
     * Builds an unsaved link row in the entity mapped from the type ID, stamped with the current
     * time and the captured user. batchAdd saves the rows this returns.
     */
    public DynamicObject getInitLabelTagObj(Long tagObjTypeId, Long tagObjId, String labelCategory, Long labelId) {
        // 保存标签对象关系
        DynamicObject labelTagObj = BusinessDataServiceHelper
                .newDynamicObject(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        labelTagObj.set("tagobjtypeid", tagObjTypeId);
        labelTagObj.set("tagobjid", tagObjId);
        labelTagObj.set("labelcategory", labelCategory);
        labelTagObj.set("labelid", labelId);
        labelTagObj.set("createtime", HRDateTimeUtils.localDateTime2Date(LocalDateTime.now()));
        labelTagObj.set("creator", currentUserId);
        return labelTagObj;
    }

    /**
     * 批量修改关联关系（删除多余关系+新增缺少关系）
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjId 标签对象ID
     * @param newLabelBOs 修改后的标签集合
     * @param currentOrgId 当前org
     * @return 批量修改关联关系结果
     */
    public BizResult batchEdit(Long tagObjTypeId, Long tagObjId, List<LabelBO> newLabelBOs, Long currentOrgId) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.notNull(tagObjId, "tagObjId");
        Asserts.notNull(currentOrgId, "currentOrgId");
        // A null list is read as "no labels", so every current personal and public link gets
        // removed.
        if (null == newLabelBOs) {
            newLabelBOs = new ArrayList<>();
        }

        List<Long> tagObjIds = new ArrayList<>();
        tagObjIds.add(tagObjId);
        // The current set comes from batchQueryIlPl, so it holds only personal and public labels
        // this user and org can see. AI links are never in the old set and so are never removed
        // here.
        List<LabelBO> oldLabelBOs = this.batchQueryIlPl(tagObjTypeId, tagObjIds, currentOrgId);

        // subtract keeps the elements of the first collection that have no LabelBO-equal match in
        // the second. For example, old {1, 2} and new {2, 3} give addLabels {3} and removeLabels
        // {1}.
        List<LabelBO> addLabels = (List<LabelBO>)CollectionUtils.subtract(newLabelBOs, oldLabelBOs);
        if (CollectionUtils.isNotEmpty(addLabels)) {
            // Additions run before removals. Because batchAdd first deletes matching links, an
            // added label's link is replaced rather than duplicated.
            this.batchAdd(tagObjTypeId, tagObjIds, addLabels);

        }

        List<LabelBO> removeLabels = (List<LabelBO>)CollectionUtils.subtract(oldLabelBOs, newLabelBOs);
        if (CollectionUtils.isNotEmpty(removeLabels)) {
            // Removal goes by label ID only, so every link between this object and those labels is
            // deleted, in any category.
            List<Long> labelIds = removeLabels.stream().map(LabelBO::getId).collect(Collectors.toList());
            this.batchRemove(tagObjTypeId, tagObjIds, labelIds);
        }

        return BizResults.success();
    }

    /**
     * 查询标签关联
     * 般用于根据标签对象编辑/查看页面标签信息展示
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjId 标签对象ID
     * @param currentOrgId 当前org
     * @return 标签关联
     */
    public List<LabelBO> query(Long tagObjTypeId, Long tagObjId, Long currentOrgId) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.notNull(tagObjId, "tagObjId");
        Asserts.notNull(currentOrgId, "currentOrgId");
        List<LabelBO> labelBOs = new ArrayList<>();

        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        tagQFilters.add(new QFilter("tagobjid", "=", tagObjId));
        // labelBOs starts empty; getLabelBOs fills it group by group.
        return this.getLabelBOs(currentOrgId, labelBOs, tagQFilters);
    }

    /**
     * 标签关联查询（含定向标签）（批量）
     * 用于根据标签对象搜索列表展示是相应标签信息展示
     *
     * @param tagObjTypeTagObjList 标签对象类型ID（left）-标签对象ID（right）
     * @param currentOrgId 当前org（用户获取Pl标签）
     * @param excludeCategorys 不需要获取的标签类别
     * @return 标签关联
     */
    public List<LabelBO> batchQuery(List<Pair<Long, Long>> tagObjTypeTagObjList, Long currentOrgId,
        List<String> excludeCategorys) {

        logger.info("LabelTagObjServiceHelper.batchQuery.params{} {} {}", tagObjTypeTagObjList, currentOrgId,
            excludeCategorys);

        // A null exclusion list means every category is returned.
        if (excludeCategorys == null) {
            excludeCategorys = Lists.newArrayList();
        }

        Asserts.check(CollectionUtils.isNotEmpty(tagObjTypeTagObjList), "tagObjTypeTagObjList is empty");
        List<LabelBO> labelBOs = new ArrayList<>();
        String selectFields = "id,labelid,labelcategory,createtime";

        // Maps a label ID to its link row ID across all objects. When one label is linked to
        // several objects, the row seen last wins.
        Map<Long, Long> label2tagMap = new HashMap<>(16);

        List<Long> ilLabelIds = new ArrayList<>();
        List<Long> plLabelIds = new ArrayList<>();
        List<Long> aiLabelIds = new ArrayList<>();

        // 附加创建时间，用于后排排序
        Map<Long, Date> labelCreateTimeMap = Maps.newHashMapWithExpectedSize(16);

        // Newest links come first within one object, and objects are processed in input order.
        // Each category's ID list keeps that combined order.
        String tagOrderBy = "createtime DESC";
        for (int i = 0; i < tagObjTypeTagObjList.size(); i++) {
            List<QFilter> tagQFilters = new ArrayList<>(1);
            Pair<Long, Long> tag = tagObjTypeTagObjList.get((i));
            Long tagObjTypeId = tag.getLeft();
            Long tagObjId = tag.getRight();

            // Only the object ID is filtered. The type ID decides which entity is queried instead.
            QFilter tagQFilter = new QFilter("tagobjid", "=", tagObjId);
            tagQFilters.add(tagQFilter);

            // 查询标签对象
            String entry = LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId);
            // A separate helper is built per pair, because each pair's type may map to a different
            // entity.
            HRBaseServiceHelper tagHrBaseService = new HRBaseServiceHelper(entry);
            DataSet tags = null;
            try {
                logger.info("LabelTagObjServiceHelper.batchQuery.queryDataSet{} {} {}", entry, tagObjTypeId, tagObjId);

                // 这些标签包含了ai、个人、公共
                tags = tagHrBaseService.queryDataSet(ALGO_KEY_PREFIX + entry, selectFields,
                    tagQFilters.toArray(new QFilter[0]), tagOrderBy);
                logger.info("LabelTagObjServiceHelper.batchQuery.tags.{}", tags.isEmpty());
                for (Row row : tags) {
                    this.groupLabel(label2tagMap, ilLabelIds, plLabelIds, aiLabelIds, row, labelCreateTimeMap);
                }
            } finally {
                // The DataSet is closed even when iterating its rows throws.
                if (tags != null) {
                    tags.close();
                }
            }
        }

        // The groups come out in the enum's declaration order, because the loop below walks this
        // list rather than the link rows.
        List<String> categorys = new ArrayList<>(10);
        for (LabelCategoryEnum categoryEnum : LabelCategoryEnum.values()) {
            categorys.add(categoryEnum.getCode());
        }

        List<String> categoryList = categorys;
        if (CollectionUtils.isNotEmpty(excludeCategorys)) {
            // subtract returns a new list and leaves categorys unchanged. For example, excluding
            // the AI code leaves only the personal and public codes to process.
            categoryList = (List<String>)CollectionUtils.subtract(categorys, excludeCategorys);
        }

        for (String category : categoryList) {
            if (HRStringUtils.equals(LabelCategoryEnum.IL.getCode(), category)) {
                DynamicObject[] ilDynamicObjects = this.queryIlLabel(ilLabelIds);
                this.buildDataInIdOrder(labelBOs, ilLabelIds, ilDynamicObjects, "A", label2tagMap);
            }
            if (HRStringUtils.equals(LabelCategoryEnum.PL.getCode(), category)) {
                // With a null org, queryPlLabel returns nothing, so public labels drop out. This
                // method does not assert the org.
                DynamicObject[] plDynamicObjects = this.queryPlLabel(plLabelIds, currentOrgId);
                this.buildDataInIdOrder(labelBOs, plLabelIds, plDynamicObjects, "B", label2tagMap);
            }
            // This is logged once per category, whichever branch runs.
            logger.info("LabelTagObjServiceHelper.getLabelBOs2.currentOrgId:{}", currentOrgId);

            if (HRStringUtils.equals(LabelCategoryEnum.AI.getCode(), category)) {
                DynamicObject[] aiDynamicObjects = this.queryAiLabel(aiLabelIds);
                // AI labels keep the order in which the label query returns them, not the link
                // order.
                this.buildData(labelBOs, aiDynamicObjects, "C", label2tagMap);
            }
        }

        // labelBO绑定创建时间
        for (LabelBO labelBO : labelBOs) {
            // Only personal and public labels have a recorded time (see groupLabel). AI labels get
            // no time set here.
            if (!labelCreateTimeMap.containsKey(labelBO.getId())) {
                continue;
            }
            labelBO.setCreateTime(labelCreateTimeMap.get(labelBO.getId()));
        }
        // A label linked to several objects appears once per link in the ID lists and is added as
        // the same instance each time. distinct folds those repeats into one entry.
        return labelBOs.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 标签关联查询（个人、公共）（批量）
     * 用于根据标签对象搜索列表展示是相应标签信息展示
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjIds 标签对象ID
     * @param currentOrgId 当前org
     * @return 标签关联
     */
    public List<LabelBO> batchQueryIlPl(Long tagObjTypeId, List<Long> tagObjIds, Long currentOrgId) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.check(CollectionUtils.isNotEmpty(tagObjIds), "tagObjIds is empty");
        Asserts.notNull(currentOrgId, "currentOrgId");
        List<LabelBO> labelBOs = new ArrayList<>();

        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        tagQFilters.add(new QFilter("tagobjid", "in", tagObjIds));
        String selectFields = "id,labelid,labelcategory";
        String tagOrderBy = "createtime DESC";
        // Unlike batchQuery, this uses the constructor's entity and filters on both the type ID
        // and the object IDs in a single query.
        DynamicObject[] tagDynamicObjects = this.tagHrBaseService.query(selectFields,
                tagQFilters.toArray(new QFilter[0]), tagOrderBy);

        Map<Long, Long> label2tagMap = Maps.newHashMapWithExpectedSize(tagDynamicObjects.length);
        List<Long> ilLabelIds = new ArrayList<>(10);
        List<Long> plLabelIds = new ArrayList<>(10);
        for (DynamicObject tagDynamicObj : tagDynamicObjects) {
            // labelid is a reference field, so its ID is read through labelid.id.
            Long label = tagDynamicObj.getLong("labelid.id");
            Long tag = tagDynamicObj.getLong("id");
            String category = tagDynamicObj.getString("labelcategory");
            if (HRStringUtils.equals(category, "A")) {
                ilLabelIds.add(label);
            }
            if (HRStringUtils.equals(category, "B")) {
                plLabelIds.add(label);
            }
            // Every row is mapped, AI rows included. Only categories A and B are collected,
            // though, so AI links never reach the result.
            label2tagMap.put(label, tag);
        }

        // Public labels are assembled before personal ones here, the reverse of the order in
        // getLabelBOs.
        if (CollectionUtils.isNotEmpty(plLabelIds)) {
            DynamicObject[] plDynamicObjects = this.queryPlLabel(plLabelIds, currentOrgId);
            this.buildDataInIdOrder(labelBOs, plLabelIds, plDynamicObjects, "B", label2tagMap);
        }

        if (CollectionUtils.isNotEmpty(ilLabelIds)) {
            DynamicObject[] ilDynamicObjects = this.queryIlLabel(ilLabelIds);
            this.buildDataInIdOrder(labelBOs, ilLabelIds, ilDynamicObjects, "A", label2tagMap);
        }

        // The same label reached through several objects is the same instance, so distinct leaves
        // one copy.
        return labelBOs.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 标签关联查询-最近使用
     * 用于初始化搜索标签框时显示最常用的标签
     *
     * @param tagObjTypeId 标签对象类型ID
     * @return 标签关联
     */
    public List<LabelBO> queryRecentUse(Long tagObjTypeId) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        List<LabelBO> labelBOs = new ArrayList<>();

        // 1、查询标签（最近使用，但去重）
        String selectFields = "labelid";
        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        // Only links created by the current user count as that user's recent use.
        tagQFilters.add(new QFilter("creator", "=", currentUserId));
        // The window runs from the start of the day DatePeriodEnum.PAST_ONE_MONTH resolves to, up
        // to the end of today, with both ends inclusive.
        LocalDate startDate = DateUtils.getByPeriod(DatePeriodEnum.PAST_ONE_MONTH);
        tagQFilters.add(new QFilter("createtime", ">=",
            LocalDateTime.parse(DateUtils.getDayStartTime(startDate), DateFormatConstants.NORM_DATETIME_FORM)));
        tagQFilters.add(new QFilter("createtime", "<=", LocalDateTime
            .parse(DateUtils.getDayEndTime(LocalDate.now()), DateFormatConstants.NORM_DATETIME_FORM)));
        List<String> categoryList = new ArrayList<>();
        categoryList.add("A");
        categoryList.add("B");
        tagQFilters.add(new QFilter("labelcategory", "in", categoryList));
        // 按标签类别倒序、创建时间倒序
        String tagOrderBy = "labelcategory DESC , createtime DESC";
        List<Long> labelIds = new ArrayList<>();
        // The DataSet key uses the mapped entity name, while the query itself runs on the
        // constructor's entity.
        String entry = LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId);
        try (
            DataSet tags = this.tagHrBaseService.queryDataSet(ALGO_KEY_PREFIX + entry, selectFields,
                tagQFilters.toArray(new QFilter[0]), tagOrderBy);
        ) {
            for (Row row : tags) {
                // Repeats are kept here. A label's first position in this list decides where it
                // ranks in the result.
                labelIds.add(row.getLong("labelid"));
            }
        }

        // With no recent links, the empty list is returned without querying labels.
        if (CollectionUtils.isEmpty(labelIds)) {
            return labelBOs;
        }

        // 查询标签
        String selects = "id,name,labelcategory";
        List<QFilter> labelQFilters = new ArrayList<>(16);
        // The type is matched through its fbasedataid subfield, so a label qualifies when this
        // type is one of its object types. Labels whose enable flag is not "1" drop out.
        labelQFilters.add(new QFilter("tagobjtype.fbasedataid", "=", tagObjTypeId));
        labelQFilters.add(new QFilter("enable", "=", "1"));
        labelQFilters.add(new QFilter("id", "in", labelIds));

        // 过滤掉AI标签
        QFilter plQFilter = LabelDataHelper.getPLLabelQfilter();
        QFilter ilQFilter = LabelDataHelper.getILLabelQfilter();
        // The public and personal category filters are ORed, and the result is ANDed with the
        // other conditions.
        labelQFilters.add(plQFilter.or(ilQFilter));

        DynamicObject[] labelDynamicObjects =
            this.labelHrBaseService.query(selects, labelQFilters.toArray(new QFilter[0]));

        // Here the category comes from the label record, not from the link row.
        Map<Long, LabelBO> labelBOMap = Maps.newHashMapWithExpectedSize(labelDynamicObjects.length);
        for (DynamicObject labelDynamicObj : labelDynamicObjects) {
            LabelBO labelBO = new LabelBO();
            Long id = labelDynamicObj.getLong("id");
            labelBO.setId(id);
            labelBO.setName(labelDynamicObj.getString("name"));
            labelBO.setLabelCategory(labelDynamicObj.getString("labelcategory"));
            labelBOMap.put(id, labelBO);
        }
        // Labels are re-emitted in link order. For example, links to labels 7, 3, 7, both enabled,
        // yield 7, 3, 7, which the distinct below reduces to 7, 3.
        labelIds.stream().forEach(labelId -> {
            LabelBO labelBO = labelBOMap.get(labelId);
            if (null != labelBO) {
                labelBOs.add(labelBO);
            }
        });
        return labelBOs.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 根据标签关联业务主键id删除关联关系
     *
     * @param labelTagObjId 标签关联关系ID
     * @return 删除结果
     */
    public boolean removeById(Long labelTagObjId) {
        Asserts.notNull(labelTagObjId, "labelTagObjId");
        // 1、查询标签关联关系
        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("id", "=", labelTagObjId));
        DynamicObject[] tagDynamicObjects =
            this.tagHrBaseService.query("id", tagQFilters.toArray(new QFilter[0]));
        // A missing row means there is nothing to delete, which is reported as success.
        if (tagDynamicObjects.length == 0) {
            return true;
        }

        // 删除之前的标签关系
        int deleteNum =
            DeleteServiceHelper.delete(this.entityName, new QFilter[] {new QFilter("id", "=", labelTagObjId)});
        // Returns true only if exactly one row was deleted. Both the existence check and the
        // delete use the constructor's entity.
        return deleteNum == 1;
    }

    /**
     * 根据标签对象类型ID，标签对象ID，标签ID删除关联关系
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjId 标签对象ID
     * @param labelId 标签ID
     * @return 删除结果
     */
    public boolean remove(Long tagObjTypeId, Long tagObjId, Long labelId) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.notNull(tagObjId, "tagObjId");
        Asserts.notNull(labelId, "labelId");

        // 1、查询标签关联关系
        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        tagQFilters.add(new QFilter("tagobjid", "=", tagObjId));
        tagQFilters.add(new QFilter("labelid", "=", labelId));
        DynamicObject[] tagDynamicObjects =
            this.tagHrBaseService.query("id", tagQFilters.toArray(new QFilter[0]));
        if (tagDynamicObjects.length == 0) {
            return true;
        }
        // Only the first matching row is deleted. Any further rows with the same type, object and
        // label stay.
        Long id = tagDynamicObjects[0].getLong("id");

        // 删除之前的标签关系
        int deleteNum = DeleteServiceHelper.delete(this.entityName,
            new QFilter[] {new QFilter("id", "=", id)});
        return deleteNum == 1;
    }

    /**
     * 批量删除关联关系
     *
     * @param tagObjTypeId 标签对象类型ID
     * @param tagObjIds 标签对象ID
     * @param labelIds 标签ID集合
     * @return 批量删除结果
     */
    public BizResult batchRemove(Long tagObjTypeId, List<Long> tagObjIds, List<Long> labelIds) {
        Asserts.notNull(tagObjTypeId, "tagObjTypeId");
        Asserts.check(CollectionUtils.isNotEmpty(tagObjIds), "tagObjIds is empty");
        Asserts.check(CollectionUtils.isNotEmpty(labelIds), "labelIds is empty");

        List<QFilter> tagQFilters = new ArrayList<>(16);
        tagQFilters.add(new QFilter("tagobjtypeid", "=", tagObjTypeId));
        tagQFilters.add(new QFilter("tagobjid", "in", tagObjIds));
        tagQFilters.add(new QFilter("labelid", "in", labelIds));
        DynamicObject[] tagDynamicObjects =
            this.tagHrBaseService.query("id", tagQFilters.toArray(new QFilter[0]));
        // With no matches, success is returned without calling delete.
        if (tagDynamicObjects.length == 0) {
            return BizResults.success();
        }
        List<Long> ids = new ArrayList<>(10);
        for (DynamicObject tagDynamicObject : tagDynamicObjects) {
            ids.add(tagDynamicObject.getLong("id"));
        }
        // The deleted count is not checked; success is returned regardless.
        DeleteServiceHelper.delete(this.entityName,
            new QFilter[] {new QFilter("id", "in", ids)});
        return BizResults.success();
    }



    /**
     * 查询AI标签
     *
     * @param aiLabelIds aiLabelId列表
     * @return 查询结果
     */
    private DynamicObject[] queryAiLabel(List<Long> aiLabelIds) {
        // Empty input returns an empty array instead of running a query with an empty IN list.
        if (CollectionUtils.isEmpty(aiLabelIds)) {
            return new DynamicObject[0];
        }
        // AI 标签
        List<QFilter> aiQFilters = new ArrayList<>(16);
        aiQFilters.add(new QFilter("id", "in", aiLabelIds));
        // Only label records whose display flag is "T" are returned.
        aiQFilters.add(new QFilter("display", "=", "T"));
        return this.labelHrBaseService.query(this.selectLabelProperties, aiQFilters.toArray(new QFilter[0]));
    }

    /**
     * 查询业务组织标签（PL）
     *
     * @param plLabelIds PL标签ID
     * @param currentOrgId 组织ID
     * @return 查询结果
     */
    private DynamicObject[] queryPlLabel(List<Long> plLabelIds, Long currentOrgId) {
        // An empty ID list or a null org yields no public labels.
        if (CollectionUtils.isEmpty(plLabelIds) || null == currentOrgId) {
            return new DynamicObject[0];
        }
        // 业务组织标签
        List<QFilter> plQFilters = new ArrayList<>(16);
        plQFilters.add(new QFilter("id", "in", plLabelIds));
        // Adds the platform's base-data filter for the public-label entity under this org. Only
        // records that filter admits for the org come back.
        plQFilters.add(
            BaseDataServiceHelper.getBaseDataFilter("tsrbd_publiclabel", currentOrgId));
        return this.plHrBaseService.query(this.selectLabelProperties, plQFilters.toArray(new QFilter[0]));
    }

    /**
     * 查询个人标签（IL）
     *
     * @param ilLabelIds IL标签ID
     * @return 查询结果
     */
    private DynamicObject[] queryIlLabel(List<Long> ilLabelIds) {
        if (CollectionUtils.isEmpty(ilLabelIds)) {
            return new DynamicObject[0];
        }
        // 个人标签
        List<QFilter> ilQFilters = new ArrayList<>(16);
        ilQFilters.add(new QFilter("id", "in", ilLabelIds));
        // Personal labels are kept only when created by the captured user, so links to other
        // users' personal labels are dropped.
        ilQFilters.add(new QFilter("creator", "=", currentUserId));
        return this.ilHrBaseService.query(this.selectLabelProperties, ilQFilters.toArray(new QFilter[0]));
    }

    /**
     * 组装标签数据
     *
     * @param labelBOs 标签业务对象集合
     * @param labelDynamicObjects dynamicObject标签集合
     * @param category 标签分类
     * @param label2tagMap 标签关联关系ID，用于前端删除标签关联关系
     */
    private void buildData(List<LabelBO> labelBOs, DynamicObject[] labelDynamicObjects, String category,
        Map<Long, Long> label2tagMap) {
        // Creates one LabelBO per returned record, in record order. The link row ID comes from
        // label2tagMap and is null when the label has no entry there.
        for (DynamicObject labelDynamicObj : labelDynamicObjects) {
            LabelBO labelBO = new LabelBO();
            Long id = labelDynamicObj.getLong("id");
            labelBO.setId(id);
            labelBO.setName(labelDynamicObj.getString("name"));
            labelBO.setLabelCategory(category);
            labelBO.setLabelTagObjId(label2tagMap.get(id));
            labelBOs.add(labelBO);
        }
    }

    /**
     *
     * 组装标签数据2
     *
     * @param labelBOs 标签业务对象集合
     * @param labelIds 标签ID
     * @param labelDynamicObjects dynamicObject标签集合
     * @param category 标签分类
     * @param label2tagMap 标签关联关系ID，用于前端删除标签关联关系
     */
    private void buildDataInIdOrder(List<LabelBO> labelBOs, List<Long> labelIds, DynamicObject[] labelDynamicObjects,
        String category, Map<Long, Long> label2tagMap) {
        // Records are indexed by ID first, so the output can follow the order of labelIds rather
        // than the query's order.
        Map<Long, LabelBO> labelBOMap = Maps.newHashMapWithExpectedSize(labelDynamicObjects.length);
        for (DynamicObject labelDynamicObj : labelDynamicObjects) {
            LabelBO labelBO = new LabelBO();
            Long id = labelDynamicObj.getLong("id");
            labelBO.setId(id);
            labelBO.setName(labelDynamicObj.getString("name"));
            labelBO.setLabelCategory(category);
            labelBO.setLabelTagObjId(label2tagMap.get(id));
            labelBOMap.put(id, labelBO);
        }
        // IDs with no returned record, because visibility or flags filtered them out, are skipped.
        // A repeated ID adds the same instance again.
        labelIds.stream().forEach(labelId -> {
            LabelBO labelBO = labelBOMap.get(labelId);
            if (null != labelBO) {
                labelBOs.add(labelBO);
            }
        });
    }

    /**
     * 标签关联查询内部方法
     *
     * @param currentOrgId 当前org
     * @param labelBOs labelBO集合
     * @param tagQFilters 标签公共查询参数
     * @return 标签关联
     */
    private List<LabelBO> getLabelBOs(Long currentOrgId, List<LabelBO> labelBOs, List<QFilter> tagQFilters) {
        String selectFields = "id,labelid,labelcategory";
        String tagOrderBy = "createtime DESC";
        // Fetches the newest links first. buildDataInIdOrder keeps that order within each
        // category.
        DynamicObject[] tagDynamicObjects = this.tagHrBaseService.query(selectFields, tagQFilters.toArray(new QFilter[0]),
                tagOrderBy);

        Map<Long, Long> label2tagMap = new HashMap<>(tagDynamicObjects.length);
        List<Long> ilLabelIds = new ArrayList<>();
        List<Long> plLabelIds = new ArrayList<>();
        List<Long> aiLabelIds = new ArrayList<>();
        for (DynamicObject tagDynamicObj : tagDynamicObjects) {
            // labelid is a reference field, so its ID is read through labelid.id.
            Long label = tagDynamicObj.getLong("labelid.id");
            Long tag = tagDynamicObj.getLong("id");
            String category = tagDynamicObj.getString("labelcategory");
            if (HRStringUtils.equals(category, "A")) {
                ilLabelIds.add(label);
            }
            if (HRStringUtils.equals(category, "B")) {
                plLabelIds.add(label);
            }
            if (HRStringUtils.equals(category, "C")) {
                aiLabelIds.add(label);
            }
            label2tagMap.put(label, tag);
        }

        // Groups are appended personal first, then public, then AI. An empty group skips its label
        // query.
        if (CollectionUtils.isNotEmpty(ilLabelIds)) {
            DynamicObject[] ilDynamicObjects = this.queryIlLabel(ilLabelIds);
            this.buildDataInIdOrder(labelBOs, ilLabelIds, ilDynamicObjects, "A", label2tagMap);
        }

        if (CollectionUtils.isNotEmpty(plLabelIds)) {
            DynamicObject[] plDynamicObjects = this.queryPlLabel(plLabelIds, currentOrgId);
            this.buildDataInIdOrder(labelBOs, plLabelIds, plDynamicObjects, "B", label2tagMap);
        }

        if (CollectionUtils.isNotEmpty(aiLabelIds)) {
            DynamicObject[] aiDynamicObjects = this.queryAiLabel(aiLabelIds);
            this.buildData(labelBOs, aiDynamicObjects, "C", label2tagMap);
        }

        // Repeated label IDs add the same instance, so distinct leaves one copy per label.
        return labelBOs.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 按标签类别分组标签ID
     *
     * @param label2tagMap 标签关联关系Map，（标签ID为key，标签关联关系ID为value），用于前端删除标签关联关系
     * @param ilLabelIds 入参可变，个人标签ID
     * @param plLabelIds 入参可变，公共标签ID
     * @param aiLabelIds 入参可变，AI标签ID
     * @param row 标签关联关系的行数据
     * @param labelCreateTimeMap 入参可变，标签创建时间（用于后续排序）
     */
    private void groupLabel(Map<Long, Long> label2tagMap, List<Long> ilLabelIds, List<Long> plLabelIds,
        List<Long> aiLabelIds, Row row, Map<Long, Date> labelCreateTimeMap) {
        Long labelId = row.getLong("labelid");
        Long tagId = row.getLong("id");
        // This is recorded for every row, including AI rows and rows of any other category.
        label2tagMap.put(labelId, tagId);
        String category = row.getString("labelcategory");
        logger.info("LabelTagObjServiceHelper.groupLabel {} {} {}", labelId, tagId, category);
        if (HRStringUtils.equals(category, "A")) {
            ilLabelIds.add(labelId);
            // A creation time is recorded only for personal and public labels. A label seen again
            // overwrites its earlier time with the later row's.
            labelCreateTimeMap.put(labelId, row.getDate("createtime"));
        }
        if (HRStringUtils.equals(category, "B")) {
            plLabelIds.add(labelId);
            labelCreateTimeMap.put(labelId, row.getDate("createtime"));
        }
        if (HRStringUtils.equals(category, "C")) {
            aiLabelIds.add(labelId);
        }

        // All three lists are serialised and logged on every row.
        logger.info("LabelTagObjServiceHelper.groupLabel.labelIds {} {} {}", JSONObject.toJSONString(ilLabelIds),
            JSONObject.toJSONString(plLabelIds), JSONObject.toJSONString(aiLabelIds));
    }
}
