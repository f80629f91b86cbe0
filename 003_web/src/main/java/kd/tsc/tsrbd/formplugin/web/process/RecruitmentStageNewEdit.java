/*
 * Backs the recruitment stage edit form, whose statselnewentry entry lists the statuses linked to
 * the stage. The select_stat toolbar item opens a list of enabled tsrbd_recrustatnew statuses not
 * yet linked, and closedCallBack appends one entry row per chosen status. A page-cache counter
 * keyed by page id plus SIZE tracks the row count: afterBindData sets it, closedCallBack raises
 * it, afterDeleteRow lowers it, and itemClick reads it to build the exclusion list. In edit
 * status, removing rows is cancelled when the tspr or tsirm service reports a status as
 * referenced. Saving is cancelled while the entry is empty.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

import org.apache.commons.lang3.StringUtils;

/**
 * 招聘阶段编辑面
 */
public class RecruitmentStageNewEdit extends HRDataBaseEdit {
    /**
     * 分录工具栏
     */
    private static final String TOOL_BAR_ENTRY = "advcontoolbarap";
    /**
     * 招聘状态字段
     */
    private static final String FIELD_STAT_BASE = "stat";
    /**
     * 关闭回调
     */
    private static final String CLOSE_CALL_BACK_CALL_MARK = "select_stat";
    public static final String BAR_SAVE = "btnsave";
    public static final String BAR_CLOSE = "bar_close";
    public static final String BAR_CANCEL = "btncancel";
    public static final int TIP_TIME = 5000;

    /**
     * 注册事件侦听
     *
     * @param event event
     */
    @Override
    public void registerListener(final EventObject event) {
        super.registerListener(event);
        // Without this registration, beforeItemClick and itemClick would not receive clicks from
        // the advcontoolbarap entry toolbar, on which the deleteentry check and select_stat picker
        // rely.
        addItemClickListeners(TOOL_BAR_ENTRY);
    }

    /**
     * 删除分录前校验招聘状态是否已被引用
     *
     * @param evt event
     */
    @Override
    public void beforeItemClick(final BeforeItemClickEvent evt) {
        super.beforeItemClick(evt);
        // 获取点击的item
        String itemKey = evt.getItemKey();
        // 只有在编辑的时候才做删除的判断
        if (OperationStatus.EDIT.equals(this.getView().getFormShowParameter().getStatus()) && StringUtils.equals("deleteentry", itemKey)) {
            // 获取招聘阶段id
            long stageId = getModel().getDataEntity().getLong("id");
            // 获取选中的要删除的行
            int[] statSelectEntries = ((EntryGrid) getView().getControl("statselnewentry")).getSelectRows();
            // 获取关联的招聘状态分录
            DynamicObjectCollection stats = getModel().getDataEntity(true).getDynamicObjectCollection("statselnewentry");
            // Selected grid row indexes map to the stat id of the matching entry row; for selected
            // rows [0, 2], the list holds the status ids of rows 0 and 2. Both services then
            // receive the same stage id and id list.
            List<Long> statIds = Lists.newArrayListWithCapacity(statSelectEntries.length);
            Arrays.stream(statSelectEntries).mapToLong(statSelectEntry -> stats.get(statSelectEntry).getLong("stat.id")).forEach(statIds::add);
            // 调用外部招聘的服务，看招聘状态是不是被引用了,tspr
            Boolean tsprFlag = (Boolean) DispatchServiceHelper.invokeBizService("tsc",
                    "tspr",
                    "appFileService",
                    "queryAppfileRecrustst",
                    new Object[]{stageId, statIds});
            // 调用内推的服务，看招聘状态是不是被引用了,tsirm
            Boolean tsirmFlag = (Boolean) DispatchServiceHelper.invokeBizService("tsc",
                    "tsirm",
                    "appFileService",
                    "queryAppfileRecrustst",
                    new Object[]{stageId, statIds});
            // A reference reported by either service cancels removal of all selected rows. The tip
            // names only the first selected row's status, even when another selected row is the
            // referenced one.
            if (tsprFlag || tsirmFlag) {
                evt.setCancel(true);
                // 取第一条选中行的招聘状态
                DynamicObject stat = stats.get(statSelectEntries[0]).getDynamicObject("stat");
                String name = stat.getString("name");
                String number = stat.getString("number");
                getView().showTipNotification(String.format(
                        ResManager.loadKDString("%s：%s已被引用，无法移除。",
                                "RecruitmentStageNewEditTip_4",
                                "tsc-tsrbd-formplugin",
                                new Object[0]), number, name));
            }
        }
    }

    @Override
    public void afterDeleteRow(AfterDeleteRowEventArgs e) {
        super.afterDeleteRow(e);
        int[] rowIndexs = e.getRowIndexs();
        // The cached row count drops by the number of deleted rows; with SIZE at 5, deleting 2
        // rows leaves 3. Without a cached count, nothing is changed.
        String preSize = this.getPageCache().get(this.getView().getPageId() + "SIZE");
        if (HRStringUtils.isBlank(preSize)) {
            return;
        }
        int currentSize = Integer.parseInt(preSize) - rowIndexs.length;
        // A count at zero or below removes the key, so the next selection in closedCallBack starts
        // filling at row 0.
        if (currentSize <= 0) {
            this.getPageCache().remove(this.getView().getPageId() + "SIZE");
            return;
        }
        this.getPageCache().put(this.getView().getPageId() + "SIZE", String.valueOf(currentSize));
    }

    /**
     * 重写item响应事件
     *
     * @param evt evt
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        if (StringUtils.equals(CLOSE_CALL_BACK_CALL_MARK, itemKey)) {
            // 获取之前的行数
            String preSize = this.getPageCache().get(this.getView().getPageId() + "SIZE");
            // 获取已关联过的招聘状态排除在外
            DynamicObjectCollection collection = new DynamicObjectCollection();
            // Rows 0 to SIZE-1 are read in order. With no cached count, the collection stays empty
            // and no ids go into the not-in filter.
            if (!HRStringUtils.isBlank(preSize)) {
                int size = Integer.parseInt(preSize);
                for (int i = 0; i < size; i++) {
                    DynamicObject stat = (DynamicObject) this.getModel().getValue(FIELD_STAT_BASE, i);
                    collection.add(stat);
                }
            }
            List<Long> excludeParam = collection.stream().map((dynamicObject) -> dynamicObject.getLong("id")).collect(Collectors.toList());
            // 在这里把关联过的不显示
            QFilter qFilter = new QFilter("id", "not in", excludeParam).and(new QFilter("enable", "=", "1"));
            // 弹出招聘状态选择列表
            int f7Style = 2;
            // CLOSE_CALL_BACK_CALL_MARK serves both as the toolbar item key and as the
            // close-callback action id for this picker.
            ListShowParameter showParameter = ShowFormHelper.createShowListForm("tsrbd_recrustatnew", true, f7Style);
            showParameter.getListFilterParameter().setFilter(qFilter);
            showParameter.setCaption(ResManager.loadKDString("请选择招聘状态",
                    "RecruitmentStageNewEditTip_5",
                    "tsc-tsrbd-formplugin",
                    new Object[0]));
            // 设置回调，拿到选中的招聘状态
            showParameter.setCloseCallBack(new CloseCallBack(this, CLOSE_CALL_BACK_CALL_MARK));
            this.getView().showForm(showParameter);
        }
    }

    /**
     * 关闭回调事件
     *
     * @param closedCallBackEvent 关闭回调事件参数
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        Object returnData = closedCallBackEvent.getReturnData();
        // Closing the picker without a selection yields no ListSelectedRowCollection, so no rows
        // are added. The action id is not checked here.
        if (Objects.nonNull(returnData) && returnData instanceof ListSelectedRowCollection) {
            // 选中的招聘状态数量
            int size = ((ListSelectedRowCollection) returnData).size();
            //新增size行分录，page页面将行数缓存起来
            this.getModel().batchCreateNewEntryRow("statselnewentry", size);
            // Existing rows occupy indexes 0 to SIZE-1, so new rows are filled from index start.
            // Example: with SIZE 3 and two chosen statuses, rows 3 and 4 are filled and SIZE
            // becomes 5; with no SIZE, rows 0 and 1 are filled and SIZE becomes 2.
            String preSize = this.getPageCache().get(this.getView().getPageId() + "SIZE");
            int start = 0;
            if (!HRStringUtils.isBlank(preSize)) {
                start = Integer.parseInt(preSize);
            }
            this.getPageCache().put(this.getView().getPageId() + "SIZE", start == 0 ? String.valueOf(size) : String.valueOf(start + size));
            for (ListSelectedRow listSelectedRow : (ListSelectedRowCollection) returnData) {
                // Each chosen status is loaded with its number and name and written into the stat
                // field of the next new row, in the order the selection was returned.
                DynamicObject obj = BusinessDataServiceHelper.loadSingleFromCache("tsrbd_recrustatnew",
                        String.join(",", "number", "name"),
                        new QFilter[]{new QFilter("id", "=", listSelectedRow.getPrimaryKeyValue())});
                this.getModel().setValue(FIELD_STAT_BASE, obj, start);
                start++;
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        DynamicObject dataEntity = this.getModel().getDataEntity(true);
        DynamicObjectCollection statselnewentry = dataEntity.getDynamicObjectCollection("statselnewentry");
        // This check runs only for the save operations, so saving is cancelled while no
        // status is linked.
        if (!(args.getSource() instanceof FormOperate)
                || !StringUtils.equalsAny(((FormOperate) args.getSource()).getOperateKey(), "save", "saveandnew")) {
            return;
        }
        // A null collection and an empty one are treated alike, and the tip explains the cancelled
        // save.
        if (Objects.isNull(statselnewentry) || statselnewentry.isEmpty()) {
            this.getView().showTipNotification(ResManager.loadKDString("需要关联招聘状态。",
                    "RecruitmentStageNewEditTip_3",
                    "tsc-tsrbd-formplugin",
                    new Object[0]));
            args.setCancel(true);
        }
    }


    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        FormShowParameter form = this.getView().getFormShowParameter();
        form.getStatus();
        boolean issyspreset = this.getModel().getDataEntity().getBoolean("issyspreset");
        // System-preset stages have their show status switched to VIEW after binding.
        if (issyspreset) {
            form.setStatus(OperationStatus.VIEW);
        }
        // 缓存分录行数
        DynamicObjectCollection dynamicObjectCollection = this.getModel().getDataEntity(true).getDynamicObjectCollection("statselnewentry");
        // Seeds the SIZE counter from the bound entry, so later selections append after the
        // existing rows and the picker excludes their statuses. An empty entry writes nothing.
        if (null != dynamicObjectCollection && dynamicObjectCollection.size() > 0) {
            this.getPageCache().put(this.getView().getPageId() + "SIZE", String.valueOf(dynamicObjectCollection.size()));
        }
    }
}
