package kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.question.QuestionContext;
import kd.tsc.tsrbd.common.constants.intv.model.OptionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.questionnaire.QuestionConstants;

/**
 * 问卷题目缓存
 *
 * <p>The questions of the active dimension, cached in the questionnaire form (the view passed);
 * cache rows line up one to one with the rows of the question entry the dimension form shows. The
 * dimension form's own page cache keeps the add button clicked and the row last clicked.</p>
 */
public class QuestionCache extends QuestionnaireCache {

    private static final String KEY_ADD_BUTTON = "addQuestionButtonType";
    private static final String KEY_ROW_INDEX = "currentOperationRowIndex";
    private static final String CONTENT = "content";

    private QuestionCache() {
    }

    /**
     * @param questions the question entry rows of a stored dimension
     * @return their cache models in row order, options included
     */
    public static List<QuestionCacheModel> processDyToCacheModel(DynamicObjectCollection questions) {
        List<QuestionCacheModel> models = new ArrayList<>(questions.size());
        for (DynamicObject question : questions) {
            QuestionCacheModel model = new QuestionCacheModel(question.getString(QuestionConstants.QUESTIONTYPE));
            model.setId(question.getLong("id"));
            model.setIndex(models.size());
            model.setQuestionContent(processLocaleStringToCacheModel(question.get(QuestionConstants.QUESTIONCONTENT),
                QuestionConstants.QUESTIONCONTENT));
            model.setQuestionDesc(processLocaleStringToCacheModel(question.get(QuestionConstants.QUESTIONDESC),
                QuestionConstants.QUESTIONDESC));
            model.setRequired(question.getBoolean(QuestionConstants.REQUIRED));
            model.setEnableComment(question.getBoolean(QuestionConstants.ENABLECOMMENT));
            model.setRequiredComment(question.getBoolean(QuestionConstants.REQUIREDCOMMENT));
            for (DynamicObject option : question.getDynamicObjectCollection("optionsubentry")) {
                OptionCacheModel optionModel = new OptionCacheModel();
                optionModel.setId(option.getLong("id"));
                optionModel.setName(processLocaleStringToCacheModel(option.get(QuestionConstants.OPTIONNAME),
                    QuestionConstants.OPTIONNAME));
                model.addOptions(optionModel);
            }
            models.add(model);
        }
        return models;
    }

    /**
     * @return the cached questions of the active dimension, or null
     */
    public static List<QuestionCacheModel> getQuestionCache(IFormView view) {
        return getQuestionCache(view, getActiveBoxIdFromCache(view));
    }

    public static void putQuestionCache(List<QuestionCacheModel> models, IFormView view) {
        putQuestionCache(models, view, getActiveBoxIdFromCache(view));
    }

    /**
     * 新增题目：按题型的默认选项数加空选项，追加到当前维度
     *
     * @param questionType the question type ("A" single choice, "B" multiple choice, "C" short answer)
     * @return the question added
     */
    public static QuestionCacheModel addQuestionCache(String questionType, IFormView view) {
        List<QuestionCacheModel> models = getQuestionCache(view);
        if (models == null) {
            models = new ArrayList<>(1);
        }
        QuestionCacheModel model = new QuestionCacheModel(questionType);
        model.addEmptyOptions(QuestionContext.getStrategyMap().get(questionType).getOptionDefaultMum());
        models.add(model);
        putQuestionCache(models, view);
        return model;
    }

    /**
     * Removes the question of an entry row from the active dimension.
     */
    public static void deleteCache(int rowIndex, IFormView view) {
        List<QuestionCacheModel> models = getQuestionCache(view);
        if (models != null && rowIndex >= 0 && rowIndex < models.size()) {
            models.remove(rowIndex);
            putQuestionCache(models, view);
        }
    }

    /**
     * 题目字段变更写入缓存
     *
     * @param property the changed field of the question row; "content" and an index name the
     *        option text at that index
     * @param value the new value (multi-language values already in cache form)
     * @param rowIndex the question's row
     */
    public static void modifyCacheProperty(String property, Object value, int rowIndex, IFormView view) {
        List<QuestionCacheModel> models = getQuestionCache(view);
        if (models == null || rowIndex < 0 || rowIndex >= models.size()) {
            return;
        }
        QuestionCacheModel model = models.get(rowIndex);
        switch (property) {
            case QuestionConstants.QUESTIONCONTENT:
                model.setQuestionContent(value);
                break;
            case QuestionConstants.QUESTIONDESC:
                model.setQuestionDesc(value);
                break;
            case QuestionConstants.QUESTIONTYPE:
                model.setQuestionType((String) value);
                break;
            case QuestionConstants.REQUIRED:
                model.setRequired((Boolean) value);
                break;
            case QuestionConstants.ENABLECOMMENT:
                model.setEnableComment((Boolean) value);
                break;
            case QuestionConstants.REQUIREDCOMMENT:
                model.setRequiredComment((Boolean) value);
                break;
            default:
                if (!property.matches(CONTENT + "\\d+")) {
                    return;
                }
                model.modifyOptionName(Integer.valueOf(property.substring(CONTENT.length())),
                    processLocaleStringToCacheModel(value, property));
                break;
        }
        putQuestionCache(models, view);
    }

    public static void putAddQuestionButtonType(IFormView view, String buttonType) {
        view.getPageCache().put(KEY_ADD_BUTTON, buttonType);
    }

    public static String getAddQuestionButtonType(IFormView view) {
        return view.getPageCache().get(KEY_ADD_BUTTON);
    }

    public static void removeAddQuestionButtonType(IFormView view) {
        view.getPageCache().remove(KEY_ADD_BUTTON);
    }

    public static void putCurrentOperationRowIndex(IFormView view, String rowIndex) {
        view.getPageCache().put(KEY_ROW_INDEX, rowIndex);
    }

    /**
     * @return the entry row the user last clicked, or null
     */
    public static String getCurrentOperationRowIndex(IFormView view) {
        return view.getPageCache().get(KEY_ROW_INDEX);
    }
}
