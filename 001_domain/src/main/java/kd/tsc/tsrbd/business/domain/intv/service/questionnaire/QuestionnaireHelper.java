package kd.tsc.tsrbd.business.domain.intv.service.questionnaire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.intv.questionnaire.QuestionnaireDefaultConstants;

/**
 * 面试评价问卷数据帮助类
 *
 * <p>Questionnaires (tsrbd_intvevlqunr), their evaluation dimensions with questions and options
 * (tsrbd_inspectdimop, one record per dimension, tied to its questionnaire by intvevlqunrid and
 * ordered by index), and the default questionnaires of business units (tsrbd_intvevlqunrdef: per
 * recruitment type, use org and evaluation type, the questionnaire used).</p>
 */
public class QuestionnaireHelper {

    /**
     * The evaluation form that shows a questionnaire for answering, or as a preview.
     */
    private static final String PAGE_INTVEVL = "tsrbd_intvevl";

    private static final String INSPECTDIMENSIONENTRY = "inspectdimensionentry";

    private QuestionnaireHelper() {
    }

    private static HRBaseServiceHelper questionnaireHelper() {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.PAGE_INTVEVLQUNR);
    }

    private static HRBaseServiceHelper inspectHelper() {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.PAGE_INSPECTDIM_OP);
    }

    private static HRBaseServiceHelper defaultHelper() {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.PAGE_INTVEVLQUNRDEF);
    }

    /**
     * @return the stored questionnaire, or null
     */
    public static DynamicObject findQuestionnaireById(Object id) {
        return questionnaireHelper().loadSingle(id);
    }

    /**
     * 问卷及其评价维度
     *
     * @return the stored questionnaire (tsrbd_intvevlqunrop) whose "inspectdimensionentry" holds
     *         its dimensions in order, or null when no questionnaire is stored under the id
     */
    public static DynamicObject findQuestionnaireOpById(Object id) {
        DynamicObject questionnaire = findQuestionnaireById(id);
        if (questionnaire == null) {
            return null;
        }
        DynamicObject[] inspects = inspectHelper().loadDynamicObjectArray(
            new QFilter[] {new QFilter(QuestionnaireDefaultConstants.INTVEVLQUNRID, "=", questionnaire.getPkValue())},
            QuestionnaireDefaultConstants.INDEX);
        DynamicObject questionnaireOp = ServiceHelperCache.getHrBaseServiceHelper(
            TSRBDMetaDataConstants.PAGE_INTVEVLQUNROP).generateEmptyDynamicObject();
        questionnaireOp.set("id", questionnaire.getPkValue());
        questionnaireOp.set(INSPECTDIMENSIONENTRY, new DynamicObjectCollection(inspectHelper()
            .generateEmptyDynamicObject().getDataEntityType(), questionnaireOp, Arrays.asList(inspects)));
        return questionnaireOp;
    }

    /**
     * @return the stored dimensions of these ids with their questions and options
     */
    public static DynamicObject[] findInspectDimOpAllFieldByIds(Object[] ids) {
        return inspectHelper().loadDynamicObjectArray(ids);
    }

    /**
     * @return a new, empty dimension record
     */
    public static DynamicObject generateEmptyInspectDimOp() {
        return inspectHelper().generateEmptyDynamicObject();
    }

    /**
     * 保存问卷的评价维度：取代该问卷已存的维度
     *
     * @param inspects the dimensions with their questions, in order
     * @param questionnaireId the questionnaire they belong to
     */
    public static void saveInspectDimOp(DynamicObject[] inspects, Long questionnaireId) {
        destroyInspectDimensionByQuestionnaireId(questionnaireId);
        inspectHelper().save(inspects);
    }

    /**
     * Deletes the dimensions stored for a questionnaire.
     */
    public static void destroyInspectDimensionByQuestionnaireId(Long questionnaireId) {
        inspectHelper().deleteByFilter(
            new QFilter[] {new QFilter(QuestionnaireDefaultConstants.INTVEVLQUNRID, "=", questionnaireId)});
    }

    /**
     * 打开面试评价表
     *
     * @param evlId the evaluation shown, if any
     * @param evlFormId the questionnaire it answers, if any
     * @param sourceType how the page is used ("preview": the preview data is shown, not answered)
     * @param status the page status (null: add new)
     * @param view the page that opens it
     * @param previewData the "name", "desc" and "content" shown in preview
     */
    public static void showTsrbdIntvEvlPage(Object evlId, Object evlFormId, String sourceType, OperationStatus status,
        IFormView view, Map<String, String> previewData) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId(PAGE_INTVEVL);
        parameter.setStatus(status == null ? OperationStatus.ADDNEW : status);
        parameter.setCustomParam("evlId", evlId);
        parameter.setCustomParam("evlFormId", evlFormId);
        parameter.setCustomParam("sourceType", sourceType);
        parameter.setCustomParam("previewData", previewData);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        view.showForm(parameter);
    }

    /**
     * @return the default records (use org and recruitment type) naming this questionnaire
     */
    public static DynamicObject[] findDefaultQuestionnaireByQuestionnaire(Object questionnaireId) {
        return defaultHelper().loadDynamicObjectArray(
            new QFilter[] {new QFilter(QuestionnaireDefaultConstants.INTVEVLQUNR, "=", questionnaireId)});
    }

    /**
     * 设置默认面试评价表
     *
     * <p>For the recruitment type and evaluation type, the questionnaire becomes the default of the
     * orgs given, in place of any other; it stays default only for those orgs.</p>
     */
    public static void saveDefaultQuestionnaire(Long recruitment, Set<Long> orgIds, Long questionnaireId,
        String evltype) {
        QFilter sameKind = new QFilter(QuestionnaireDefaultConstants.RECCATEGORY, "=", recruitment)
            .and(new QFilter(QuestionnaireDefaultConstants.EVLTYPE, "=", evltype));
        QFilter replaced = new QFilter(QuestionnaireDefaultConstants.USEORG, "in", orgIds)
            .or(new QFilter(QuestionnaireDefaultConstants.INTVEVLQUNR, "=", questionnaireId));
        defaultHelper().deleteByFilter(new QFilter[] {sameKind, replaced});
        List<DynamicObject> defaults = new ArrayList<>(orgIds.size());
        for (Long orgId : orgIds) {
            DynamicObject questionnaireDefault = defaultHelper().generateEmptyDynamicObject();
            questionnaireDefault.set(QuestionnaireDefaultConstants.RECCATEGORY, recruitment);
            questionnaireDefault.set(QuestionnaireDefaultConstants.USEORG, orgId);
            questionnaireDefault.set(QuestionnaireDefaultConstants.INTVEVLQUNR, questionnaireId);
            questionnaireDefault.set(QuestionnaireDefaultConstants.EVLTYPE, evltype);
            defaults.add(questionnaireDefault);
        }
        defaultHelper().save(defaults.toArray(new DynamicObject[0]));
    }
}
