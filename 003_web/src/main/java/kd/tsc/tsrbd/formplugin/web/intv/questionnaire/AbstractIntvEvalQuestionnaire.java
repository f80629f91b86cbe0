/*
 * Edit plugin base for an interview evaluation questionnaire bill. refresh loads the questionnaire
 * header, its inspection dimensions and each dimension's questions into page caches, then builds
 * the page from the cached header model. initPage works out whether the page may be edited from
 * two checks: whether the creating org matches the useorgId custom parameter, and whether
 * tsrbd_intvevlqunr data already references the questionnaire. It keeps that flag in the page
 * cache, fills the dimension listbox and the header fields, and then shows either the
 * comprehensive panel or the selected dimension's form embedded in questionflex. initBoxListData
 * caches the head and tail box ids that initBoxListPageElement reads, so it has to run first.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ListboxItem;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.QuestionnaireHelper;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionCache;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionnaireCache;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionnaireCacheModel;
import kd.tsc.tsrbd.common.constants.intv.questionnaire.QuestionnaireConstants;

public abstract class AbstractIntvEvalQuestionnaire extends HRCoreBaseBillEdit {
    private final static String CACHE_KEY_HEAD_BOX_ID = "headBoxId";
    private final static String CACHE_KEY_TAIL_BOX_ID = "tailBoxId";
    private final static String CTRL_QUESTION_FLEX = "questionflex";
    private final static String CTRL_ALL_INFO_FLEX = "allquestionnaireinfoflex";
    private final static String CTRL_LIST_BOX_AP = "listboxap";
    private final static String CTRL_COMPREHENSIVE_FLEX = "comprehensiveflex";
    private final static String KEY_VIEW = "VIEW";
    private final static String KEY_INTVEVLQUNR = "INTVEVLQUNR";
    private final static String TREE_PARENT_ID = "tree_parent_id";
    private final static String DEFAULT_CONTROLSTRANGE = "5";
    /**
     * Page cache key of whether this page may be edited, kept per page like the box ids. It is set
     * in initPage and later sent to the embedded dimension form as isEditAuth.
     */
    private final static String CACHE_KEY_CHECK_ORG = "checkOrg";

    /**
     * Order matters: the header cache comes first, and the dimension pks feed the question load.
     * The pk list holds only dimensions just read from storage, so it is empty when dimensions
     * were already cached or the questionnaire has none.
     */
    public void refresh(Long questionnaireId) {
        QuestionnaireCacheModel model = loadQuestionnaireCache(questionnaireId);
        // Load dimension data
        List ids = loadInspectDimensionCache(questionnaireId);
        // Load question data
        loadQuestionCache(ids.toArray());
        // Initialize page
        initPage(model);
    }

    /**
     * Load questionnaire cache
     */
    private QuestionnaireCacheModel loadQuestionnaireCache(Long questionnaireId) {
        // Get current cache
        QuestionnaireCacheModel model = QuestionnaireCache.getCacheData(this.getView());
        // A new model is built only when the page has no cached one yet; its id comes from the
        // argument.
        if (model == null) {
            model = new QuestionnaireCacheModel();
            model.setId(questionnaireId);
        }
        // Query dynamic object
        DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireById(questionnaireId);
        // The stored header fills only a page with no cached model yet: a cached model holds the
        // page's edits, which a refresh keeps. Otherwise the model is stored unchanged.
        if (questionnaire != null && QuestionnaireCache.getCacheData(this.getView()) == null) {
            // Set properties
            model.setCreateOrg(questionnaire.getDynamicObject("createorg").getLong("id"));
            model.setCtrlStrategy(questionnaire.getString("ctrlstrategy"));
            model.setGroup(questionnaire.getDynamicObject("group").getLong("id"));
            // Name and description are turned into the cache's field form, with null as the second
            // argument.
            model.setDescription(QuestionnaireCache.processLocaleStringToCacheModel(questionnaire.get("description"), null));
            model.setName(QuestionnaireCache.processLocaleStringToCacheModel(questionnaire.get("name"), null));
            model.setEvltype(questionnaire.getString("evltype"));
        }
        // Save cache
        QuestionnaireCache.putCache(this.getView(), model);
        return model;
    }

    /**
     * Load dimension cache
     */
    private List loadInspectDimensionCache(Long questionnaireId) {
        // Ensure initialized
        List ids = new ArrayList<>();
        // Get dimension data
        List<DimensionCacheModel> inspectDimension = QuestionnaireCache.getInspectDimension(this.getView());
        // An existing dimension cache holds the page's current edits, so it is kept as it is and
        // no pks are returned.
        if (inspectDimension != null) {
            return ids;
        }
        // Query questionnaire
        DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireOpById(questionnaireId);
        if (questionnaire == null) {
            return ids;
        }
        // Get dimension entry
        DynamicObjectCollection inspects = questionnaire.getDynamicObjectCollection("inspectdimensionentry");
        if (inspects == null || inspects.isEmpty()) {
            return ids;
        }
        // Each entry is converted and its pk collected in the same loop, so the pk list follows
        // the order of the cached list; that order later decides the head and tail boxes.
        inspectDimension = new ArrayList<>(inspects.size());
        for (DynamicObject inspect : inspects) {
            inspectDimension.add(QuestionnaireCache.processDyToInspectDimensionOpCacheModel(inspect));
            ids.add(inspect.getPkValue());
        }
        // Save cache
        QuestionnaireCache.putInspectDimension(inspectDimension, this.getView());
        return ids;
    }

    /**
     * Load question cache
     */
    private void loadQuestionCache(Object[] pkArray) {
        // Query dimension data
        DynamicObject[] inspectOps = QuestionnaireHelper.findInspectDimOpAllFieldByIds(pkArray);
        // Iterate DimensionOp
        for (DynamicObject inspect : inspectOps) {
            // Questions are cached per dimension, keyed by the dimension's id as a string, which
            // is the key the box list uses for its items.
            DynamicObjectCollection questions = inspect.getDynamicObjectCollection("questionentry");
            List<QuestionCacheModel> models = QuestionCache.processDyToCacheModel(questions);
            // Save cache
            QuestionCache.putQuestionCache(models, this.getView(), inspect.getString("id"));
        }
    }

    /**
     * Returns true when any tsrbd_intvevlqunr reference exists, drafts included, because of
     * setDraftValidReference(true). A questionnaire not found in storage counts as unused.
     */
    private boolean checkUsed(Long questionnaireId) {
        DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireById(questionnaireId);
        if (Objects.isNull(questionnaire)) {
            return false;
        }
        BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
        // tsrbd_intvevlqunr 面试评价问卷表
        checker.getCheckRefEntityIds().add("tsrbd_intvevlqunr");
        checker.setDraftValidReference(true);
        BaseDataCheckRefrenceResult baseDataCheckRefrenceResult = checker
                .checkRef((BasedataEntityType) questionnaire.getDataEntityType(), questionnaireId);
        return baseDataCheckRefrenceResult.isRefence();
    }

    private void initPage(QuestionnaireCacheModel model) {
        // The org check sets the edit flag first; a used questionnaire may then force it to false
        // below.
        this.getView().getPageCache().put(CACHE_KEY_CHECK_ORG, String.valueOf(checkOrg(model)));
        boolean isUsed = checkUsed(model.getId());
        OperationStatus status = this.getView().getFormShowParameter().getStatus();
        // The warning and the lock apply only outside VIEW status, so viewing a used questionnaire
        // shows no tip.
        if (isUsed && !OperationStatus.VIEW.equals(status)) {
            this.getView().showTipNotification("该面试评价表已被使用，不可修改！");
            this.getView().getPageCache().put(CACHE_KEY_CHECK_ORG, String.valueOf(Boolean.FALSE));
        }
        // 初始化盒子数据
        initBoxListData();
        // 设置属性字段
        setPropertyFields(model);
        // 盒子组件初始化
        initBoxListPageElement();
        // A preset questionnaire, or a page whose edit flag is false, is locked down. That step
        // also resets issyspreset to false on the model.
        if ((Boolean) getModel().getValue("issyspreset") || !Boolean.parseBoolean(this.getView().getPageCache().get(CACHE_KEY_CHECK_ORG))) {
            // 系统预设问卷，只呈现，预览
            initPageBySystemPreferences();
        }
        // 根据是否有修改权限构造页面
        initPageByModifyPermission();
    }

    /**
     * Example: createOrg 100 and useorgId "100" give true, while "200" or a missing useorgId gives
     * false. With no createOrg, as for a new questionnaire, the result is true. The comparison is
     * made on strings because the parameter is compared with createOrg.toString().
     */
    private Boolean checkOrg(QuestionnaireCacheModel model) {
        boolean res = false;
        Map<String, Object> params = getView().getFormShowParameter().getCustomParams();
        if (model.getCreateOrg() != null) {
            if (params.get("useorgId") != null && params.get("useorgId").equals(model.getCreateOrg().toString())) {
                res = true;
            }
        } else {
            res = true;
        }
        return res;
    }


    /**
     * 根据修改权限构造页面
     */
    private void initPageByModifyPermission() {
        BillShowParameter bill = (BillShowParameter) this.getView().getFormShowParameter();
        // The permission check runs only in EDIT status. Without the permission, the whole info
        // panel is disabled and the save button is hidden.
        if (OperationStatus.EDIT.getValue() != bill.getStatus().getValue()) {
            return;
        }
        Long userId = Long.valueOf(RequestContext.get().getUserId());
        boolean hasPermission = HRPermissionServiceHelper.hasPerm(userId, "tsrbd_intvevlqunr", "4715a0df000000ac");
        if (hasPermission) {
            return;
        }
        this.getView().setEnable(Boolean.FALSE, new String[]{"allquestionnaireinfoflex"});
        this.getView().setVisible(Boolean.FALSE, new String[]{"bar_save"});
    }

    /**
     * 设置属性字段
     */
    private void setPropertyFields(QuestionnaireCacheModel model) {
        Map<String, Object> params = getView().getFormShowParameter().getCustomParams();
        // The iscopy parameter is cast to boolean only when it is present; a missing value means
        // not a copy.
        boolean isCopy = params.get("iscopy") != null && (boolean) params.get("iscopy");
        // 创建组织
        getModel().setValue("createorg", !isCopy && model.getCreateOrg() != null ? model.getCreateOrg() : params.get("useorgId"));
        // 所属组类别
        Long group = model.getGroup();
        JSONObject json;
        // With no cached group, the group falls back to the "value" of the tree_parent_id JSON
        // parameter; the group stays null if that parameter is absent too.
        if (group == null && (json = (JSONObject) params.get(TREE_PARENT_ID)) != null) {
            group = json.getLong("value");
        }
        getModel().setValue("group", group);
        // 管控策略
        getModel().setValue("ctrlstrategy", !isCopy && model.getCtrlStrategy() != null ? model.getCtrlStrategy() : DEFAULT_CONTROLSTRANGE);
        // 问卷标题
        getModel().setValue("name", QuestionnaireCache.parseCacheFieldToLocaleString(model.getName()));
        // 问卷描述
        getModel().setValue("description", QuestionnaireCache.parseCacheFieldToLocaleString(model.getDescription()));
        // 招聘场景
        if (model.getRecruscene() != null) {
            // The cached recruitment scene ids are copied into an Object array, the form that
            // setValue receives here for recruscene.
            Object[] recrusceneIds = new Object[model.getRecruscene().size()];
            for (int num = 0; num < model.getRecruscene().size(); num++) {
                recrusceneIds[num] = model.getRecruscene().get(num);
            }
            getModel().setValue("recruscene", recrusceneIds);
        }
        // 评价表类型
        getModel().setValue("evltype", model.getEvltype());
    }

    /**
     * 初始化盒子组件
     */
    void initBoxListPageElement() {

        // "-1" is the id of the comprehensive evaluation item that initBoxListData appends, so it
        // is treated like having no selection.
        String existBoxId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());

        // 未选中盒子或选中综合评价项时显示综合评价面板
        boolean isDefaultId = HRStringUtils.isEmpty(existBoxId) || "-1".equals(existBoxId);

        this.getView().setVisible(!isDefaultId, new String[]{"questionflex"});
        this.getView().setVisible(isDefaultId, new String[]{"comprehensiveflex"});

        // On the comprehensive item no dimension is being handled, so edit, delete and the move
        // buttons are all disabled.
        if (isDefaultId) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"edit", "delete", "up", "down"});
            return;
        }

        // 获取缓存
        String headBoxId = this.getView().getPageCache().get(CACHE_KEY_HEAD_BOX_ID);
        String tailBoxId = this.getView().getPageCache().get(CACHE_KEY_TAIL_BOX_ID);
        // 编辑、删除按钮启用
        this.getView().setEnable(Boolean.TRUE, new String[]{"edit", "delete"});
        // 第一位的盒子只能下移
        this.getView().setEnable(Boolean.valueOf(existBoxId.equals(headBoxId)), new String[]{"down"});
        // 最后一位的盒子只能上移
        this.getView().setEnable(Boolean.valueOf(existBoxId.equals(tailBoxId)), new String[]{"up"});
        // 既不是第一位，也不是最后一位，上移下移都可用状态
        if (!existBoxId.equals(tailBoxId) && !existBoxId.equals(headBoxId)) {
            this.getView().setEnable(Boolean.TRUE, new String[]{"up", "down"});
        }
        // 前后都一样，说明只有一个盒子，上移下移禁用
        if (headBoxId.equals(tailBoxId)) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"up", "down"});
        }
        // The selected dimension's form is opened inside questionflex with the same box id.
        showFormDimensionPage(existBoxId);
    }

    /**
     * 系统预设或无编辑权限时，编辑状态下隐藏保存按钮，并禁用问卷内容面板
     */
    private void initPageBySystemPreferences() {
        // In EDIT status, save is hidden and the content panels are disabled. In any other status
        // the panels are set enabled.
        FormShowParameter parameter = this.getView().getFormShowParameter();
        boolean isEdit = OperationStatus.EDIT.equals(parameter.getStatus());
        if (isEdit) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"bar_save"});
        }
        // 无法改动的
        this.getView().setEnable(Boolean.valueOf(!isEdit), new String[]{"conentpanel",
                "questionflex", "flexpanelap1"});
        // Both flags are cleared on the model after the lock has been applied.
        getModel().setValue("issyspreset", Boolean.FALSE);
        getModel().setValue("isdefault", Boolean.FALSE);
    }


    private void showFormDimensionPage(String inspectId) {
        final BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId("tsrbd_inspectdimop");
        // 展现看不看的状态
        String status = this.getView().getFormShowParameter().getStatus().toString();
        // Any status other than VIEW opens the child form in ADDNEW.
        if ("VIEW".equals(status)) {
            showParameter.setStatus(OperationStatus.VIEW);
        } else {
            showParameter.setStatus(OperationStatus.ADDNEW);
        }
        showParameter.setCustomParam("inspectId", inspectId);
        // Boolean.valueOf gives false when the cache has no entry, so the child form treats a
        // missing flag as no edit rights.
        showParameter.setCustomParam("isEditAuth", Boolean.valueOf(this.getView().getPageCache().get(CACHE_KEY_CHECK_ORG)));
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey(CTRL_QUESTION_FLEX);
        getView().showForm(showParameter);
    }

    private void initBoxListData() {
        String existBoxId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());
        // 获取缓存的盒子数据
        List<DimensionCacheModel> inspectDimensions = QuestionnaireCache.getInspectDimension(this.getView());
        List<ListboxItem> itemList = new ArrayList<>();
        // With no dimensions, "-1" is selected and the head and tail keys are not written, which
        // is why the panel logic stops early for "-1".
        if(inspectDimensions == null || inspectDimensions.isEmpty()){
            // 无盒子时默认选中ID为-1
            existBoxId = "-1";
        } else {
            // 盒子列表
            for (DimensionCacheModel inspect : inspectDimensions) {
                // Each item's id is the dimension id as a string, and its text is the zh_CN value
                // of the dimension name.
                itemList.add(new ListboxItem(String.valueOf(inspect.getId()), QuestionnaireCache.parseCacheFieldToLocaleString(inspect.getName()).getLocaleValue_zh_CN()));
            }
            // 缓存前后盒子ID
            String headId;
            // Head and tail are the first and last entries of the cached list; the up and down
            // buttons are driven by these ids.
            this.getView().getPageCache().put(CACHE_KEY_HEAD_BOX_ID, headId = String.valueOf(inspectDimensions.get(0).getId()));
            this.getView().getPageCache().put(CACHE_KEY_TAIL_BOX_ID, String.valueOf(inspectDimensions.get(inspectDimensions.size() - 1).getId()));
            // 如果无法获取起始盒子ID，以列表中第一位的盒子ID作为起点进行页面切换
            if (HRStringUtils.isEmpty(existBoxId)) {
                IFormView view = this.getView();
                existBoxId = headId;
                QuestionnaireCache.putActiveBoxIdToCache(view, headId);
            }
        }
        // 设置默认选中项，不存在ID为-1
        Listbox box = this.getView().getControl(CTRL_LIST_BOX_AP);
        // The active item is set before the items are added, and the comprehensive item is always
        // added last.
        box.activeItem(existBoxId);
        // 增加默认项
        itemList.add(QuestionnaireConstants.EVALRETLISTBOXITEM);

        box.addItems(itemList);
    }
}
