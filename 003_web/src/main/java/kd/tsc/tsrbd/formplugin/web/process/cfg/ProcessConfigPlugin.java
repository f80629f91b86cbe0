/*
 * Hosts the recruitment process editor: a tab control "tabap" with a basic-information tab
 * ("flexbasic"), into which the tsrbd_rqmtproc bill is embedded, and a configuration tab
 * ("configtab"). Opening checks for a modify lock and sets the caption. Binding decides from the
 * process status and the audit-check setting whether the process is editable, and caches the
 * embedded form's page id so checkData can read its model. Previous/Next buttons and tab selection
 * move between the tabs, but entering the configuration tab requires an application, a recruitment
 * type and at least one stage. Save and close operations pass through OPERATE_MAP handlers before
 * they run.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.business.util.HRBaseDataConfigUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.common.service.TscMutexHelper;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessConfigBizHelper;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.factory.ProcessConfigFactory;

/**
 * 主流程的主界面定义扩展
 *
 */
public class ProcessConfigPlugin extends HRDynamicFormBasePlugin implements TabSelectListener {

  /**
   * Maps an operation key to the handler run in beforeDoOperation; keys without an entry get only
   * the base behaviour.
   */
  private final Map<String, Consumer<BeforeDoOperationEventArgs>> OPERATE_MAP = Maps.newHashMapWithExpectedSize(16);

  /**
   * Maps a toolbar item key to its click handler; "previous" and "next" both lead to activeTab.
   */
  private final Map<String, Consumer<ItemClickEvent>> ITEM_CLICK_MAP = Maps.newHashMapWithExpectedSize(16);

  {
    OPERATE_MAP.put("save", (Consumer<BeforeDoOperationEventArgs>)this::beforeSave);
    OPERATE_MAP.put("close", (Consumer<BeforeDoOperationEventArgs>)this::beforeClose);
    // 设置按钮点击事件，上一步、下一步
    ITEM_CLICK_MAP.put("previous", (Consumer<ItemClickEvent>)this::previousClick);
    ITEM_CLICK_MAP.put("next", (Consumer<ItemClickEvent>)this::nextClick);
  }

  @Override
  public void preOpenForm(PreOpenFormEventArgs args) {
    super.preOpenForm(args);
    FormShowParameter parameter = args.getFormShowParameter();
    // Only an existing process passes an id; for a new one the lock check and caption are skipped.
    Long processId = (Long)args.getFormShowParameter().getCustomParam("id");
    if (null != processId) {
      // 锁
      List<Long> pkIdLIst = Lists.newArrayList(processId);
      DynamicObject[] objects =
          TscMutexHelper.checkHasMutex("tsrbd_rqmtproc", pkIdLIst, "modify");
      // Any object returned by the modify mutex check opens this form in view status.
      if (objects.length > 0) {
        parameter.setStatus(OperationStatus.VIEW);
      }
      String prefix = ResManager.loadKDString("招聘流程", "ProcessConfigPlugin_1", "tsc-tsrbd-formplugin");
      DynamicObject processInfo = ProcessConfigBizHelper.getProcInfoById(processId, "name");
      // The caption is the localized prefix alone when the process can't be read; otherwise it is
      // the prefix, "-" and the name, e.g. a process named Campus gives "<prefix>-Campus".
      if (processInfo == null) {
        args.getFormShowParameter().setCaption(prefix);
      } else {
        args.getFormShowParameter().setCaption(prefix + "-" + processInfo.getString("name"));
      }
    }
  }

  @Override
  public void registerListener(EventObject e) {
    super.registerListener(e);
    addItemClickListeners("toolbarap1");
    Tab tab = this.getControl("tabap");
    tab.addTabSelectListener(this);
  }

  @Override
  public void beforeClosed(BeforeClosedEvent e) {
    super.beforeClosed(e);
    // 获取流程数据
    Object processId = getView().getFormShowParameter().getCustomParam("id");
    DynamicObject process = ProcessServiceHelper.getProcessById("status", processId);
    // 获取 是否启用审核状态
    Map<String, Object> baseDataStatus = HRBaseDataConfigUtil.getStatus("tsrbd_rqmtproc");
    boolean isOpen = Boolean.parseBoolean(baseDataStatus.get("auditcheck").toString());
    // A saved process whose status isn't "A" while audit checking is on was bound read-only, so
    // the model is marked unchanged before closing.
    if (null != process && !"A".equals(process.getString("status")) && isOpen) {
      getModel().setDataChanged(false);
    }
  }

  /**
   * 父视图绑定数据事件 ,加载 主流程基础信息数据
   */
  @Override
  public void beforeBindData(EventObject event) {
    // 获取参数，组装，并加载
    FormShowParameter parameter = getView().getFormShowParameter();
    BillShowParameter processParameter = this.getProcessBasicParameter();
    // For new processes and for ids that find no process, this id goes to the embedded form as a
    // custom parameter together with group and isPersonalizeData; otherwise it becomes the primary
    // key.
    Object processId = getView().getFormShowParameter().getCustomParam("id");
    // 新增走这里
    if (parameter.getStatus().equals(OperationStatus.ADDNEW)) {
      // 赋值参数
      processParameter.setCustomParam("id", processId);
      processParameter.setCustomParam("group", parameter.getCustomParam("group"));
      processParameter.setCustomParam("isPersonalizeData", Boolean.TRUE);
    } else {
      DynamicObject process = ProcessServiceHelper.getProcessById("status", processId);
      if (null == process) {
        processParameter.setCustomParam("id", processId);
        processParameter.setCustomParam("group", parameter.getCustomParam("group"));
        processParameter.setCustomParam("isPersonalizeData", Boolean.TRUE);
      } else {
        String processStatus = process.getString("status");
        Map<String, Object> baseDataStatus = HRBaseDataConfigUtil.getStatus("tsrbd_rqmtproc");
        boolean isOpen = Boolean.parseBoolean(baseDataStatus.get("auditcheck").toString());
        // 状态为A或未启用审核时，开放两页签编辑
        boolean bStatus = "A".equals(processStatus) || !isOpen;
        // Example: status "B" with auditcheck true gives false, disabling both tabs and hiding
        // save; with auditcheck false every status stays editable.
        getView().setEnable(bStatus, "flexbasic", "configtab");
        getView().setVisible(bStatus, "save");
        processParameter.setPkId(processId);
        processParameter.setCustomParam("useorgId", parameter.getCustomParam("useorgId"));
      }
    }
    // The embedded form starts on the basic tab, so there is no previous step.
    getView().setVisible(Boolean.FALSE, "previous");
    // The child page id is this page's id plus the form id, cached under "pageId"; checkData
    // relies on it to find the embedded view.
    processParameter.setPageId(getView().getPageId() + "tsrbd_rqmtproc");
    getView().getPageCache().put("pageId", processParameter.getPageId());
    // 加载子节点数据
    getView().showForm(processParameter);
  }

  @Override
  public void afterBindData(EventObject e) {
    super.afterBindData(e);
    // 打开界面提示
    FormShowParameter parameter = getView().getFormShowParameter();
    String message = (String)parameter.getCustomParam("message");
    if (HRStringUtils.isNotEmpty(message)) {
      getView().showTipNotification(message);
    }
    // Default list item, read by the left-list click and by ProcessConfigSearchPlugin, which then
    // runs the operation search.
    getView().getPageCache().put("listBoxClickItemId", "operate");
  }

  @Override
  public void itemClick(ItemClickEvent evt) {
    super.itemClick(evt);
    Consumer<ItemClickEvent> consumer = ITEM_CLICK_MAP.get(evt.getItemKey());
    if (null != consumer) {
      consumer.accept(evt);
    }
  }

  @Override
  public void beforeDoOperation(BeforeDoOperationEventArgs args) {
    super.beforeDoOperation(args);
    FormOperate operate = (FormOperate)args.getSource();
    String operateKey = operate.getOperateKey();
    // Operations without a handler proceed unchanged.
    Consumer<BeforeDoOperationEventArgs> consumer = OPERATE_MAP.get(operateKey);
    if (null != consumer) {
      consumer.accept(args);
    }
  }

  /**
   * 判断是否需要关闭界面
   *
   * @param messageBoxClosedEvent
   */
  public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
    // Closes only on Yes to the prompt registered with callback id "close" in beforeClose.
    if (MessageBoxResult.Yes.equals(messageBoxClosedEvent.getResult())
        && HRStringUtils.equals("close", messageBoxClosedEvent.getCallBackId())) {
      getView().close();
    }
  }

  @Override
  public void tabSelected(TabSelectEvent event) {
    Tab tab = (Tab)getView().getControl("tabap");
    String tabKey = event.getTabKey();
    // Switching to the configuration tab is blocked until checkData passes; the view is sent back
    // to basic information.
    if (tabKey.equals("configtab")) {
      if (!checkData()) {
        // 页签切回
        tab.activeTab("flexbasic");
        return;
      }
    }
    // On the basic tab only Next is visible, on the configuration tab only Previous.
    changeStepShow("flexbasic".equals(tabKey));
  }

  // 设置显示上一步，下一步
  private void changeStepShow(boolean show) {
    // A show value of true means the basic tab is current.
    this.getView().setVisible(!show, "previous");
    this.getView().setVisible(show, "next");
  }

  /**
   * 获取基础信息编辑界面参数对象
   * 
   * @return 形参对象
   */
  private BillShowParameter getProcessBasicParameter() {
    // 界面入参
    FormShowParameter parameter = getView().getFormShowParameter();
    // 主流程打开基本信息表单
    BillShowParameter basicParameter = new BillShowParameter();
    basicParameter.setFormId("tsrbd_rqmtproc");
    // The embedded form opens in this form's status and renders inside the "flexbasic" container.
    basicParameter.setStatus(parameter.getStatus());
    basicParameter.getOpenStyle().setShowType(ShowType.InContainer);
    basicParameter.getOpenStyle().setTargetKey("flexbasic");
    // 将使用组织设置进去
    basicParameter.setCustomParam("useorgId", parameter.getCustomParam("useorgId"));
    return basicParameter;
  }

  /**
   * 保存按钮监听事件
   *
   * @param args
   */
  private void beforeSave(BeforeDoOperationEventArgs args) {
    IFormView view = getView();
    String formId = view.getFormShowParameter().getFormId();
    ProcessConfigService service = ProcessConfigFactory.getConfigService(formId);
    boolean result = service.saveProcessConfigResult(view);
    // Cancels the save operation when the service reports that saving failed.
    args.setCancel(!result);
  }

  /**
   * 关闭界面，弹窗提示
   * 
   * @param args
   */
  private void beforeClose(BeforeDoOperationEventArgs args) {
    ConfirmCallBackListener callBackListener = new ConfirmCallBackListener("close", this);
    boolean result = ProcessConfigBizHelper.viewDoClose(getView(), callBackListener);
    // The operation is cancelled when viewDoClose returns true; a confirmation answer then arrives
    // in confirmCallBack under the "close" id.
    args.setCancel(result);
  }

  private void nextClick(ItemClickEvent event) {
    // Next and Previous share activeTab, which flips whichever tab is current.
    activeTab();
  }

  private void previousClick(ItemClickEvent event) {
    this.activeTab();
  }

  private void activeTab() {
    if (!checkData()) {
      return;
    }
    Tab tab = (Tab)getView().getControl("tabap");
    // Button visibility is set for the target tab: from basic information, show is false, so
    // Previous appears and Next hides before configtab is activated.
    changeStepShow(!tab.getCurrentTab().equals("flexbasic"));
    if (tab.getCurrentTab().equals("flexbasic")) {
      tab.activeTab("configtab");
    } else {
      tab.activeTab("flexbasic");
    }
  }

  private boolean checkData() {
    String pageId = getView().getPageCache().get("pageId");
    // Reads the embedded basic-information view through the page id cached in beforeBindData.
    IFormView view = getView().getView(pageId);
    // 适用应用、招聘类型、招聘环节校验
    Object group = view.getModel().getDataEntity(true).get("group");
    int size = view.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity").size();
    Object app = view.getModel().getDataEntity(true).get("applicableapp");
    // Collects a localized label for each missing value, each followed by one separator character.
    StringBuilder sbd = new StringBuilder();
    if (null == app) {
      sbd.append(ResManager.loadKDString("“适用应用”", "ProcessConfigPlugin_2", "tsc-tsrbd-formplugin"));
      sbd.append('、');
    }
    if (null == group) {
      sbd.append(ResManager.loadKDString("“招聘类型”", "ProcessConfigPlugin_3", "tsc-tsrbd-formplugin"));
      sbd.append('、');
    }
    if (size == 0) {
      sbd.append(ResManager.loadKDString("“招聘环节”", "ProcessConfigPlugin_4", "tsc-tsrbd-formplugin"));
      sbd.append('、');
    }
    if (sbd.length() != 0) {
      String text = ResManager.loadKDString("请先选择", "ProcessConfigPlugin_5", "tsc-tsrbd-formplugin");
      // Drops the trailing separator; with application and type missing, the message is the prompt
      // text, the two labels joined by one separator, then a full stop.
      String value = sbd.substring(0, sbd.length() - 1);
      getView().showTipNotification(text + value + "。");
      return false;
    }
    return true;
  }

}
