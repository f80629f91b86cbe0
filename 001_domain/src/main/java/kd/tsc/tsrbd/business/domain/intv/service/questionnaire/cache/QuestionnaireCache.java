package kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.OptionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionnaireCacheModel;
import kd.tsc.tsrbd.common.constants.intv.questionnaire.QuestionnaireConstants;

/**
 * 面试评价问卷编辑缓存
 *
 * <p>While a questionnaire is edited, its header, its evaluation dimensions, the questions of each
 * dimension, the active dimension (list box item) and the change marks live as JSON in the page
 * cache of the questionnaire form; they reach the store only when the questionnaire is saved. The
 * embedded dimension forms reach them through their parent view. A multi-language value is cached
 * as a map from language to text.</p>
 */
public class QuestionnaireCache {

    private static final String KEY_QUESTIONNAIRE = "questionnaire";
    private static final String KEY_DIMENSION = "inspectDimension";
    private static final String KEY_QUESTION = "question_";
    private static final String KEY_ACTIVE_BOX = "activeBoxId";
    private static final String KEY_CHANGE_DIMENSION = "isChangeInspectDimension";
    private static final String KEY_CHANGE_QUESTION = "isChangeQuestion";

    protected QuestionnaireCache() {
    }

    protected static <T> T read(IFormView view, String key, Class<T> type) {
        String json = view.getPageCache().get(key);
        return json == null ? null : JSON.parseObject(json, type);
    }

    protected static <T> List<T> readList(IFormView view, String key, Class<T> type) {
        String json = view.getPageCache().get(key);
        return json == null ? null : JSON.parseArray(json, type);
    }

    protected static void write(IFormView view, String key, Object value) {
        // a question's content is also its name: written twice, not as a reference
        view.getPageCache().put(key, JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect));
    }

    /**
     * @return the cached questionnaire header, or null before one is cached
     */
    public static QuestionnaireCacheModel getCacheData(IFormView view) {
        return read(view, KEY_QUESTIONNAIRE, QuestionnaireCacheModel.class);
    }

    public static void putCache(IFormView view, QuestionnaireCacheModel model) {
        write(view, KEY_QUESTIONNAIRE, model);
    }

    /**
     * @return the cached dimensions in their order, or null before any are cached
     */
    public static List<DimensionCacheModel> getInspectDimension(IFormView view) {
        return readList(view, KEY_DIMENSION, DimensionCacheModel.class);
    }

    public static void putInspectDimension(List<DimensionCacheModel> models, IFormView view) {
        write(view, KEY_DIMENSION, models);
    }

    /**
     * @return the id of the active dimension ("-1" for the evaluation result item), or null
     */
    public static String getActiveBoxIdFromCache(IFormView view) {
        return view.getPageCache().get(KEY_ACTIVE_BOX);
    }

    public static void putActiveBoxIdToCache(IFormView view, String boxId) {
        view.getPageCache().put(KEY_ACTIVE_BOX, boxId);
    }

    /**
     * @return the cached questions of a dimension in their order, or null when none are cached
     */
    public static List<QuestionCacheModel> getQuestionCache(IFormView view, String inspectId) {
        return readList(view, KEY_QUESTION + inspectId, QuestionCacheModel.class);
    }

    public static void putQuestionCache(List<QuestionCacheModel> models, IFormView view, String inspectId) {
        write(view, KEY_QUESTION + inspectId, models);
    }

    public static void removeQuestionCache(IFormView view, String inspectId) {
        view.getPageCache().remove(KEY_QUESTION + inspectId);
    }

    /**
     * @return "true" once the dimensions were changed and not yet saved, else "false" or null
     */
    public static String getIsChangeInspectDimension(IFormView view) {
        return view.getPageCache().get(KEY_CHANGE_DIMENSION);
    }

    public static void putIsChangeInspectDimension(IFormView view, String isChange) {
        view.getPageCache().put(KEY_CHANGE_DIMENSION, isChange);
    }

    public static void removeIsChangeIsnspectDimension(IFormView view) {
        view.getPageCache().remove(KEY_CHANGE_DIMENSION);
    }

    /**
     * @return "true" once questions were changed and not yet saved, else "false" or null
     */
    public static String getIsChangeQuestion(IFormView view) {
        return view.getPageCache().get(KEY_CHANGE_QUESTION);
    }

    public static void putIsChangeQuestion(IFormView view, String isChange) {
        view.getPageCache().put(KEY_CHANGE_QUESTION, isChange);
    }

    public static void removeIsChangeQuestion(IFormView view) {
        view.getPageCache().remove(KEY_CHANGE_QUESTION);
    }

    /**
     * 多语言值转为缓存格式
     *
     * @param value a field value: a multi-language value, its rows (language id and the text under
     *        the field's name) or a plain text
     * @param fieldName the field whose text the rows hold
     * @return the language-to-text map to cache, or null for null
     */
    public static Object processLocaleStringToCacheModel(Object value, String fieldName) {
        if (value == null || value instanceof Map) {
            return value;
        }
        OrmLocaleValue texts = new OrmLocaleValue();
        if (value instanceof LocaleDynamicObjectCollection) {
            for (DynamicObject row : (LocaleDynamicObjectCollection) value) {
                texts.put(row.getString("localeid"), row.getString(fieldName));
            }
        } else {
            texts.setLocaleValue(value instanceof ILocaleString ? ((ILocaleString) value).getLocaleValue()
                : value.toString());
        }
        return texts;
    }

    /**
     * 缓存值转为多语言文本
     *
     * @param value a cached value (a language-to-text map, a multi-language value or a text)
     * @return its text, or null for null
     */
    @SuppressWarnings("unchecked")
    public static LocaleString parseCacheFieldToLocaleString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            LocaleString texts = new LocaleString();
            ((Map<Object, Object>) value).forEach((language, text) -> texts.setItem(String.valueOf(language),
                text == null ? null : text.toString()));
            return texts;
        }
        return new LocaleString(value instanceof ILocaleString ? ((ILocaleString) value).getLocaleValue()
            : value.toString());
    }

    /**
     * @param inspect a stored dimension (or a row of one)
     * @return its cache model: id, name and description
     */
    public static DimensionCacheModel processDyToInspectDimensionOpCacheModel(DynamicObject inspect) {
        DimensionCacheModel model = new DimensionCacheModel();
        model.setId(inspect.getLong("id"));
        model.setName(processLocaleStringToCacheModel(inspect.get("name"), "name"));
        model.setDescription(processLocaleStringToCacheModel(inspect.get(QuestionnaireConstants.DESCRIPTION),
            QuestionnaireConstants.DESCRIPTION));
        return model;
    }

    /**
     * 缓存题目写入题目分录
     *
     * @param questionEntry the question entry to fill (rows are added after those it holds)
     * @param models the cached questions, in order
     * @return the entry, one row per question with its options as sub-entry rows
     */
    public static DynamicObjectCollection parseQuestionCache(DynamicObjectCollection questionEntry,
        List<QuestionCacheModel> models) {
        for (QuestionCacheModel model : models) {
            DynamicObject question = questionEntry.addNew();
            question.set("id", model.getId());
            question.set(QuestionnaireConstants.QUESTIONCONTENT,
                parseCacheFieldToLocaleString(model.getQuestionContent()));
            question.set(QuestionnaireConstants.QUESTIONDESC, parseCacheFieldToLocaleString(model.getQuestionDesc()));
            question.set(QuestionnaireConstants.QUESTIONTYPE, model.getQuestionType());
            question.set(QuestionnaireConstants.REQUIRED, model.getRequired());
            question.set(QuestionnaireConstants.ENABLECOMMENT, model.getEnableComment());
            question.set(QuestionnaireConstants.REQUIREDCOMMENT, model.getRequiredComment());
            DynamicObjectCollection options = question.getDynamicObjectCollection(QuestionnaireConstants.ENTRY_OPTION);
            for (OptionCacheModel optionModel : model.getOptions() == null ? Collections.<OptionCacheModel>emptyList()
                : model.getOptions()) {
                DynamicObject option = options.addNew();
                option.set("id", optionModel.getId());
                option.set(QuestionnaireConstants.OPTIONNAME, parseCacheFieldToLocaleString(optionModel.getName()));
            }
        }
        return questionEntry;
    }
}
