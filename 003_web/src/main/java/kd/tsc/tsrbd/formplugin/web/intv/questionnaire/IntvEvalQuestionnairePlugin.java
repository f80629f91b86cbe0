/*
 * Drives the evaluation-questionnaire edit form, keeping all data in the view cache until save.
 * propertyChanged copies header fields into a QuestionnaireCacheModel through reflective setters.
 * The cached state is that model, an ordered dimension list, per-dimension question lists keyed by
 * the dimension id string, the active listbox id and change flags. On bar_save, beforeItemClick
 * sets status "C", re-keys cached ids for a new bill that already has a pk, and may cancel on
 * empty names. itemClick then builds inspect-dimension objects from the cache and saves them.
 * beforeClosed removes stored dimensions when no questionnaire record exists for the cached id.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.QuestionnaireHelper;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.ParseCache;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionnaireCache;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.question.QuestionContext;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.IQuestionnaireCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.OptionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionnaireCacheModel;

// 面试评估表单操作页面
public class IntvEvalQuestionnairePlugin extends AbstractIntvEvalQuestionnaire implements ListboxClickListener{

    public static final Log log = LogFactory.getLog(IntvEvalQuestionnairePlugin.class);

    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        FormShowParameter parameter = args.getFormShowParameter();
        // A new form gets a fixed caption. An existing one takes the stored questionnaire's name,
        // and the caption is left unchanged when the pk is null or no record is found.
        if (OperationStatus.ADDNEW.equals(parameter.getStatus())) {
            parameter.setCaption(ResManager.loadKDString("新增评价表", "IntvEvalQuestionnaire_14", "tsc-tsrbd-formplugin", new Object[] {}));
        } else {
            Object pkId = ((BaseShowParameter) parameter).getPkId();
            if (pkId == null) return;
            DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireById(pkId);
            if (questionnaire != null) parameter.setCaption(questionnaire.getString("name"));
        }
    }

    @Override
    public void beforeBindData(EventObject event) {
        // 设置保存并新增为不可见
        this.getView().setVisible(Boolean.FALSE,"bar_saveandnew");
        
        BillShowParameter bill = (BillShowParameter) this.getView().getFormShowParameter();
        // A bill without a pk uses generateQuestionnaireId, so repeated binds on the same view
        // reuse one cached id instead of making a new one each time.
        Long questionnaireId = bill.getPkId() == null ? generateQuestionnaireId() : Long.valueOf(bill.getPkId().toString());

        // 数据初始化
        refresh(questionnaireId);
    }

    @Override
    public void afterBindData(EventObject event) {
        // The save-and-new button is hidden again after binding as well as before it.
        this.getView().setVisible(Boolean.FALSE, "bar_saveandnew");
    }

    /**
     * Returns the cached questionnaire id, which the new questionnaire's data takes; only the first
     * call generates and caches one, so later calls return the same id.
     */
    private Long generateQuestionnaireId() {

        QuestionnaireCacheModel model = QuestionnaireCache.getCacheData(this.getView());
        if (model == null) {
            model = new QuestionnaireCacheModel();
            model.setId(ID.genLongId());
            QuestionnaireCache.putCache(getView(), model);
        }
        // Writing the id into the data entity lets submitQuestionnaireInfo read it back through
        // getModel().getValue("id").
        this.getModel().getDataEntity().set("id", model.getId());
        return model.getId();
    }

    @Override
    public void beforeClosed(BeforeClosedEvent event) {
        QuestionnaireCacheModel model = QuestionnaireCache.getCacheData(this.getView());
        if (model == null || model.getId() == null) {
            return;
        }

        // When no questionnaire record exists for the cached id, every inspect dimension stored
        // under that id is destroyed, so dimensions are not kept for a questionnaire that does not
        // exist.
        DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireOpById(model.getId());
        if (questionnaire == null) {
            QuestionnaireHelper.destroyInspectDimensionByQuestionnaireId(model.getId());
        }
    }

    @Override
    public void listboxClick(ListboxEvent event) {
    	
        // The clicked item id becomes the active box id, which the dimension plugin's edit, delete
        // and move actions read.
        QuestionnaireCache.putActiveBoxIdToCache(this.getView(), event.getItemId());
        this.initBoxListPageElement();
    }

    @Override
    public void registerListener(EventObject event) {
        Listbox box = this.getView().getControl("listboxap");
        box.addListboxClickListener(this);

        Toolbar toolbar = this.getView().getControl("tbmain");
        toolbar.addItemClickListener(this);
    }

    
    public void beforeItemClick(BeforeItemClickEvent evt) {
    	
        if("bar_save".equals(evt.getItemKey())) {
			// The status is set before validation, so it stays "C" even when the save is cancelled
			// below.
			this.getModel().setValue("status", "C");
        	BillShowParameter bill = (BillShowParameter) this.getView().getFormShowParameter();            
            // A bill that has a pk but is in ADDNEW status gets fresh ids for its cached
            // dimensions, questions and options before saving.
            if (bill.getPkId() != null && bill.getBillStatus().getValue()==BillOperationStatus.ADDNEW.getValue()) {
            	generateNewPrimaryKey();
            }
        	validateQuestionTitle(evt);
        }
        
    }
    
        
    private void validateQuestionTitle(BeforeItemClickEvent evt) {
    	
        StringBuilder sb = new StringBuilder();
        // All messages are collected into one builder and shown together in a single tip lasting
        // 3000 ms.
        if (isNullTipInfo(sb)) {
            this.getView().showTipNotification(sb.toString(), 3000);
            evt.setCancel(true);
        }
    }

    private boolean isNullTipInfo(StringBuilder sb) {

        List<DimensionCacheModel> inspects = QuestionnaireCache.getInspectDimension(this.getView());
        // No dimensions means nothing to check, so validation passes.
        if (inspects == null || inspects.isEmpty()) return false;

        boolean isCancel = false;
        for (DimensionCacheModel inspect : inspects) {
            if (inspect.getId() == null) {
                continue;
            }
            
            LocaleString localeString = QuestionnaireCache.parseCacheFieldToLocaleString(inspect.getName());
            List<QuestionCacheModel> questionCache = QuestionnaireCache.getQuestionCache(this.getView(), String.valueOf(inspect.getId()));
            // A dimension with no questions adds its own message and skips the per-question
            // checks.
            if (questionCache == null || questionCache.isEmpty()) {
            	
                String tipTitle = ResManager.loadKDString("评价维度：%s 没有题目。", "IntvEvalQuestionnaire_16", "tsc-tsrbd-formplugin", new Object[] {});
                sb.append(String.format(Locale.ROOT, tipTitle, localeString.getLocaleValue()));
                isCancel = true;
                continue;
            }
            
            for (int i = 0; i < questionCache.size(); i++) {
                QuestionCacheModel model = questionCache.get(i);
                // Row numbers start at 1. Example: a failing third question gives i + 1 = 3. The
                // rest of the message comes from the strategy registered for the question's type,
                // so every type in use needs an entry in QuestionContext's strategy map.
                if (doIsNullRecursionInvoke(model)) {
                    String tipTitle = ResManager.loadKDString("评价维度：%s第%s行题目，", "IntvEvalQuestionnaire_0", "tsc-tsrbd-formplugin", new Object[] {});
                    sb.append(String.format(tipTitle, localeString.getLocaleValue(), i + 1))
                            .append(QuestionContext.getStrategyMap().get(model.getQuestionType()).getNameIsNullTipInfo());
                    isCancel = true;
                }
            }
        }
        return isCancel;
    }

    private boolean doIsNullRecursionInvoke(IQuestionnaireCacheModel model) {

        // A model counts as empty when its name is null or its zh_CN value is empty; other
        // languages are not checked.
        if (model.getName() == null) {
            return true;
        }
        LocaleString localeString = QuestionnaireCache.parseCacheFieldToLocaleString(model.getName());
        if (HRStringUtils.isEmpty(localeString.getLocaleValue_zh_CN())) {
            return true;
        }
        if (model instanceof QuestionCacheModel) {
            QuestionCacheModel question = (QuestionCacheModel) model;
            // Options are never checked for type "C" questions. For other types, the first option
            // with an empty name makes the whole question empty. Options are not
            // QuestionCacheModel, so the recursion stops one level down.
            if ("C".equals(question.getQuestionType())) {
                return false;
            }
            if (question.getOptions() == null || question.getOptions().isEmpty()) {
                return false;
            }
            for (OptionCacheModel option : question.getOptions()) {
                if (doIsNullRecursionInvoke(option)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
    	
        switch (evt.getItemKey()) {
	        case "bar_save":
	            this.submitQuestionnaireInfo();
	            break;
	        case "view":
	            // The preview is built from the cache converted to a view model, so unsaved edits
	            // are shown.
	            QuestionnaireHelper.showTsrbdIntvEvlPage(null, null, "preview", null,this.getView(), ParseCache.transferCacheModeToViewModel(this.getView()));
	            break;
	        default:
	            break;
        }
    }

    private void submitQuestionnaireInfo() {

        // questionnaire
        String questionnaireId = String.valueOf(this.getModel().getValue("id"));
        
        QuestionnaireCacheModel questionnaire = QuestionnaireCache.getCacheData(this.getView());
        if (questionnaire == null) {
            log.error("questionnaire cache is null");
            return;
        }
        log.info("questionnaire cache :{}", JSONObject.toJSONString(questionnaire));
        // The cache model takes the id held on the form model, which generateQuestionnaireId or
        // the loaded bill set.
        questionnaire.setId(Long.valueOf(questionnaireId));
        QuestionnaireCache.putCache(this.getView(), questionnaire);

        // inspectDimension
        List<DimensionCacheModel> models = QuestionnaireCache.getInspectDimension(this.getView());
        log.info("questionnaire dimension cache :{}", JSONObject.toJSONString(models));
        List<DynamicObject> inspects = new ArrayList<DynamicObject>(models == null ? 1 : models.size());
        if (models != null && !models.isEmpty()) {
        	
            for (int i = 0; i < models.size(); i++) {
            	
                // Each cached dimension becomes a new inspect-dimension object whose "index" is
                // its list position, so reordering done through up and down is saved as index
                // values.
                DynamicObject dy = QuestionnaireHelper.generateEmptyInspectDimOp();
                inspects.add(dy);

                DimensionCacheModel model = models.get(i);
                // 缓存的字段拿回来 转换保存格式
                dy.set("name",QuestionnaireCache.parseCacheFieldToLocaleString(model.getName()));
                dy.set("description",QuestionnaireCache.parseCacheFieldToLocaleString(model.getDescription()));
                dy.set("id", model.getId());
                dy.set("intvevlqunrid", questionnaire.getId());
                dy.set("index", i);

                // question
                DynamicObjectCollection questionEntry = dy.getDynamicObjectCollection("questionentry");
                List<QuestionCacheModel> questionCache = QuestionnaireCache.getQuestionCache(this.getView(),String.valueOf(model.getId()));
                log.info("questionnaire question  cache :{}", JSONObject.toJSONString(questionCache));
                // The object is added before this check, so a dimension without questions is still
                // saved, with an empty question entry.
                if (questionCache == null || questionCache.isEmpty()) continue;

                QuestionnaireCache.parseQuestionCache(questionEntry, questionCache);

                // The question list is written back under the same dimension id after
                // parseQuestionCache has filled the entry from it.
                QuestionnaireCache.putQuestionCache(questionCache, this.getView(), String.valueOf(model.getId()));
            }
        }
        
        log.info("questionnaire prepare save inspectDimOp  questionnaireId :{} ", questionnaireId);
        // Every dimension built above is saved in one call, tied to the questionnaire id.
        QuestionnaireHelper.saveInspectDimOp(inspects.toArray(new DynamicObject[0]), questionnaire.getId());

        // DB update finish
        QuestionnaireCache.putActiveBoxIdToCache(this.getView(), inspects.isEmpty() ? "-1" : inspects.get(0).getString("id"));
        QuestionnaireCache.removeIsChangeIsnspectDimension(this.getView());
        QuestionnaireCache.removeIsChangeQuestion(this.getView());
        this.getView().invokeOperation("refresh");
    }

    private void generateNewPrimaryKey() {

        List<DimensionCacheModel> inspects = QuestionnaireCache.getInspectDimension(this.getView());
        if (inspects == null || inspects.isEmpty()) return;

        for (DimensionCacheModel inspect : inspects) {

            // Dimensions without questions are skipped entirely, so they keep their old ids.
            List<QuestionCacheModel> questionCache = QuestionnaireCache.getQuestionCache(this.getView(),String.valueOf(inspect.getId()));
            if (questionCache == null || questionCache.isEmpty()) continue;

            for (QuestionCacheModel model : questionCache) {
                model.setId(ID.genLongId());
                if ((model.getOptions() == null || model.getOptions().isEmpty())) continue;

                model.getOptions().forEach(option -> option.setId(ID.genLongId()));
            }

            // The question cache must be removed under the old id before setId changes it;
            // otherwise the old entry could no longer be found. The list is then stored under the
            // new id.
            QuestionnaireCache.removeQuestionCache(this.getView(), String.valueOf(inspect.getId()));
            inspect.setId(ID.genLongId());
            // Each re-keyed dimension overwrites the active box id, so the last re-keyed dimension
            // ends up active.
            QuestionnaireCache.putActiveBoxIdToCache(this.getView(), String.valueOf(inspect.getId()));
            QuestionnaireCache.putQuestionCache(questionCache, this.getView(), String.valueOf(inspect.getId()));
        }
        // The dimension list is written back so the cache holds the new ids.
        QuestionnaireCache.putInspectDimension(inspects, this.getView());
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {

        // Only the first change in the set is used.
        ChangeData changeData = args.getChangeSet()[0];
        Object newValue = changeData.getNewValue();
        String fieldKey = args.getProperty().getName();
        boolean hasCreateOrgOrGroup = "createorg".equals(fieldKey) || "group".equals(fieldKey);
        boolean hasCreateRecruscene = "recruscene".equals(fieldKey);
        boolean hasCreteGroup = "group".equals(fieldKey);
        // 多语言类型 转换
        if (newValue instanceof LocaleDynamicObjectCollection) {
            LocaleDynamicObjectCollection localeDynamicObjects = (LocaleDynamicObjectCollection) changeData.getNewValue();
            newValue = localeDynamicObjects.stream()
                    .map(dynamicObject -> new LocaleString(dynamicObject.getString("localeid"), dynamicObject.getString(args.getProperty().getName())))
                    .collect(Collectors.toList());
        } else if (newValue != null && hasCreateOrgOrGroup) {
        	
            // createorg and group are stored as their pk values rather than as objects.
            newValue = ((DynamicObject) newValue).getPkValue();
        } else if(newValue != null && hasCreateRecruscene) {
        	
        	// recruscene, a multi-select basedata field, is stored as the list of ids taken from
        	// each row's fbasedataid.
        	DynamicObjectCollection recruscenes = (DynamicObjectCollection)newValue;
        	newValue = recruscenes.stream().map(rsc -> rsc.getDynamicObject("fbasedataid").getLong("id")).collect(Collectors.toList());
        }

        QuestionnaireCacheModel model = QuestionnaireCache.getCacheData(getView());
        if (model == null) model = new QuestionnaireCacheModel();
        // 按字段名反射调用缓存模型的 setter
        Method[] methods = QuestionnaireCacheModel.class.getDeclaredMethods();
        
        try {
            for (Method method : methods) {
                // Every declared setter whose lower-cased name contains the field key is invoked.
                // Example: key "group" matches "setgroup". A key that appears in several setter
                // names sets all of them.
                if (method.getName().startsWith("set") && method.getName().toLowerCase().contains(args.getProperty().getName())) {
                    method.invoke(model, newValue);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e1) {
            log.error("questionnaire set property value failed :",e1);
        }

        // 招聘类型 清空 招聘场景
        if (hasCreteGroup) {
        	this.getModel().setValue("recruscene", null);
        	model.setRecruscene(null);
        }
        // The model is cached even when it was newly created above, so the first edited field
        // starts the cache.
        QuestionnaireCache.putCache(getView(), model);
    }
}
