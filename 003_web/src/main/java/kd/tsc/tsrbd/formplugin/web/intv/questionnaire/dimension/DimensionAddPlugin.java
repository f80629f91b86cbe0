/*
 * Edits one interview inspection dimension held in the parent view's QuestionnaireCache list
 * rather than saving it directly. When the dialog opens with an operationBoxId that matches a
 * cached dimension, that dimension's name, description and id are loaded into the form. On a save
 * click, a form with no id appends a new model with a generated id; otherwise the matching cached
 * model is updated. The list is then written back, the saved id is marked as the active box, the
 * change flag is set and the parent is refreshed. Closing the dialog skips the unsaved-changes
 * check.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire.dimension;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.Button;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.id.ID;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionnaireCache;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;

/**
 * <p>
 * 面试考察维度的新增页面插件。
 *
 */
public class DimensionAddPlugin extends HRCoreBaseBillEdit {

  @Override
  public void afterCreateNewData(EventObject e) {
    Object operationBoxId = getView().getFormShowParameter().getCustomParam("operationBoxId");
    if (operationBoxId == null) {
      return;
    }
    // The parameter is parsed through its string form, so a value that is not numeric throws
    // NumberFormatException.
    Long boxId = Long.valueOf(operationBoxId + "");
    List<DimensionCacheModel> models = QuestionnaireCache.getInspectDimension(getView().getParentView());
    if (models == null || models.isEmpty()) {
      return;
    }
    // This takes the first cached model whose id equals the box id; if none matches, the form
    // stays blank.
    DimensionCacheModel model = models.stream().filter(x -> boxId.equals(x.getId())).findFirst().orElse(null);
    if (model == null) {
      return;
    }
    DynamicObject dataEntity = getModel().getDataEntity();
    dataEntity.set("name", QuestionnaireCache.parseCacheFieldToLocaleString(model.getName()));
    dataEntity.set("description", QuestionnaireCache.parseCacheFieldToLocaleString(model.getDescription()));
    // Copying the id into the entity makes a later save click take the update branch, because the
    // id is then non-zero.
    dataEntity.set("id", model.getId());
  }

  @Override
  public void beforeClosed(BeforeClosedEvent e) {
    // Both the event check and the model's changed flag are turned off, so closing never prompts
    // about unsaved data.
    e.setCheckDataChange(false);
    getModel().setDataChanged(false);
  }

  @Override
  public void registerListener(EventObject event) {
    Button button = getView().getControl("btnsave");
    button.addClickListener(this);
  }

  @Override
  public void click(EventObject evt) {
    Button button = (Button) evt.getSource();
    if ("btnsave".equals(button.getKey())) {
      List<DimensionCacheModel> models = QuestionnaireCache.getInspectDimension(getView().getParentView());
      // A parent with no cached dimensions starts a new list, which this save then fills.
      if (models == null) {
        models = new ArrayList<>(1);
      }
      DimensionCacheModel model = new DimensionCacheModel();
      DynamicObject dataEntity = getModel().getDataEntity();
      long pkValue = dataEntity.getLong("id");
      // An id of 0 means the dimension is new, so it gets a generated id and is appended to the
      // list. Otherwise the loop keeps the last cached model whose id matches, and that model is
      // updated in place.
      if (pkValue == 0L) {
        model.setId(ID.genLongId());
        models.add(model);
      } else {
        for (DimensionCacheModel modelCache : models) {
          if (pkValue == modelCache.getId().longValue()) {
            model = modelCache;
          }
        }
      }
      model.setName(dataEntity.get("name"));
      model.setDescription(dataEntity.get("description"));
      // The whole list is written back. The saved id becomes the active box and the change flag is
      // set to "true" before the parent refreshes, so the parent redraws from the updated cache.
      QuestionnaireCache.putInspectDimension(models, getView().getParentView());
      QuestionnaireCache.putActiveBoxIdToCache(getView().getParentView(), String.valueOf(model.getId()));
      QuestionnaireCache.putIsChangeInspectDimension(getView().getParentView(), Boolean.TRUE.toString());
      getView().getParentView().invokeOperation("refresh");
      getView().sendFormAction(getView().getParentView());
    }
  }
}
