/*
 * Handles clicks and value changes on a process configuration page with a left list
 * ("entryentity") and two right grids for operations ("opentryentity") and fields
 * ("fieldentryentity"). A click on the left list clears the search box and has a
 * ProcessConfigService, paired with a type service chosen by the cached list item id, reload the
 * page. Toggling a display checkbox records "operate.<id>" or "field.<id>" in a JSON array kept in
 * the page cache under PAGE_OP_CHANGE_DATA_KEY, which beforeBindData resets. Hyperlinks in the two
 * right grids open the linked record in view status in a non-modal window.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Search;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigTypeService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.factory.ProcessConfigFactory;

/**
 * 主流程界面定义扩展
 *
 */
public class ProcessConfigEntryPlugin extends HRDynamicFormBasePlugin implements RowClickEventListener,
    HyperLinkClickListener {

  /**
   * Dispatch table from entry key to row-click handler; only "entryentity" is registered, so
   * clicks on the other two grids run no handler and only reach cacheFormShowParameter.
   */
  private final Map<String, Consumer<RowClickEvent>> ENTRY_MAP = Maps.newHashMapWithExpectedSize(16);

  /**
   * Maps a hyperlinked field name to the form id that hyperLinkClick opens.
   */
  private final Map<String, String> HYPER_MAP = Maps.newHashMapWithExpectedSize(16);

  {
    ENTRY_MAP.put("entryentity", (Consumer<RowClickEvent>)this::leftEntryClick);
    HYPER_MAP.put("basedatapropfield1", "tsrbd_operate");
    HYPER_MAP.put("basedatapropfield2", "tsrbd_field");
  }

  @Override
  public void beforeBindData(EventObject e) {
    super.beforeBindData(e);
    // Starts each data binding with an empty change list, so toggles recorded before a reload are
    // dropped.
    getView().getPageCache().put("PAGE_OP_CHANGE_DATA_KEY", "");
  }

  @Override
  public void registerListener(EventObject event) {
    // All three grids get row-click events, but only the operation and field grids get hyperlink
    // events, matching the two keys in HYPER_MAP.
    EntryGrid entryGrid = this.getControl("entryentity");
    entryGrid.addRowClickListener(this);
    EntryGrid opEntryGrid = this.getControl("opentryentity");
    opEntryGrid.addRowClickListener(this);
    opEntryGrid.addHyperClickListener(this);
    EntryGrid fieldEntryGrid = this.getControl("fieldentryentity");
    fieldEntryGrid.addRowClickListener(this);
    fieldEntryGrid.addHyperClickListener(this);
  }

  @Override
  public void entryRowClick(RowClickEvent evt) {
    EntryGrid entryGrid = (EntryGrid)evt.getSource();
    String entryKey = entryGrid.getEntryKey();
    // A grid with no registered handler yields null here and is skipped.
    Consumer<RowClickEvent> consumer = ENTRY_MAP.get(entryKey);
    if (null != consumer) {
      consumer.accept(evt);
    }
    // Runs after every row click, whichever grid it came from.
    getView().cacheFormShowParameter();
  }

  @Override
  public void propertyChanged(PropertyChangedArgs args) {
    String name = args.getProperty().getName();
    IPageCache pageCache = getView().getPageCache();
    // When the cache holds no parseable array, a new one is started, so the first toggle creates
    // the list.
    JSONArray dataChange = JSONArray.parseArray(pageCache.get("PAGE_OP_CHANGE_DATA_KEY"));
    if (dataChange == null) {
      dataChange = new JSONArray();
    }
    if (HRStringUtils.equals("islistdisplay", name)) {
      // 显示操作
      int currentRowIndex = getModel().getEntryCurrentRowIndex("opentryentity");
      // The key comes from the grid's current row rather than from the changed row; a row with no
      // operation selected records nothing.
      DynamicObject operate = (DynamicObject)getModel().getValue("operate", currentRowIndex);
      if (null == operate) {
        return;
      }
      String key = "operate." + operate.get("id");
      dataChanged(dataChange, key);
      // The parsed array is separate from the cached string, so it must be written back for the
      // toggle to persist.
      pageCache.put("PAGE_OP_CHANGE_DATA_KEY", dataChange.toJSONString());
    } else if (HRStringUtils.equals("isdisplay", name)) {
      // 显示字段
      int currentRowIndex = getModel().getEntryCurrentRowIndex("fieldentryentity");
      DynamicObject field = (DynamicObject)getModel().getValue("field", currentRowIndex);
      if (field == null) {
        return;
      }
      String key = "field." + field.get("id");
      dataChanged(dataChange, key);
      // 缓存变更数据
      pageCache.put("PAGE_OP_CHANGE_DATA_KEY", dataChange.toJSONString());
    }
  }

  private void leftEntryClick(RowClickEvent event) {
    // 搜索框置为空
    Search search = this.getView().getControl("searchap");
    // Clears the search text so the reloaded grids are not filtered by an earlier search.
    search.setSearchKey("");
    IPageCache pageCache = getView().getPageCache();
    // List item id, "operate" by default from ProcessConfigPlugin.afterBindData; it selects the
    // type service here and also picks the search that ProcessConfigSearchPlugin runs.
    String itemId = pageCache.get("listBoxClickItemId");
    // 重新加载数据
    IFormView view = this.getView();
    // 获取界面的formId
    String formId = view.getFormShowParameter().getFormId();
    // 获取对应处理对象
    ProcessConfigService configService = ProcessConfigFactory
        .getConfigService("tsrbd_processconfig");
    // 界面类型处理器
    ProcessConfigTypeService typeService = ProcessConfigFactory.getTypeService(itemId);
    // 组装处理
    configService.setProcessConfigTypeService(typeService);
    // 设置入参加载数据
    configService.listBoxClick(view);
    // Stores the same id back under the same key after the reload.
    view.getPageCache().put("listBoxClickItemId", itemId);
  }

  private void opEntryClick(RowClickEvent event) {
    IPageCache pageCache = getView().getPageCache();
    JSONArray dataChange = JSONArray.parseArray(pageCache.get("PAGE_OP_CHANGE_DATA_KEY"));
    if (dataChange == null) {
      dataChange = new JSONArray();
    }
    int row = event.getRow();
    DynamicObject operate = (DynamicObject)getModel().getValue("operate", row);
    boolean check = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(),
        getView().getFormShowParameter().getAppId(), getView().getFormShowParameter().getFormId(), "4715a0df000000ac");
    if (null == operate || !check) {
      return;
    }
    String key = "operate." + operate.get("id");
    dataChanged(dataChange, key);
    pageCache.put("PAGE_OP_CHANGE_DATA_KEY", dataChange.toJSONString());
  }

  private void fieldEntryClick(RowClickEvent event) {
    IPageCache pageCache = getView().getPageCache();
    JSONArray dataChange = JSONArray.parseArray(pageCache.get("PAGE_OP_CHANGE_DATA_KEY"));
    if (dataChange == null) {
      dataChange = new JSONArray();
    }
    int row = event.getRow();
    DynamicObject field = (DynamicObject)getModel().getValue("field", row);
    boolean check = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(),
        getView().getFormShowParameter().getAppId(), getView().getFormShowParameter().getFormId(), "4715a0df000000ac");
    if (field == null || !check) {
      return;
    }
    String key = "field." + field.get("id");
    dataChanged(dataChange, key);
    pageCache.put("PAGE_OP_CHANGE_DATA_KEY", dataChange.toJSONString());
  }

  /**
   * Toggles key membership so the list holds only net changes: changing operation 101 once gives
   * ["operate.101"], changing it again removes the key and leaves [].
   */
  private void dataChanged(JSONArray dataChange, String key) {
    if (dataChange.contains(key)) {
      dataChange.remove(key);
    } else {
      dataChange.add(key);
    }
  }

  @Override
  public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
    // The field name picks the form to open; the clicked grid and row supply the record.
    String fieldName = hyperLinkClickEvent.getFieldName();
    BillShowParameter billShowParameter = new BillShowParameter();
    billShowParameter.setFormId(HYPER_MAP.get(fieldName));
    EntryGrid source = (EntryGrid)hyperLinkClickEvent.getSource();
    int rowIndex = hyperLinkClickEvent.getRowIndex();
    DynamicObject dataEntity = source.getEntryData().getDataEntitys()[rowIndex];
    // The value at property index 4 of the clicked row's entity is used as the primary key of the
    // record to open.
    Object id = dataEntity.get(4);
    billShowParameter.getOpenStyle().setShowType(ShowType.NonModal);
    billShowParameter.setPkId(id);
    // The record is shown in view status in its own non-modal window, so it is not edited from
    // here.
    billShowParameter.setStatus(OperationStatus.VIEW);
    this.getView().showForm(billShowParameter);
  }

}
