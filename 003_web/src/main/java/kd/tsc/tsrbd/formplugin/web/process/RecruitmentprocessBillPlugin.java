/*
 * Edit-form plugin for a recruitment process bill: it keeps the "entryentity" grid of recruitment
 * stages, the "lblstagename" label and the sub-entry area in step with the applicable app and
 * "group" fields. Stages are added through a multi-select list opened by addRecrustg, and
 * closedCallBack merges the returned rows into the grid. Removing a stage needs a confirm first;
 * then "deleteentry" runs and beforeDeleteRow may veto it. Whenever rows are added, moved or
 * removed, refreshEntrySeq renumbers "linkseq" and cacheData pushes the group id to the view
 * before re-initialising the process config service.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.IEntryOperate;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.BeforeDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.common.service.RecruitmentStageBusiness;
import kd.tsc.tsrbd.business.domain.process.helper.OperationResultHelper;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;
import kd.tsc.tsrbd.business.domain.process.service.cfg.factory.ProcessConfigFactory;

import org.apache.commons.collections.CollectionUtils;

/**
 * Listens for row clicks on the stage grid and F7 lookups on "recruscene"; the remaining hooks are
 * form and model events.
 */
public class RecruitmentprocessBillPlugin extends HRDataBaseEdit implements RowClickEventListener, BeforeF7SelectListener {

    //判断是否点了确认
    private String flag = "0";

    /**
     * Row clicks move the stage label, item clicks on the "advstage" toolbar can open the stage
     * picker, and the F7 hook limits which scenes can be chosen.
     */
    public void registerListener(EventObject event) {
        EntryGrid grid = this.getControl("entryentity");
        grid.addRowClickListener(this);
        this.addItemClickListeners("advstage");

        BasedataEdit basedataEdit = this.getControl("recruscene");
        basedataEdit.addBeforeF7SelectListener(this);
    }

    /**
     * A custom "id" param means copy mode: the stored process is copied into the new entity, minus
     * ProcessServiceHelper.getIgnoreKeys(). The copy is then pointed at its own primary key as
     * "masterid" and is no longer preset. Otherwise an optional "group" param sets both group and
     * applicableapp, using the same pairing as propertyChanged (group 1020 with app 1010, group
     * 1030 with app 1020). Any other group value leaves both fields unset.
     */
    public void afterCreateNewData(EventObject event) {
        // Clears any restore state left from an earlier record shown in this view.
        flag = "0";
        getView().setEnable(Boolean.FALSE, "group");
        FormShowParameter parameter = getView().getFormShowParameter();
        Object processId = parameter.getCustomParam("id");
        IDataModel dataModel = this.getModel();
        DynamicObject dataEntity = dataModel.getDataEntity(true);
        if (null != processId) {
            DynamicObject process = ProcessServiceHelper.getProcessById(Long.valueOf(processId.toString()));
            HRDynamicObjectUtils.copy(process, dataEntity, ProcessServiceHelper.getIgnoreKeys());
            // Runs after the copy, so the pk value read here is the new entity's, not the source
            // process's.
            dataEntity.set("masterid", dataEntity.getPkValue());
            dataEntity.set("issyspreset", Boolean.FALSE);

        } else {
            Object value = parameter.getCustomParam("group");
            if (null == value) {
                return;
            }
            long group = Long.parseLong(value.toString());
            if(1020L==group){
                this.getModel().setValue("applicableapp", 1010L);
                this.getModel().setValue("group", parameter.getCustomParam("group"));
            }else if(1030L==group){
                this.getModel().setValue("applicableapp", 1020L);
                this.getModel().setValue("group", parameter.getCustomParam("group"));
            }
            // Only when judgeRecrutyp is false does a new process start with the default "10030_S"
            // stage row. When it is true, the grid starts empty.
            if (!ProcessServiceHelper.judgeRecrutyp(getView())) {
                initData();
            }


        }

    }

    /**
     * Replaces whatever is in the grid with one row holding the "10030_S" stage, makes it current,
     * rebuilds the sub-entries for it, labels it and selects it. Callers then call cacheData so
     * the config service sees the new row.
     */
    private void initData() {

        // 添加默认的招聘意向
        IEntryOperate entryOperate = this.getModel();
        // Clearing first means a group change or a confirmed reset never keeps old stages next to
        // the new default row.
        entryOperate.deleteEntryData("entryentity");

        entryOperate.batchCreateNewEntryRow("entryentity", 1);
        // 招聘意向
        DynamicObject offerStage = RecruitmentStageBusiness.getStageByNumber("10030_S");
        this.getModel().setValue("rqmtstg", offerStage, 0);

        // 设置第一行为当前行
        entryOperate.setEntryCurrentRowIndex("entryentity", 0);
        // Must follow setEntryCurrentRowIndex, because the sub-entries are built for the current
        // row.
        ProcessServiceHelper.buildSelectedSubEntity(getModel());

        int parentRow = entryOperate.getEntryCurrentRowIndex("entryentity");

        DynamicObject dynamicObject = entryOperate.getEntryRowEntity("entryentity", parentRow);
        DynamicObject stage = (DynamicObject) dynamicObject.get("rqmtstg");
        Label label = this.getView().getControl("lblstagename");
        ProcessServiceHelper.editSubnetLabel(label, stage.getString("name"), stage.getString("number"), parentRow);
        EntryGrid entryGrid = this.getControl("entryentity");
        // With exactly one row, row count minus one is 0, so the default row is the one selected.
        ProcessServiceHelper.setSelectTable(entryGrid, entryOperate.getEntryRowCount("entryentity")-1);
    }

    /**
     * Description:页面加载后事件
     *
     * @param eventobject
     */
    public void afterBindData(EventObject eventobject) {

        //如果界面状态不是新增，就设置适用应用招聘类型不可填
        String status = this.getView().getFormShowParameter().getStatus().name();
        // Once a process exists, its app and group are locked, because changing them would clear
        // all stages.
        if (!OperationStatus.ADDNEW.name().equals(status)) {
            getView().setEnable(Boolean.FALSE, "group");
            getView().setEnable(Boolean.FALSE, "applicableapp");
        }
        // 默认选中第一条数据
        IEntryOperate entryOperate = this.getModel();
        DynamicObjectCollection collection = entryOperate.getEntryEntity("entryentity");
        if (collection != null && !collection.isEmpty()) {

            DynamicObject dy = collection.get(0);
            String stageField = "rqmtstg.name";
            String stageName = dy.getString(stageField);
            EntryGrid entryGrid = this.getControl("entryentity");
            Label label = this.getView().getControl("lblstagename");
            ProcessServiceHelper.editSubnetLabel(label, stageName, dy.getString("rqmtstg.number"), 0);
            ProcessServiceHelper.setSelectTable(entryGrid, 0);
        }
        // Shares this page id and the creating org's id with the parent view through its page
        // cache.
        getView().getParentView().getPageCache().put("cache_process_page_id", getView().getPageId());
        if (null != getModel().getValue("createOrg")) {
            getView().getParentView().getPageCache().put("org", ((DynamicObject) getModel().getValue("createOrg")).getString("id"));
        }
        cacheData();
        refreshEntrySeq();
        showTipsWhenEntityEmpty();
        getModel().setDataChanged(false);
    }

    /**
     * 当子编辑区没有流程环节的时候显示文本控件提示信息
     * 有流程环节的时候显示对应的子编辑区表格
     */
    private void showTipsWhenEntityEmpty() {
        DynamicObjectCollection entity = getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        // 无内容 true
        if (CollectionUtils.isEmpty(entity)) {
            getView().setVisible(false, "entryentity","advconap1");
            getView().setVisible(true, "flexnoentryentity", "flexnosubentryentity");
        } else {
            getView().setVisible(true, "entryentity","advconap1");
            getView().setVisible(false, "flexnoentryentity", "flexnosubentryentity");
        }
    }

    /**
     * Only the "advadd" item opens the stage picker; other items from the "advstage" toolbar are
     * ignored here.
     */
    public void itemClick(ItemClickEvent evt) {
        String evtItemKey = evt.getItemKey();
        if (HRStringUtils.equals(evtItemKey, "advadd")){
            addRecrustg();
        }

    }

    /**
     * Both applicableapp and group must be set before the picker opens. Each missing field's name
     * gets a trailing '、', and the last one is cut off before the tip is shown. Example: with both
     * missing, the buffer is "“适用应用”、“招聘类型”、", trimming one char leaves "“适用应用”、“招聘类型”", and the
     * tip reads "请先选择“适用应用”、“招聘类型”。".
     */
    private void addRecrustg() {
        Object app = this.getModel().getValue("applicableapp");
        Object type = this.getModel().getValue("group");
        StringBuilder sbd = new StringBuilder();
        if(null == app){
            sbd.append(ResManager.loadKDString("“适用应用”","ProcessConfigPlugin_2","tsc-tsrbd-formplugin"));
            sbd.append('、');
        }
        if (null == type) {
            sbd.append(ResManager.loadKDString("“招聘类型”","ProcessConfigPlugin_3","tsc-tsrbd-formplugin"));
            sbd.append('、');
        }
        if (0 != sbd.length()) {
            String text = ResManager.loadKDString("请先选择","ProcessConfigPlugin_5","tsc-tsrbd-formplugin");
            // 去掉末尾的分隔符
            String value = sbd.substring(0, sbd.length() - 1);
            this.getView().showTipNotification(text + value + "。");
            return;
        }

        // 打开招聘环节列表页
        boolean isMultiSelect = true;
        ListShowParameter stageParameter = ShowFormHelper.createShowListForm("tsrbd_recrustgnew", isMultiSelect);

        // 已选择内容
        DynamicObjectCollection dynamicObjects = this.getModel().getEntryEntity("entryentity");
        List<String> list = Lists.newArrayListWithCapacity(dynamicObjects.size());
        for (DynamicObject dynamicObject : dynamicObjects) {
            DynamicObject dy = dynamicObject.getDynamicObject("rqmtstg");
            // 记录已选环节的编码
            String number = dy.getString("number");
            list.add(number);
        }

        // The "select_stage" callback id is registered here, but closedCallBack reacts to any
        // ListSelectedRowCollection it gets back and does not check this id.
        CloseCallBack closeCallBack = new CloseCallBack(this, "select_stage");
        // Cannot fail: the check above returns whenever group is null.
        assert type != null;
        long filterId = ((DynamicObject) type).getLong("id");
        stageParameter.setCustomParam("id", filterId);
        ProcessServiceHelper.addFilter(stageParameter, list, closeCallBack, filterId);
        // The list page id is kept under "PROCESS_CACHE_PAGE_ID_TEMP" in this form's page cache.
        this.getPageCache().put("PROCESS_CACHE_PAGE_ID_TEMP", stageParameter.getPageId());
        this.getView().showForm(stageParameter);
    }
    /**
     * An empty selection returns before any change. Otherwise all picked stages are loaded in one
     * call, keyed by id, and merged into the grid in one of two ways, chosen by judgeRecrutyp.
     * After either branch, the empty-state panels and the config cache are refreshed.
     */
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        Object returnData = closedCallBackEvent.getReturnData();
        if (returnData instanceof ListSelectedRowCollection) {
            ListSelectedRowCollection listSelectedRows = (ListSelectedRowCollection) returnData;
            if (listSelectedRows.size() == 0) {
                return;
            }

            // 根据id获取所有的环节数据
            Map<Long, DynamicObject> stageMap = RecruitmentStageBusiness.getDyMapByPkList(listSelectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).toArray());
            IDataModel entryOperate = this.getModel();
            DynamicObjectCollection oldCollection = entryOperate.getEntryEntity("entryentity");
            // This branch appends picked stages at the end in selection order, then selects and
            // labels the first row rather than the new ones.
            if(ProcessServiceHelper.judgeRecrutyp(getView())){
                for (ListSelectedRow selectedRow : listSelectedRows) {
                    Long primaryKeyValue = (Long) selectedRow.getPrimaryKeyValue();
                    DynamicObject stage = stageMap.get(primaryKeyValue);
                    DynamicObject entryDy = oldCollection.addNew();
                    entryDy.set("rqmtstg", stage);
                    // The row is flagged as business-changed, dirty and push-changed, so the model
                    // treats it as a new edit to save and push to the client.
                    entryDy.getDataEntityState().setBizChanged(Boolean.TRUE);
                    entryDy.getDataEntityState().setDirty(Boolean.TRUE);
                    entryDy.getDataEntityState().setPushChanged(Boolean.TRUE);
                }
                // updateEntryCache is called before updateView, so the grid is redrawn from the
                // collection that now holds the new rows.
                getModel().updateEntryCache(oldCollection);
                getView().updateView("entryentity");
                refreshEntrySeq();
                EntryGrid entryGrid = this.getControl("entryentity");
                ProcessServiceHelper.setSelectTable(entryGrid, 0);

                //刷新子分录信息
                ProcessServiceHelper.buildSelectedSubEntity(getModel());

                DynamicObject dynamicObject = oldCollection.get(0);
                DynamicObject stage = (DynamicObject) dynamicObject.get("rqmtstg");
                Label label = this.getView().getControl("lblstagename");
                ProcessServiceHelper.editSubnetLabel(label, stage.getString("name"), stage.getString("number"), 0);
                ProcessServiceHelper.setSelectTable(entryGrid, 0);
            }else{

            // 将选择的环节插入到招聘意向之前
            AtomicInteger index = new AtomicInteger(0);
            Optional<DynamicObject> first = oldCollection.stream().filter(dy -> {
                index.getAndIncrement();
                DynamicObject rqmStg = dy.getDynamicObject("rqmtstg");
                if (null != rqmStg) {
                    return "10030_S".equals(rqmStg.getString("number"));
                } else {
                    return false;
                }
            }).findFirst();
            HRBaseServiceHelper process = new HRBaseServiceHelper("tsrbd_rqmtproc");
            if (first.isPresent()) {
                // New rows are empty "entryentity" rows built from the "tsrbd_rqmtproc" entity,
                // not rows from oldCollection.addNew(). So nothing lands at the end before the
                // insert.
                List<DynamicObject> newDys = Lists.newArrayListWithCapacity(stageMap.size());
                for (ListSelectedRow selectedRow : listSelectedRows) {
                    Long primaryKeyValue = (Long) selectedRow.getPrimaryKeyValue();
                    DynamicObject stage = stageMap.get(primaryKeyValue);
                    DynamicObject entryDy = process.generateEmptyEntryDynamicObject("entryentity");
                    entryDy.set("rqmtstg", stage);
                    entryDy.getDataEntityState().setBizChanged(Boolean.TRUE);
                    entryDy.getDataEntityState().setDirty(Boolean.TRUE);
                    entryDy.getDataEntityState().setPushChanged(Boolean.TRUE);
                    newDys.add(entryDy);
                }

                // This runs only when a "10030_S" row exists. Without one, no picked stage is
                // added, but the grid is still refreshed below.
                oldCollection.addAll(index.get() - 1, newDys);
            }

            getModel().updateEntryCache(oldCollection);
            getView().updateView("entryentity");
            refreshEntrySeq();

            //重新构建子分录,刷新选中的数据
            ProcessServiceHelper.buildSelectedSubEntity(getModel());

            // This branch labels the current row but selects the last row, which can be a
            // different row.
            int parentRow = entryOperate.getEntryCurrentRowIndex("entryentity");

            DynamicObject dynamicObject = entryOperate.getEntryRowEntity("entryentity", parentRow);
            DynamicObject stage = (DynamicObject) dynamicObject.get("rqmtstg");
            Label label = this.getView().getControl("lblstagename");
            ProcessServiceHelper.editSubnetLabel(label, stage.getString("name"), stage.getString("number"), parentRow);
            EntryGrid entryGrid = this.getControl("entryentity");
            ProcessServiceHelper.setSelectTable(entryGrid, entryOperate.getEntryRowCount("entryentity")-1);
        }
            //更新提示框
            showTipsWhenEntityEmpty();

            cacheData();
        }

    }

    /**
     * Handles three fields. For applicableapp: clearing it clears group; app 1010 or 1020 sets the
     * matching group; app 1030 is reverted to its old value with a notice. For group: a first
     * value may seed the default stage row, while replacing a value asks for confirmation; either
     * way recruscene is cleared. For isdefault: a tip is shown.
     */
    public void propertyChanged(PropertyChangedArgs args) {
        String propertyName = args.getProperty().getName();
        if ("applicableapp".equals(propertyName)) {
            DynamicObject appOldValue = (DynamicObject)args.getChangeSet()[0].getOldValue();
            DynamicObject appNewValue = (DynamicObject)args.getChangeSet()[0].getNewValue();
            // Remembers the previous app id so that a cancelled group change can restore it. This
            // is skipped during that restore, when flag is "1".
            if(appOldValue != null && flag.equals("0")){
                this.getView().getPageCache().put("appOldValue", appOldValue.getString("id"));
            }
            //如果值被清空,招聘类型也清空
            if(appNewValue == null){
                this.getModel().setValue("group", null);
            }else{
                if(appNewValue.getLong("id") == 1010 ){
                    this.getModel().setValue("group", 1020L);
                }else if(appNewValue.getLong("id") == 1020){
                    this.getModel().setValue("group", 1030L);
                }
                //如果值等于“招聘服务直通车”，弹窗提醒
                else if(appNewValue.getLong("id") == 1030 ){
                    // Putting the old value back fires this handler again for applicableapp. The
                    // return skips the flag reset below.
                    this.getModel().setValue("applicableapp", appOldValue);
                    this.getView().showConfirm(ResManager.loadKDString("暂不支持新增“招聘服务直通车”的流程","RecruitmentprocessBillPlugin_2","tsc-tsrbd-formplugin"),MessageBoxOptions.OK);
                    return;
                }
            }

            flag = "0";

        }
        if ("group".equals(propertyName)) {
            Object oldValue = args.getChangeSet()[0].getOldValue();
            // A null old value means group is set for the first time. The default "10030_S" row is
            // then built right away, with no confirm, since there are no stages to lose.
            if (null == oldValue && !ProcessServiceHelper.judgeRecrutyp(getView())) {
                initData();
                cacheData();
            }
            // Replacing an existing group would clear all stages. So the old group id is cached
            // and the user must confirm; the answer comes back in confirmCallBack under the id
            // "group".
            if (null != oldValue && flag.equals("0")) {
                // 注册回调函数对话框
                ConfirmCallBackListener confirmCallBackListener = new ConfirmCallBackListener("group", this);
                DynamicObject dyn = (DynamicObject) oldValue;
                this.getView().getPageCache().put("oldValue", dyn.getString("id"));
                this.getView().showConfirm(ResManager.loadKDString("修改“适用应用”会清空招聘环节及状态，请确认清空/修改？", "RecruitmentprocessBillPlugin_1", "tsc-tsrbd-formplugin"), MessageBoxOptions.OKCancel, confirmCallBackListener);
            }
            flag = "0";
            //清空招聘场景
            getModel().setValue("recruscene", null);
        }
        // This does not check whether another default process exists. The same tip is shown
        // whenever isdefault is true and the group id is 1020 or 1030, built from the group name
        // plus an operation-plugin resource string.
        if ("isdefault".equals(propertyName)) {
            DynamicObject type = this.getModel().getDataEntity().getDynamicObject("group");
            if (null == type) {
                return;
            }
            boolean isDefault = this.getModel().getDataEntity().getBoolean("isdefault");
            if (1020L == type.getLong("id") && isDefault) {
                this.getView().showTipNotification(type.getString("name") + ResManager.loadKDString("已存在默认流程", "ProcessSaveOp_01", "tsc-tsrbd-opplugin"));
            }
            if (1030L == type.getLong("id") && isDefault) {
                this.getView().showTipNotification(type.getString("name") + ResManager.loadKDString("已存在默认流程", "ProcessSaveOp_01", "tsc-tsrbd-opplugin"));
            }
        }
    }
    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        String callBackId = event.getCallBackId();
        if (callBackId.equals("group")) {
            if (event.getResult().equals(MessageBoxResult.Yes)) {
                //确定走删除逻辑
                getModel().deleteEntryData("entryentity");
                getModel().deleteEntryData("subentryentity");
                Label label = this.getView().getControl("lblstagename");
                label.setText("");
                //新增的时候显示招聘意向
                if (!ProcessServiceHelper.judgeRecrutyp(getView())) {
                    initData();
                }
                cacheData();
            }else{
                // Must be set before the setValue calls below, so propertyChanged neither
                // overwrites "appOldValue" nor shows a second confirm for the restore.
                flag = "1";
                String oldValue = this.getView().getPageCache().get("oldValue");
                String appOldValue = this.getView().getPageCache().get("appOldValue");
                this.getModel().setValue("applicableapp", appOldValue);
                this.getModel().setValue("group", oldValue);
            }
        } else if (HRStringUtils.equals("deleterecrustg", callBackId) && event.getResult() == MessageBoxResult.Yes) {
            this.getView().invokeOperation("deleteentry");
        }

    }

    /**
     * An out-of-range row gives a null row. The label is then set to empty name and number, but
     * keeps the clicked row index.
     */
    public void entryRowClick(RowClickEvent evt) {
        int row = evt.getRow();
        IEntryOperate entryOperate = this.getModel();
        DynamicObject dy = entryOperate.getEntryRowEntity("entryentity", row);
        String name = "";
        String number = "";
        if (dy != null) {
            String keyWord = "rqmtstg.name";
            name = dy.getString(keyWord);
            number = dy.getString("rqmtstg.number");
        }
        Label label = this.getView().getControl("lblstagename");
        ProcessServiceHelper.editSubnetLabel(label, name, number, row);
    }

    /**
     * The "addrecrustg" operation opens the same picker as the "advadd" item. "deleterecrustg"
     * only asks to confirm removing the current row's stage. The removal itself happens later, in
     * confirmCallBack, through "deleteentry".
     */
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate source = (FormOperate) args.getSource();
        String operateKey = source.getOperateKey();
        if (HRStringUtils.equals("addrecrustg", operateKey)) {
            addRecrustg();
        } else if (HRStringUtils.equals("deleterecrustg", operateKey)) {
            // 确认移除
            int currentRowIndex = this.getModel().getEntryCurrentRowIndex("entryentity");
            DynamicObject rowEntity = this.getModel().getEntryRowEntity("entryentity", currentRowIndex);
            String rqmtstgName = rowEntity.getString("rqmtstg.name");
            String msg = String.format(ResManager.loadKDString("确认移除“%s”环节？", "RecruitmentprocessBillPlugin_0", "tsc-tsrbd-formplugin"), rqmtstgName);
            this.getView().showConfirm(msg, MessageBoxOptions.OKCancel, new ConfirmCallBackListener("deleterecrustg"));
        }
    }

    /**
     * After "deleteentry", the label and selection move to whatever row is now current. An index
     * of -1 means the grid is empty, so the label is blanked. Moving rows up or down only changes
     * order, so the rows are renumbered and the cache is rebuilt.
     */
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        if ("deleteentry".equals(args.getOperateKey())) {
            IEntryOperate entryOperate = this.getModel();
            int index = entryOperate.getEntryCurrentRowIndex("entryentity");
            Label label = this.getView().getControl("lblstagename");

            if(index == -1){
                ProcessServiceHelper.editSubnetLabel(label, "", "", index);
            }else{
                DynamicObject rowEntity = entryOperate.getEntryRowEntity("entryentity", index);
                DynamicObject stage = (DynamicObject) rowEntity.get("rqmtstg");
                // The row's stage may be null, so name and number fall back to empty strings
                // instead of failing.
                String stageName = Optional.ofNullable(stage).map(rqmDy -> rqmDy.getString("name")).orElse("");
                String stageNumber = Optional.ofNullable(stage).map(rqmDy -> rqmDy.getString("number")).orElse("");
                ProcessServiceHelper.editSubnetLabel(label, stageName, stageNumber, index);
                EntryGrid entryGrid = this.getControl("entryentity");
                ProcessServiceHelper.setSelectTable(entryGrid, index);
            }

            this.getView().getParentView().getModel();

            //更新提示框
            showTipsWhenEntityEmpty();


        } else if ("moveentryup".equals(args.getOperateKey()) || "moveentrydown".equals(args.getOperateKey())) {
            refreshEntrySeq();
            cacheData();
        }

    }

    /**
     * 如果要移除的单据被使用过则不允许移除
     *
     * @param args 事件对象参数
     */
    public void beforeDeleteRow(BeforeDeleteRowEventArgs args) {
        if (HRStringUtils.equals("entryentity", args.getEntryProp().getName())) {
            int[] rowIndexes = args.getRowIndexs();
            IEntryOperate model = this.getModel();
            // 存储选择的环节的所有的环节ID
            List<Long> stageIds = Lists.newArrayListWithExpectedSize(rowIndexes.length);
            List<String> messageList = Lists.newArrayListWithExpectedSize(rowIndexes.length);
            for (int row : rowIndexes) {
                DynamicObject dy = model.getEntryRowEntity("entryentity", row);
                DynamicObject rqmStg = dy.getDynamicObject("rqmtstg");
                // Rows without a stage are skipped, so they add no id and no message.
                Optional.ofNullable(rqmStg).ifPresent(rqmStgDy -> {
                    if ("10030_S".equals(rqmStgDy.getString("number"))) {
                        messageList.add(ProcessServiceHelper.getOfferMessage());
                    }
                    stageIds.add(rqmStg.getLong("id"));
                });
            }

            long processId = this.getModel().getDataEntity().getLong("id");
            // An id of 0 means the bill was never saved, so no instance can refer to its stages
            // and the remote lookup is skipped.
            if (processId != 0) {

                long groupId = ((DynamicObject)this.getModel().getValue("group")).getLong("id");
                DynamicObject[] hadRefStages;
                if(groupId==1030L){
                    // 调用申请文件服务根据 环节ID 查询工单是否有存在
                     hadRefStages = (DynamicObject[]) DispatchServiceHelper
                            .invokeBizService("tsc", "tsirm", "appFileService", "getProcessInstDysByStage", new Object[]{processId, stageIds});
                }else{
                     hadRefStages = (DynamicObject[]) DispatchServiceHelper
                            .invokeBizService("tsc", "tspr", "appFileService", "getProcessInstDysByStage", new Object[]{processId, stageIds});
                }
                if (hadRefStages.length > 0) {
                    Set<String> refStageMessage = ProcessServiceHelper.getRefStageMessage(hadRefStages);
                    messageList.addAll(refStageMessage);
                }
            }
            if (!messageList.isEmpty()) {
                OperationResult result = OperationResultHelper.getFatalErrorOperateResult(messageList, null);
                this.getView().showOperationResult(result);
                args.setCancel(true);
            } else {
                // 流程可用移除，将移除流程的ID缓存起来，在删除完成后处理缓存数据
                if (!stageIds.isEmpty()) {
                    // Under "PROCESS_DELETE_STAGE_ID"; if nothing is cached, afterDeleteRow only
                    // refreshes the cache and the sequence.
                    this.getPageCache().put("PROCESS_DELETE_STAGE_ID", JSONObject.toJSONString(stageIds));
                    return;
                }
            }
        }
    }

    /**
     * Reads the ids cached by beforeDeleteRow and removes the key at once, so a later delete
     * cannot reuse them. For each id, it drops the parent view's per-stage "operate" and "field"
     * entries. Then it rebuilds the config cache and renumbers the rows.
     */
    public void afterDeleteRow(AfterDeleteRowEventArgs args) {
        super.afterDeleteRow(args);
        String stageIdString = this.getPageCache().get("PROCESS_DELETE_STAGE_ID");
        if (HRStringUtils.isNotEmpty(stageIdString)) {
            this.getPageCache().remove("PROCESS_DELETE_STAGE_ID");
            List list = JSONObject.parseObject(stageIdString, List.class);
            for (Object stage : list) {
                IPageCache pageCache = this.getView().getParentView().getPageCache();
                pageCache.remove("operate" + stage);
                pageCache.remove("field" + stage);
            }
        }
        cacheData();
        refreshEntrySeq();
    }

    /**
     * Renumbers "linkseq" from 1 in grid order; for 3 rows that gives 1, 2, 3. Must run after
     * every insert, move or delete so the numbers stay gapless.
     */
    private void refreshEntrySeq() {
        DynamicObjectCollection dys = this.getModel().getEntryEntity("entryentity");
        for (int i = 0; i < dys.size(); i++) {
            this.getModel().setValue("linkseq", i + 1, i);
        }
    }

    // 缓存相关数据
    private void cacheData() {
        if (null != getModel().getValue("group")) {
            getView().getFormShowParameter().setCustomParam("groupid", ((DynamicObject) getModel().getValue("group")).getLong("id"));
        }
        ProcessConfigFactory.getConfigService("tsrbd_processconfig").initData(getView());
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        String key = ((BasedataEdit) event.getSource()).getKey();
        if (key.equals("recruscene")) {

            long id = ((DynamicObject) getModel().getValue("group")).getLong("id");
            event.addCustomQFilter(ProcessServiceHelper.getSceneFilter(id)) ;
        }
    }
}
