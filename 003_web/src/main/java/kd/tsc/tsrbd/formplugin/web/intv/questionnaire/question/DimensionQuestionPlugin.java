/*
 * Edits the questions of a dimension in a card entry kept in step with the parent view's
 * QuestionCache list, where card row i corresponds to list element i. beforeBindData rebuilds the
 * rows from the cache and hides unused option panels and buttons. The handlers for adding,
 * copying, deleting, moving, editing properties and adding or removing options each update the
 * cached list and store the change flag. A toolbar add button records its key in this view's
 * cache, and afterAddRow consumes that key to choose the question type. A row click stores the
 * current row index, which the option buttons and row copying then read.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire.question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.AfterMoveEntryEventArgs;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionCache;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.question.IQuestionHandlerStrategy;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.question.QuestionContext;
import kd.tsc.tsrbd.common.constants.intv.model.OptionCacheModel;
import kd.tsc.tsrbd.common.constants.intv.model.QuestionCacheModel;

import net.sf.cglib.beans.BeanCopier;

/**
 * <p>
 * 面试考察维度下的问题表单插件。
 *
 */
public class DimensionQuestionPlugin extends HRCoreBaseBillEdit implements RowClickEventListener {

  /**
   * This Vector key removes a question's last option. The button is hidden once the option count
   * is at or below the strategy's default number.
   */
  private static final String BTN_DEL_OPTION = "deletesign";

  /**
   * This Vector key appends an empty option. The button is hidden once the option count reaches
   * the strategy's maximum.
   */
  private static final String BTN_ADD_OPTION = "addsign";

  /**
   * Each option has a panel whose key is this prefix plus the option's index, for example
   * "contentflex2".
   */
  private static final String CTRL_QUESTION_FLEX = "contentflex";

  /**
   * A form shown in this status gets its "baritemap" toolbar hidden.
   */
  private static final String KEY_VIEW = "VIEW";

  @Override
  public void beforeBindData(EventObject e) {
    List<QuestionCacheModel> models = QuestionCache.getQuestionCache(getView().getParentView());
    String status = getView().getFormShowParameter().getStatus().toString();
    if (KEY_VIEW.equals(status)) {
      getView().setVisible(Boolean.FALSE, "baritemap");
    }
    if (models == null || models.isEmpty()) {
      return;
    }
    DynamicObjectCollection questionEntry = getModel().getEntryEntity("questionentry");
    // The entry is cleared first, so parsing the cache replaces the rows instead of appending to
    // them.
    questionEntry.clear();
    DynamicObjectCollection questions = QuestionCache.parseQuestionCache(questionEntry, models);
    setOptionPanel(questions);
  }

  /**
   * <p>
   * 设置选项面板。
   *
   */
  private void setOptionPanel(DynamicObjectCollection questions) {
    Boolean isEditAuth = (Boolean) getView().getFormShowParameter().getCustomParams().get("isEditAuth");
    if (questions == null || questions.isEmpty()) {
      return;
    }
    CardEntry cardEntry = getView().getControl("questionentry");
    for (int i = 0; i < questions.size(); i++) {
      DynamicObject question = questions.get(i);
      List<String> allContentFlex = this.getAllOptionFlex(question.getString("questiontype"));
      DynamicObjectCollection options = question.getDynamicObjectCollection("optionsubentry");
      // Without edit permission, the child "cardentryflexpanelap2" is hidden on every row.
      if (!isEditAuth) {
        cardEntry.setChildVisible(false, i, new String[]{"cardentryflexpanelap2"});
      }
      // A question with no options has every option panel hidden.
      if (options == null || options.isEmpty()) {
        cardEntry.setChildVisible(false, i, allContentFlex.toArray(new String[0]));
        continue;
      }
      this.processOptionOperationBtnVisible(cardEntry, i, options.size(), question.getString("questiontype"));
      int k = 0;
      // Each option name is copied into its content field, and that option's panel is taken off
      // the hide list. For example, with a maximum of 5 the list holds contentflex1 to
      // contentflex4; two options remove contentflex1, so contentflex2 to contentflex4 are hidden.
      for (; k < options.size(); k++) {
        question.set("content" + k, options.get(k).getString("optionname"));
        allContentFlex.remove(CTRL_QUESTION_FLEX + k);
      }
      cardEntry.setChildVisible(false, i, allContentFlex.toArray(new String[0]));
    }
  }

  private void processOptionOperationBtnVisible(CardEntry cardEntry, int index, int size, String questionType) {
    // The strategy for the question type supplies the option limits. With a default of 2 and a
    // maximum of 5, two options hide the delete button and five options hide the add button.
    IQuestionHandlerStrategy strategy = QuestionContext.getStrategyMap().get(questionType);
    if (size <= strategy.getOptionDefaultMum()) {
      cardEntry.setChildVisible(false, index, new String[]{BTN_DEL_OPTION});
    }
    if (size >= strategy.getMaxOptionMum()) {
      cardEntry.setChildVisible(false, index, new String[]{BTN_ADD_OPTION});
    }
  }

  private List<String> getAllOptionFlex(String questionType) {
    List<String> allFlex = new ArrayList<>(10);
    IQuestionHandlerStrategy strategy = QuestionContext.getStrategyMap().get(questionType);
    int maxOptionMum = strategy.getMaxOptionMum();
    // The loop starts at 1, so the list holds the keys from contentflex1 up to contentflex(max-1).
    for (int i = 1; i < maxOptionMum; i++) {
      allFlex.add(CTRL_QUESTION_FLEX + i);
    }
    return allFlex;
  }

  @Override
  public void registerListener(EventObject event) {
    EntryGrid entryGrid = getView().getControl("questionentry");
    entryGrid.addRowClickListener(this);

    Toolbar toolbar = getView().getControl("tbmain");
    toolbar.addItemClickListener(this);

    Vector addSign = getView().getControl("addsign");
    addSign.addClickListener(this);

    Vector deleteSign = getView().getControl("deletesign");
    deleteSign.addClickListener(this);
  }

  /**
   * <p>
   * name:按钮对应新增问题动作<br>
   * 1.单选题；2.多选题；3.简答题
   *
   */
  private static List<String> barAddGroup = Arrays.asList(new String[]{"addradio", "addcheckbox", "addshortanswer"});

  @Override
  public void beforeItemClick(BeforeItemClickEvent evt) {
    // The pressed add button is recorded so that afterAddRow can tell a new question from a copied
    // one.
    if (barAddGroup.contains(evt.getItemKey())) {
      QuestionCache.putAddQuestionButtonType(getView(), evt.getItemKey());
    }
  }

  @Override
  public void click(EventObject evt) {
    super.click(evt);

    if (!(evt.getSource() instanceof Vector)) {
      return;
    }
    Vector vector = (Vector) evt.getSource();
    // The row index comes from the last entryRowClick. The matching cached question is changed in
    // place before the list is written back.
    String rowIndex = QuestionCache.getCurrentOperationRowIndex(getView());
    List<QuestionCacheModel> models = QuestionCache.getQuestionCache(getView().getParentView());
    QuestionCacheModel question = models.get(Integer.parseInt(rowIndex));
    if (BTN_ADD_OPTION.equals(vector.getKey())) {
      question.addEmptyOptions(1);
    } else if (BTN_DEL_OPTION.equals(vector.getKey())) {
      question.removeOptionLastElement();
    }

    // The cache and change flag are written before the refresh, so the rebuilt rows show the new
    // option count.
    QuestionCache.putIsChangeQuestion(getView().getParentView(), String.valueOf(getModel().getDataChanged()));
    QuestionCache.putQuestionCache(models, getView().getParentView());
    getView().invokeOperation("refresh");
  }

  @Override
  public void afterAddRow(AfterAddRowEventArgs e) {
    if (!"questionentry".equals(e.getEntryProp().getName())) {
      return;
    }
    // Only the first added row is handled.
    RowDataEntity rowDataEntity = e.getRowDataEntities()[0];
    String questionType;
    QuestionCacheModel cacheBean;
    // A stored button type means a new question is being added. Without one, the question at the
    // current row index is copied and appended to the end of the cache.
    if (HRStringUtils.isNotEmpty(questionType = getQuestionType())) {
      // 新增题目
      cacheBean = QuestionCache.addQuestionCache(questionType, getView().getParentView());
    } else {
      // 复制题目
      List<QuestionCacheModel> models = QuestionCache.getQuestionCache(getView().getParentView());
      String rowIndex = QuestionCache.getCurrentOperationRowIndex(getView());
      QuestionCacheModel model = models.get(Integer.parseInt(rowIndex));
      cacheBean = this.copyQuestionModel(model);
      models.add(cacheBean);
      QuestionCache.putQuestionCache(models, getView().getParentView());
    }
    // The type is written to the row first, because processOptionPageControlVisible reads it back
    // from the row to look up the option limits.
    getModel().setValue("questiontype", cacheBean.getQuestionType(), rowDataEntity.getRowIndex());
    QuestionCache.putIsChangeQuestion(getView().getParentView(), String.valueOf(getModel().getDataChanged()));
    this.processOptionPageControlVisible(cacheBean, rowDataEntity);
  }

  private QuestionCacheModel copyQuestionModel(QuestionCacheModel model) {
    QuestionCacheModel newBean = new QuestionCacheModel();
    // BeanCopier copies properties by name and shares the options list. Clearing the id and
    // copying each option into a new object without an id keeps the copy separate from the
    // original.
    BeanCopier.create(model.getClass(), newBean.getClass(), false).copy(model, newBean, null);
    newBean.setId(null);
    if (newBean.getOptions() == null || newBean.getOptions().isEmpty()) {
      return newBean;
    }
    List<OptionCacheModel> options = new ArrayList<>(10);
    for (OptionCacheModel option : newBean.getOptions()) {
      OptionCacheModel optionBean = new OptionCacheModel();
      BeanCopier.create(option.getClass(), optionBean.getClass(), false).copy(option, optionBean, null);
      optionBean.setId(null);
      options.add(optionBean);
    }
    newBean.setOptions(options);
    return newBean;
  }

  /**
   * <p>
   * 选项页面控制。
   *
   */
  private void processOptionPageControlVisible(QuestionCacheModel model, RowDataEntity rowDataEntity) {
    CardEntry cardEntry = getView().getControl("questionentry");
    List<String> contentFlex = this.getAllOptionFlex(model.getQuestionType());
    if (model.getOptions() != null && !model.getOptions().isEmpty()) {
      // The panels for indexes 0 to size-1 are kept visible; the rest stay on the hide list.
      for (int i = 0; i < model.getOptions().size(); i++) {
        contentFlex.remove(CTRL_QUESTION_FLEX + i);
      }
    }
    cardEntry.setChildVisible(false, rowDataEntity.getRowIndex(), contentFlex.toArray(new String[0]));
    DynamicObject question = rowDataEntity.getDataEntity();
    List<OptionCacheModel> options = model.getOptions();
    if (options == null || options.isEmpty()) {
      return;
    }
    this.processOptionOperationBtnVisible(cardEntry, rowDataEntity.getRowIndex(), options.size(), question.getString("questiontype"));
  }

  @Override
  public void afterMoveEntryUp(AfterMoveEntryEventArgs e) {
    int rowIndex = e.getRowIndexs()[0];
    // The top row cannot move up. For other rows, swapping the cached entries keeps the cache
    // order the same as the card rows.
    if (rowIndex == 0) {
      return;
    }
    List<QuestionCacheModel> models = QuestionCache.getQuestionCache(getView().getParentView());
    QuestionCacheModel currentModel = models.get(rowIndex);
    QuestionCacheModel upModel = models.get(rowIndex - 1);
    models.set(rowIndex, upModel);
    models.set(rowIndex - 1, currentModel);
    QuestionCache.putQuestionCache(models, getView().getParentView());
    QuestionCache.putIsChangeQuestion(getView().getParentView(), String.valueOf(getModel().getDataChanged()));
  }

  @Override
  public void afterMoveEntryDown(AfterMoveEntryEventArgs e) {
    int rowIndex = e.getRowIndexs()[0];
    List<QuestionCacheModel> models = QuestionCache.getQuestionCache(getView().getParentView());

    // The last row cannot move down; otherwise it is swapped with the next cached entry.
    if (rowIndex == models.size() - 1) {
      return;
    }

    QuestionCacheModel currentModel = models.get(rowIndex);
    QuestionCacheModel downModel = models.get(rowIndex + 1);

    models.set(rowIndex, downModel);
    models.set(rowIndex + 1, currentModel);

    QuestionCache.putQuestionCache(models, getView().getParentView());
    QuestionCache.putIsChangeQuestion(getView().getParentView(), String.valueOf(getModel().getDataChanged()));
  }

  private String getQuestionType() {
    String buttonType = QuestionCache.getAddQuestionButtonType(getView());
    if (HRStringUtils.isEmpty(buttonType)) {
      return "";
    }
    String questionType;
    // The default branch covers "addshortanswer" as well as any key not in the group.
    switch (barAddGroup.indexOf(buttonType)) {
      case 0:
        questionType = "A";
        break;
      case 1:
        questionType = "B";
        break;
      default:
        questionType = "C";
        break;
    }
    // The stored key is removed once read, so a later row added without a button press is treated
    // as a copy.
    QuestionCache.removeAddQuestionButtonType(getView());
    return questionType;
  }

  @Override
  public void afterDeleteRow(AfterDeleteRowEventArgs e) {
    // Only the first deleted row index is passed to the cache.
    QuestionCache.deleteCache(e.getRowIndexs()[0], getView().getParentView());
    QuestionCache.putIsChangeQuestion(getView().getParentView(), String.valueOf(getModel().getDataChanged()));
  }

  @Override
  public void propertyChanged(PropertyChangedArgs e) {
    ChangeData changeData = e.getChangeSet()[0];
    Object newValue;
    // Multilingual values are converted into the cache's own format before they are stored; other
    // values are stored as they are.
    if (changeData.getNewValue() instanceof LocaleDynamicObjectCollection) {
      newValue = QuestionCache.processLocaleStringToCacheModel(changeData.getNewValue(), e.getProperty().getName());
    } else {
      newValue = changeData.getNewValue();
    }
    // The property name and the changed row's index pick out the cached question to update.
    QuestionCache.modifyCacheProperty(e.getProperty().getName(), newValue, changeData.getRowIndex(), getView().getParentView());
    QuestionCache.putIsChangeQuestion(getView().getParentView(), String.valueOf(getModel().getDataChanged()));
  }

  @Override
  public void entryRowClick(RowClickEvent evt) {
    // The clicked row is remembered for later option button clicks and row copies.
    QuestionCache.putCurrentOperationRowIndex(getView(), String.valueOf(evt.getRow()));
  }
}
