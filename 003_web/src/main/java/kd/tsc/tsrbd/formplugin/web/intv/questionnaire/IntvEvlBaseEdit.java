/*
 * Sets up an interview evaluation form and renders its question set in the custom control
 * "customcontrolap". On a new record, or on load when custom parameters are present, it does four
 * things: it copies the evlFormId parameter into the model, hides "intvrsetip", resets two
 * page-cache flags and sends the question JSON to the control under the event name "initData". The
 * question JSON comes from pageTypeHandle, which fills it only when the sourceType parameter is
 * "preview". afterLoadData switches the view to add-new status before running the same
 * initialisation.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import com.google.gson.Gson;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.UploadListener;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * <p>
 * 面试评价表基础插件，是面试评价表单的插件父类。
 *
 */
public class IntvEvlBaseEdit extends HRDataBaseEdit implements ClickListener, UploadListener {

  @Override
  public void registerListener(EventObject evt) {

    super.registerListener(evt);
    // Click listeners are registered for the save and submit buttons.
    this.addClickListeners("btnsave");
    this.addClickListeners("btnsubmit", "btnsave");
  }

  @Override
  public void afterCreateNewData(EventObject evt) {
    initData();
  }

  @Override
  public void afterLoadData(EventObject evt) {
    // The loaded form is shown in add-new status before any data is filled.
    getView().setStatus(OperationStatus.ADDNEW);
    Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
    initHandle(customParams);
  }

  public void initHandle(Map<String, Object> customParams) {
    // Initialisation runs only when the form was opened with custom parameters, so an empty map
    // leaves the loaded data as it is.
    if (customParams.size() > 0) {
      this.initData();
    }
  }

  private void initData() {
    Object intvevlqunrID = this.getView().getFormShowParameter().getCustomParam("evlFormId");
    this.getModel().setValue("intvevlqunrid", intvevlqunrID);
    this.getView().setVisible(Boolean.FALSE, "intvrsetip");
    setCurPageCache();
    fillEvlForm();
  }

  private void setCurPageCache() {
    // Both flags are reset to "0" every time the form is initialised.
    this.getPageCache().put("isUpdata", "0");
    this.getPageCache().put("isConfirmedClose", "0");
  }

  /**
   * 获取问题集并写入前端控件
   */
  private void fillEvlForm() {
    String pageType = getUrlParam("sourceType");
    String evlId = getUrlParam("evlId");
    String evlFormId = getUrlParam("evlFormId");
    String customEvtName = "initData";

    Gson gson = new Gson();
    //前端展示的数据
    String evlJson = pageTypeHandle(pageType, evlId, evlFormId, gson, customEvtName);

    //模板填写前端控件
    CustomControl customcontrol = this.getControl("customcontrolap");
    Map customParam = new HashMap();
    // An empty result falls back to "[]", so the control always gets an array literal. For
    // example, a sourceType other than "preview" returns "" and the control receives "[]".
    customParam.put(customEvtName, HRStringUtils.isEmpty(evlJson) ? "[]" : evlJson);
    customcontrol.setData(customParam);
  }

  public String pageTypeHandle(String pageType, String evlId, String evlFormId, Gson gson, String customEvtName) {
    String evlJson = "";
    // Only the "preview" source type produces content; any other value, including an empty one,
    // returns "".
    if (HRStringUtils.equals(pageType, "preview")) {
      // The preview map is read for its name, desc and content keys. Name and desc fill the title
      // and description fields, and content becomes the JSON.
      Map<String, String> previewData = (Map<String, String>) this.getView().getFormShowParameter().getCustomParam("previewData");
      this.getModel().setValue("evltitle", previewData.get("name"));
      this.getModel().setValue("evldesc", previewData.get("desc"));
      evlJson = previewData.get("content");
      this.getView().setVisible(Boolean.TRUE, "operatepanel", "btnclose");
      // 预览模式，判断隐藏填充题目内容

      Map<String, Object> cstylesMap = new HashMap<>(16);
      cstylesMap.put("cstyles", "eyJ0eXBlIjowLCJjb250ZW50IjoiJHtwb2ludGVyLWV2ZW50czogbm9uZTt9In0=");
      // The same style map is applied to both the custom control and the panel "flexpanelap7".
      this.getView().updateControlMetadata("customcontrolap", cstylesMap);
      this.getView().updateControlMetadata("flexpanelap7", cstylesMap);
    }
    return evlJson;
  }


  private String getUrlParam(String attr) {
    Object res = this.getView().getFormShowParameter().getCustomParam(attr);
    // A null or empty parameter becomes "", and any other value is turned into a string by
    // concatenation.
    return HRObjectUtils.isEmpty(res) ? "" : res + "";
  }
}
