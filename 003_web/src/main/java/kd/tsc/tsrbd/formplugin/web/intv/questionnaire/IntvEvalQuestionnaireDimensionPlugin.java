/*
 * Handles clicks on the add, edit, delete, up and down vectors of the questionnaire's dimension
 * list. Add and edit open the tsrbd_inspectdim form as a modal. Up and down swap the active
 * dimension with its neighbour in the cached list. Delete first asks for confirmation, and
 * confirmCallBack then drops the dimension and its questions from the cache. Every change works on
 * view-cache data through QuestionnaireCache, DimensionCache and QuestionCache: it sets the
 * changed-dimension flag and invokes "refresh", and nothing here writes to the database.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import java.util.EventObject;
import java.util.List;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.Vector;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.DimensionCache;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionCache;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionnaireCache;
import kd.tsc.tsrbd.common.constants.intv.model.DimensionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionnaireCacheModel;
import kd.tsc.tsrbd.common.constants.intv.questionnaire.QuestionnaireConstants;

/**
 * 面试 评估表单 维度交互 插件
 * 
 */
public class IntvEvalQuestionnaireDimensionPlugin extends HRCoreBaseBillEdit {

  private static final Log logger = LogFactory.getLog(IntvEvalQuestionnairePlugin.class);

  @Override
  public void registerListener(EventObject event) {
    // Only these five keys reach click; a vector whose key is not registered here is never
    // dispatched.
    this.addClickListeners("edit", "delete", "up", "add", "down");
  }

  @Override
  public void click(EventObject evt) {
    // The cast relies on every registered click source being a Vector control.
    Vector vector = (Vector) evt.getSource();
    switch (vector.getKey()) {

      case "add":
        this.addDimension();
        break;
      case "edit":
        this.editDimension();
        break;
      case "delete":
        this.deleteDimension();
        break;
      case "up":
        this.moveUpDimension();
        break;
      case "down":
        this.moveDownDimension();
        break;
      default:
        break;
    }
  }

  /**
   * 新增评估维度
   */
  private void addDimension() {
    // The form opens in add status with no custom parameters, so the dimension page starts empty.
    BillShowParameter showParameter = new BillShowParameter();
    showParameter.setFormId("tsrbd_inspectdim");
    showParameter.setStatus(OperationStatus.ADDNEW);
    showParameter.getOpenStyle().setShowType(ShowType.Modal);
    this.getView().showForm(showParameter);
  }

  /**
   * 编辑评估维度
   */
  private void editDimension() {
    // 当前选中的维度 id 通过自定义参数传给维度页面
    String boxId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());
    BillShowParameter showParameter = new BillShowParameter();
    showParameter.setFormId("tsrbd_inspectdim");
    // Like add, this opens in ADDNEW status; only the operationBoxId parameter tells the dimension
    // page which dimension to load.
    showParameter.setStatus(OperationStatus.ADDNEW);
    showParameter.setCustomParam("operationBoxId", boxId);
    showParameter.getOpenStyle().setShowType(ShowType.Modal);

    this.getView().showForm(showParameter);
  }

  /**
   * 删除评估维度 选中的评估维度
   */
  private void deleteDimension() {
    String pkId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());
    // When the active box id equals the id of the EVALRETLISTBOXITEM constant, no confirmation is
    // shown and nothing is deleted.
    if (QuestionnaireConstants.EVALRETLISTBOXITEM.getId().equals(pkId)) {
      return;
    }

    // The callback id "tsrbd_inspectdimop" must match the id checked in confirmCallBack, or the
    // user's answer is ignored.
    ConfirmCallBackListener listener =
        new ConfirmCallBackListener("tsrbd_inspectdimop", this);

    this.getView().showConfirm(ResManager.loadKDString("您确定要删除当前评价维度吗？",
        "IntvEvalQuestionnaire_2", "tsc-tsrbd-formplugin", new Object[] {}),
        MessageBoxOptions.OKCancel, listener);
  }

  /**
   * 评估维度上移
   */
  private void moveUpDimension() {

    String boxId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());
    // "-1" is the value confirmCallBack writes after a delete, so moving does nothing until
    // another dimension is clicked.
    if ("-1".equals(boxId)) {
      // 没有选中的维度
      return;
    }

    List<DimensionCacheModel> inspects = QuestionnaireCache.getInspectDimension(this.getView());
    if (inspects == null || inspects.isEmpty()) {
      return;
    }

    // Ids are compared as strings. Example: for [A, B, C] with C active at i=2, C and B swap,
    // giving [A, C, B]. When the match is at i=0, or no id matches, the order stays the same.
    for (int i = 0; i < inspects.size(); i++) {
      DimensionCacheModel curtInspect = inspects.get(i);
      if (!(boxId.equals(curtInspect.getId().toString()))) {
        continue;
      }
      if (i != 0) {
        DimensionCacheModel preInspect = inspects.get(i - 1);
        inspects.set(i - 1, curtInspect);
        inspects.set(i, preInspect);
      }
      break;
    }

    // The list is written back and flagged as changed even when no swap happened, so a move on the
    // first item still marks the dimensions as changed.
    QuestionnaireCache.putInspectDimension(inspects, this.getView());
    QuestionnaireCache.putIsChangeInspectDimension(this.getView(), Boolean.TRUE.toString());
    this.getView().invokeOperation("refresh");
  }

  /**
   * 评估维度下移
   */
  private void moveDownDimension() {
    // 没有选中的维度时不处理

    String boxId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());
    if ("-1".equals(boxId)) {
      return;
    }

    List<DimensionCacheModel> inspects = QuestionnaireCache.getInspectDimension(this.getView());
    if (inspects == null || inspects.isEmpty()) {
      return;
    }

    // Mirror of the up move. Example: for [A, B, C] with A active at i=0, A and B swap, giving [B,
    // A, C]. The last item is left where it is.
    for (int i = 0; i < inspects.size(); i++) {
      DimensionCacheModel curtInspect = inspects.get(i);
      if (!(boxId.equals(curtInspect.getId().toString()))) {
        continue;
      }
      if (i != inspects.size() - 1) {
        DimensionCacheModel nextInspect = inspects.get(i + 1);
        inspects.set(i, nextInspect);
        inspects.set(i + 1, curtInspect);
      }
      break;
    }

    QuestionnaireCache.putInspectDimension(inspects, this.getView());
    QuestionnaireCache.putIsChangeInspectDimension(this.getView(), Boolean.TRUE.toString());
    this.getView().invokeOperation("refresh");
  }

  @Override
  public void confirmCallBack(MessageBoxClosedEvent event) {

    // Only a Yes answer to this plugin's own confirmation deletes anything; Cancel and other
    // callback ids fall through with no effect.
    if (HRStringUtils.equals("tsrbd_inspectdimop", event.getCallBackId())
        && MessageBoxResult.Yes.equals(event.getResult())) {

      QuestionnaireCacheModel model = QuestionnaireCache.getCacheData(this.getView());
      // Without a cached questionnaire there is nothing to delete from, so only a warning is
      // logged.
      if (model == null || model.getId() == null) {
        logger.warn("questionnaire cache model is null");
        return;
      }

      String pkId = QuestionnaireCache.getActiveBoxIdFromCache(this.getView());
      // The dimension and its question list are removed under the same id. The active box is then
      // reset to "-1" so no later action targets the removed entry.
      DimensionCache.removeInspectDimension(pkId, this.getView());
      QuestionCache.removeQuestionCache(this.getView(), pkId);
      QuestionnaireCache.putActiveBoxIdToCache(this.getView(), "-1");

      QuestionnaireCache.putIsChangeInspectDimension(this.getView(), Boolean.TRUE.toString());
      this.getView().invokeOperation("refresh");
    }
  }
}
