package kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache;

import java.util.List;

import kd.bos.form.IFormView;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;

/**
 * 问卷评价维度缓存
 */
public class DimensionCache extends QuestionnaireCache {

    private DimensionCache() {
    }

    /**
     * Removes a dimension from the cached list (its questions stay cached apart).
     *
     * @param inspectId the id of the dimension
     */
    public static void removeInspectDimension(String inspectId, IFormView view) {
        List<DimensionCacheModel> models = getInspectDimension(view);
        if (models != null && models.removeIf(model -> String.valueOf(model.getId()).equals(inspectId))) {
            putInspectDimension(models, view);
        }
    }
}
