/*
 * Turns the questionnaire being edited, as cached in the questionnaire form's page cache, into the
 * preview data the evaluation form shows. The header, the dimension list and each dimension's
 * question list are read through QuestionnaireCache. Every cached question becomes a SubjectGroup
 * and each of its options an OptionGroup. Every multi-language value is reduced to its text for
 * the current language, and the dimensions are serialized into a single JSON string.
 */
package kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.OptionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionnaireCacheModel;
import kd.tsc.tsrbd.common.entity.evalform.OptionGroup;
import kd.tsc.tsrbd.common.entity.evalform.SubjectGroup;

/**
 * 问卷缓存转为评价表展示数据
 */
public class ParseCache {

    private ParseCache() {
    }

    /**
     * The questionnaire being edited as the evaluation form shows it (its preview data).
     *
     * @param view the questionnaire form
     * @return "name" and "desc" (texts) and "content": a JSON array with one item per dimension
     *         ("id", "name", "desc" and "subjects", its questions as SubjectGroup with their options)
     */
    public static Map<String, String> transferCacheModeToViewModel(IFormView view) {
        Map<String, String> preview = new HashMap<>(4);
        QuestionnaireCacheModel questionnaire = QuestionnaireCache.getCacheData(view);
        // With no cached header, "name" and "desc" are left out of the map rather than set to
        // null.
        if (questionnaire != null) {
            preview.put("name", text(questionnaire.getName()));
            preview.put("desc", text(questionnaire.getDescription()));
        }
        List<Map<String, Object>> content = new ArrayList<>();
        List<DimensionCacheModel> dimensions = QuestionnaireCache.getInspectDimension(view);
        // A null dimension list is treated as empty, so "content" still becomes the JSON text
        // "[]".
        for (DimensionCacheModel dimension : dimensions == null ? new ArrayList<DimensionCacheModel>() : dimensions) {
            List<SubjectGroup> subjects = new ArrayList<>();
            // Questions are cached per dimension under the dimension id as text, the same key that
            // QuestionCache writes for the active dimension.
            List<QuestionCacheModel> questions = QuestionnaireCache.getQuestionCache(view,
                String.valueOf(dimension.getId()));
            for (QuestionCacheModel question : questions == null ? new ArrayList<QuestionCacheModel>() : questions) {
                // The index restarts at 0 for each dimension: the third question of a dimension
                // gets 2, whatever came in earlier dimensions.
                subjects.add(subject(question, subjects.size()));
            }
            Map<String, Object> item = new LinkedHashMap<>(4);
            item.put("id", String.valueOf(dimension.getId()));
            item.put("name", text(dimension.getName()));
            item.put("desc", text(dimension.getDescription()));
            item.put("subjects", subjects);
            content.add(item);
        }
        preview.put("content", JSON.toJSONString(content));
        return preview;
    }

    private static SubjectGroup subject(QuestionCacheModel question, int index) {
        SubjectGroup subject = new SubjectGroup();
        // A question that has no id keeps a null qId; String.valueOf on a null Long would give the
        // text "null".
        subject.setqId(question.getId() == null ? null : String.valueOf(question.getId()));
        subject.setqTitle(text(question.getQuestionContent()));
        subject.setqDesc(text(question.getQuestionDesc()));
        subject.setType(question.getQuestionType());
        subject.setIsRequired(question.getRequired());
        subject.setIsHaveComment(question.getEnableComment());
        subject.setIsReqComment(question.getRequiredComment());
        subject.setIndex(index);
        List<OptionGroup> items = new ArrayList<>();
        for (OptionCacheModel option : question.getOptions() == null ? new ArrayList<OptionCacheModel>()
            : question.getOptions()) {
            OptionGroup item = new OptionGroup();
            item.setoId(option.getId() == null ? null : String.valueOf(option.getId()));
            item.setoTitle(text(option.getName()));
            items.add(item);
        }
        subject.setItems(items);
        return subject;
    }

    /**
     * Goes through the same conversion the cache uses, so a language-to-text map and a plain text
     * both yield the current locale's text, or null when nothing is cached.
     */
    private static String text(Object cached) {
        LocaleString text = QuestionnaireCache.parseCacheFieldToLocaleString(cached);
        return text == null ? null : text.getLocaleValue();
    }
}
