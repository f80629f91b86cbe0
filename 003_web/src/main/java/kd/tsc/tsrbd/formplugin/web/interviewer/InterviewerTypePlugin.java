/*
 * Backs the interviewer type form. Users pick a job system scheme, add job families and job
 * classes from list pop-ups filtered by that scheme, and delete rows after a confirmation.
 * Deleting a family also deletes the class rows under it, and deleting a class removes matching
 * rank range rows from every interviewer level of this type. The changed levels are serialized
 * into the page cache and a distributed cache keyed by page id, and the save operation receives
 * that page id. The page cache also keeps the last accepted scheme id, so a declined scheme switch
 * can be rolled back.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerFamilyScmHelper;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;
import kd.tsc.tsrbd.common.utils.CacheUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * The plugin registers itself as the F7 listener, so beforeF7Select runs for the scheme, family
 * and class fields alike.
 */
public class InterviewerTypePlugin extends AbstractBillPlugIn implements BeforeF7SelectListener {
    /**
     * Toolbar item keys and callback ids: item keys are matched in itemClick, and the same strings
     * serve as confirm ids read back in confirmCallBack.
     */
    public static final String ADDJOBFAMILYHR = "addjobfamilyhr";
    public static final String ADDJOBCLASSHR = "addjobclasshr";
    /**
     * Close-callback action ids that tell closedCallBack which list pop-up returned.
     */
    public static final String ADD_JOB_FAMILY = "addJobFamily";
    public static final String ADD_JOB_CLASS = "addJobClass";
    public static final String CONFIGURATION_LEVEL = "configurationLevel";
    public static final String DELJORFAMILYHR = "deljorfamilyhr";
    public static final String DELJORCLASSHR = "deljorclasshr";
    /**
     * Confirm id for the scheme switch dialog, and page-cache keys for the rollback flag and the
     * last accepted scheme id.
     */
    public static final String IS_SWITCH_JOB_SCM = "isSwitchJobScm";
    public static final String IS_BACK = "isBack";
    public static final String JOB_SCM_HR_ID = "jobScmHrId";

    /**
     * Indexes of job class rows whose rank ranges deleteJobFamily has already stripped; the rows
     * themselves are removed later by confirmCallBack.
     */
    public final List<Integer> delClassRows = new ArrayList<>(10);

    /**
     * 注册组件的事件监听
     */
    @Override
    public void registerListener(EventObject e) {
        // The same listener is attached to all three base data fields; beforeF7Select itself
        // filters only the scheme field.
        BasedataEdit jobScm = (BasedataEdit) this.getControl("jobscmhr");
        jobScm.addBeforeF7SelectListener(this);

        BasedataEdit jobFamily = (BasedataEdit) this.getControl("jobfamilyhr");
        jobFamily.addBeforeF7SelectListener(this);

        BasedataEdit jobClass = (BasedataEdit) this.getControl("jobclasshr");
        jobClass.addBeforeF7SelectListener(this);

        // Item clicks from the main toolbar and both entry toolbars all arrive at itemClick.
        this.addItemClickListeners("tbmain");
        Toolbar familyButton = (Toolbar)this.getView().getControl("familytoolbarap");
        Toolbar classButton = (Toolbar)this.getView().getControl("classtoolbarap");
        familyButton.addItemClickListener(this);
        classButton.addItemClickListener(this);
    }

    /**
     * 加载数据前触发
     */
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        OperationStatus status = this.getView().getFormShowParameter().getStatus();
        //查看状态隐藏分录行工具栏
        if (OperationStatus.VIEW.equals(status)) {
            // In view status the entry toolbars are hidden, so no add or delete buttons appear.
            this.getView().setVisible(Boolean.FALSE, "familytoolbarap", "classtoolbarap");
        }
        //页面名称初始化赋值
        this.getModel().setValue("bizname", getModel().getDataEntity().getString("name"));

        //将该数据的职位体系方案存入pageCache
        DynamicObject jobScmHr = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
        // Stores the scheme id loaded with the record, or an empty string when none is set, as the
        // rollback target for a later switch.
        if (jobScmHr == null) {
            this.getView().getPageCache().put(JOB_SCM_HR_ID, "");
        } else {
            this.getView().getPageCache().put(JOB_SCM_HR_ID, jobScmHr.getString("id"));
        }
    }

    /**
     * 工具栏点击事件
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();

        if (itemKey.equals("bar_configurationlevel")) {
            // Unsaved changes trigger a Cancel/Save confirmation first, because the level page
            // receives this record's id and needs it saved.
            if (this.getModel().getDataChanged()) {
                Map<Integer, String> btnNameMaps = Maps.newHashMapWithExpectedSize(2);
                btnNameMaps.put(MessageBoxResult.Cancel.getValue(),
                    ResManager.loadKDString("取消", "InterviewerTypePlugin_0", "tsc-tsrbd-formplugin", new Object[0]));
                btnNameMaps.put(MessageBoxResult.Yes.getValue(),
                    ResManager.loadKDString("保存", "InterviewerTypePlugin_1", "tsc-tsrbd-formplugin", new Object[0]));

                String msg = ResManager.loadKDString("保存数据后可配置面试官等级", "InterviewerTypePlugin_2", "tsc-tsrbd-formplugin", new Object[0]);
                this.PWindow(CONFIGURATION_LEVEL, btnNameMaps, msg);
            } else {
                this.ToIntvLevel();
            }

        }

        if (itemKey.equals(ADDJOBFAMILYHR)) {
            // 0 is the style passed to createShowListForm; the true argument makes the list
            // multi-select.
            final int f7Style = 0;
            DynamicObject jobScm = getModel().getDataEntity().getDynamicObject("jobscmhr");
            DynamicObjectCollection jobFamily = this.getModel().getEntryEntity("jobfamilyhrentry");
            QFilter filter;
            // With a scheme, the helper builds a filter from the scheme and the family rows
            // already present. Without one, the list is filtered on an id equal to null instead.
            if (jobScm != null) {
                filter = InterviewerFamilyScmHelper.getJobFamilyFilter(jobScm, jobFamily);
            } else {
                filter = new QFilter("id", "=", null);
            }

            ListShowParameter showParameter = ShowFormHelper.createShowListForm("hbjm_jobfamilyhr", true, f7Style);

            showParameter.getListFilterParameter().setFilter(filter);
            showParameter.setCloseCallBack(new CloseCallBack(this, this.ADD_JOB_FAMILY));
            this.getView().showForm(showParameter);
        }

        if (itemKey.equals(this.ADDJOBCLASSHR)) {
            this.addJobClass();
        }

        //删除消息框按钮
        Map<Integer, String> btnNameMaps = Maps.newHashMapWithExpectedSize(2);
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消", "BillView_0", "bos-form-mvc", new Object[0]));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确定", "BillView_1", "bos-form-mvc", new Object[0]));

        if (itemKey.equals(DELJORFAMILYHR)) {
            EntryGrid entryGrid = this.getControl("jobfamilyhrentry");
            int[] selectRows = entryGrid.getSelectRows();
            if (selectRows.length > 0) {
                // The message shows the selected row count, e.g. 3 selected rows give "删除选中的 3
                // 条记录…".
                String msg = String.format(ResManager.loadKDString("删除选中的 %s 条记录后关联的可面职位类、可面职级范围将删除且无法恢复，确定要删除该记录吗？",
                    "IntverTypeDetailsPlugin_0", "tsc-tsrbd-formplugin", new Object[0]), selectRows.length);
                this.PWindow(DELJORFAMILYHR, btnNameMaps, msg);
            } else {
                this.getView()
                    .showTipNotification(ResManager.loadKDString("请选中一行再进行操作。", "IntverTypeDetailsPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
            }
        }
        if (itemKey.equals(DELJORCLASSHR)) {
            EntryGrid entryGrid = this.getControl("jobclasshrentry");
            int[] selectRows = entryGrid.getSelectRows();
            if (selectRows.length > 0) {
                String msg = String.format(ResManager.loadKDString("删除选中的 %s 条记录后关联的可面职级范围将删除且无法恢复，确定要删除该记录吗？",
                    "IntverTypeDetailsPlugin_2", "tsc-tsrbd-formplugin", new Object[0]), selectRows.length);
                this.PWindow(DELJORCLASSHR, btnNameMaps, msg);
            } else {
                this.getView()
                    .showTipNotification(ResManager.loadKDString("请选中一行再进行操作。", "IntverTypeDetailsPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
            }
        }
    }

    /**
     * Tells the save operation this page's id, under which its removed level ranges are cached.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        // Only the save operation gets the page id; updateCache stores levels under "allLevel"
        // plus that id.
        if ("save".equals(formOperate.getOperateKey())) {
            formOperate.getOption().setVariableValue("allLevel", this.getView().getPageId());
        }
    }

    /**
     * 删除记录或切换职位体系弹出框
     */
    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        String resultValue = messageBoxClosedEvent.getResultValue();
        String callBackId = messageBoxClosedEvent.getCallBackId();
        // Clicking Save runs save, and the level page opens only if it succeeds.
        if (StringUtils.equals("Yes", resultValue) && StringUtils.equals(CONFIGURATION_LEVEL, callBackId)) {
            OperationResult operationResult = this.getView().invokeOperation("save");
            if (operationResult.isSuccess()) {
                this.ToIntvLevel();
            }
        } else if (StringUtils.equals("Yes", resultValue) && StringUtils.equals(DELJORFAMILYHR, callBackId)) {

            EntryGrid entryGrid = this.getControl("jobfamilyhrentry");
            int[] selectRows = entryGrid.getSelectRows();
            // Each selected family removes rank ranges for its class rows and records their
            // indexes in delClassRows. The class rows themselves are deleted only after the loop,
            // so the indexes stay valid while it runs.
            for (int selectRow : selectRows) {
                List<DynamicObject> updateIntvLevelList = this.deleteJobFamily(selectRow);
                this.updateCache(updateIntvLevelList);
            }
            // Sorting and then deleting from the highest index down keeps each remaining index
            // pointing at the same row. For example, deleting 1 then 4 would shift the old row 4
            // to 3.
            Collections.sort(this.delClassRows);
            for (int i = this.delClassRows.size() - 1; i >= 0; i--) {
                this.getModel().deleteEntryRow("jobclasshrentry", this.delClassRows.get(i));
            }
            // The selected family rows go through the form operation only after their class rows
            // are gone.
            this.getView().invokeOperation("jobfamilyhrdeleteentry");
        } else if (StringUtils.equals("Yes", resultValue) && StringUtils.equals(DELJORCLASSHR, callBackId)) {

            EntryGrid entryGrid = this.getControl("jobclasshrentry");
            int[] selectRows = entryGrid.getSelectRows();
            for (int selectRow : selectRows) {
                List<DynamicObject> updateIntvLevelList = this.deleteJobClass(selectRow);
                this.updateCache(updateIntvLevelList);
            }
            this.getView().invokeOperation("jobclasshrdeleteentry");
        } else if(StringUtils.equals("Yes", resultValue) && StringUtils.equals(IS_SWITCH_JOB_SCM, callBackId)){
            // A confirmed scheme switch runs the same cascade for every family row, then clears
            // the family entry entirely.
            DynamicObjectCollection jobFamilyEntry = this.getModel().getEntryEntity("jobfamilyhrentry");
            for (int i = 0; i < jobFamilyEntry.size(); i++) {
                List<DynamicObject> updateIntvLevelList = this.deleteJobFamily(i);
                this.updateCache(updateIntvLevelList);
            }
            Collections.sort(this.delClassRows);
            for (int i = this.delClassRows.size() - 1; i >= 0; i--) {
                this.getModel().deleteEntryRow("jobclasshrentry", this.delClassRows.get(i));
            }
            this.getModel().deleteEntryData("jobfamilyhrentry");
            //将当前职位体系方案存入pageCache
            DynamicObject jobScmHr = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
            if (jobScmHr == null){
                this.getView().getPageCache().put(JOB_SCM_HR_ID, "");
            } else {
                this.getView().getPageCache().put(JOB_SCM_HR_ID, jobScmHr.getString("id"));
            }
        } else if (StringUtils.equals("Cancel", resultValue) && StringUtils.equals(IS_SWITCH_JOB_SCM, callBackId)){
            // Declining sets the rollback flag before restoring the previous scheme id from the
            // page cache. When that restore reaches propertyChanged, the flag skips the
            // confirmation dialog.
            this.getView().getPageCache().put(IS_BACK, "Yes");
            String jobScmHrId = this.getView().getPageCache().get(JOB_SCM_HR_ID);
            this.getModel().setValue("jobscmhr", Long.valueOf(jobScmHrId));
        }
    }

    /**
     * 页面元素数据改变事件
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String name = e.getProperty().getName();
        if (name.equals("bizname")) {
            this.getModel().setValue("name", this.getModel().getDataEntity().getString("bizname"));
        } else if ("jobscmhr".equals(name)){
            DynamicObjectCollection jobFamilyEntry = this.getModel().getEntryEntity("jobfamilyhrentry");
            String isBack = this.getView().getPageCache().get(IS_BACK);
            //从回退中进来以及当前页面无数据不触发删除提示框
            if (jobFamilyEntry.size() != 0 && !"Yes".equals(isBack)){
                ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(IS_SWITCH_JOB_SCM, this);
                MessageBoxOptions options = MessageBoxOptions.OKCancel;
                String msg = ResManager.loadKDString("切换职位体系方案，可面职位族、类、职级范围将会被清空，确认切换吗？",
                    "InterviewerTypePlugin_3", "tsc-tsrbd-formplugin", new Object[0]);
                this.getView().showConfirm(msg, options, confirmCallBacks);
            } else {
                //将当前职位体系方案存入pageCache并结束回退状态
                DynamicObject jobScmHr = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
                if (jobScmHr == null){
                    this.getView().getPageCache().put(JOB_SCM_HR_ID, "");
                } else {
                    this.getView().getPageCache().put(JOB_SCM_HR_ID, jobScmHr.getString("id"));
                }
                // Once the rollback value has been recorded, any value other than "Yes" ends the
                // rollback. Here "Cancel" lets the next user change prompt again.
                if ("Yes".equals(isBack)){
                    this.getView().getPageCache().put(IS_BACK, "Cancel");
                }
            }
        }
    }

    /**
     * 可面职位族或可面职位类弹框返回结果
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        Object returnData = closedCallBackEvent.getReturnData();
        // The outer test catches every result that is not a family selection. Inside it, anything
        // that is not a class selection either returns. Null return data, a different action id or
        // a non-list result are all ignored.
        if (Objects.isNull(returnData) || !closedCallBackEvent.getActionId().equals(ADD_JOB_FAMILY) || !(returnData instanceof ListSelectedRowCollection)) {
            if (Objects.isNull(returnData) || !closedCallBackEvent.getActionId().equals(ADD_JOB_CLASS) || !(returnData instanceof ListSelectedRowCollection)) {
                return;
            }
            int size = ((ListSelectedRowCollection)returnData).size();

            // New rows are appended after the existing ones. For example, with 3 class rows and 2
            // selected, rows 3 and 4 are created and filled in turn.
            int start = 0;
            DynamicObjectCollection dynamicObjects = this.getModel().getDataEntity().getDynamicObjectCollection("jobclasshrentry");
            if (!CollectionUtils.isEmpty(dynamicObjects)) {
                start = dynamicObjects.size();
            }
            this.getModel().batchCreateNewEntryRow("jobclasshrentry", size);
            for (ListSelectedRow listSelectedRow : (ListSelectedRowCollection)returnData) {
                // Each selected primary key is reloaded from cache with only number and name
                // before being set into the current row.
                DynamicObject obj = BusinessDataServiceHelper.loadSingleFromCache("hbjm_jobclasshr", String
                    .join(",", new CharSequence[] {"number", "name"}), new QFilter[] {new QFilter("id", "=",
                    listSelectedRow.getPrimaryKeyValue())});
                this.getModel().setValue("jobclasshr", obj, start);
                DynamicObject jobScm = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
                Map<String, DynamicObject> jobLevelRange = InterviewerFamilyScmHelper.getJobLevelRange(jobScm, obj);
                DynamicObject lowjoblevel = (DynamicObject) jobLevelRange.get("lowjoblevel");
                DynamicObject highjoblevel = (DynamicObject) jobLevelRange.get("highjoblevel");
                // The rank range text is written as "low-high" only when the helper returns both
                // bounds; otherwise the cell stays empty.
                if (lowjoblevel != null && highjoblevel != null) {
                    this.getModel().setValue("rankrange", lowjoblevel.getString("name") + "-" + highjoblevel.getString("name"), start);
                }
                start++;
            }
        } else {
            int size = ((ListSelectedRowCollection)returnData).size();

            int start = 0;
            DynamicObjectCollection dynamicObjects = this.getModel().getDataEntity().getDynamicObjectCollection("jobfamilyhrentry");
            if (!CollectionUtils.isEmpty(dynamicObjects)) {
                start = dynamicObjects.size();
            }
            this.getModel().batchCreateNewEntryRow("jobfamilyhrentry", size);
            for (ListSelectedRow listSelectedRow : (ListSelectedRowCollection)returnData) {
                DynamicObject obj = BusinessDataServiceHelper.loadSingleFromCache("hbjm_jobfamilyhr", String
                    .join(",", new CharSequence[] {"number", "name"}), new QFilter[] {new QFilter("id", "=",
                    listSelectedRow.getPrimaryKeyValue())});
                this.getModel().setValue("jobfamilyhr", obj, start);
                DynamicObject jobScm = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
                // The family row's job level text comes from the helper for the current scheme,
                // and is left empty when the helper returns null.
                DynamicObject jobLevel = InterviewerFamilyScmHelper.getJobLevel(jobScm, obj);
                if (jobLevel != null) {
                    this.getModel().setValue("joblevelscm", jobLevel.getString("name"), start);
                }
                start++;
            }
        }
    }

    /**
     * f7 选择前事件
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        String fieldKey = event.getProperty().getName();
        DynamicObject jobScm = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
        // Only the scheme field gets a custom filter, built from the currently selected scheme,
        // which may be null.
        if ("jobscmhr".equalsIgnoreCase(fieldKey)) {
            QFilter filter = InterviewerFamilyScmHelper.getJobScmFilter(jobScm);
            event.addCustomQFilter(filter);
        }
    }

    /**
     * 删除职业族
     *
     * @param entryCurrentRowIndex 可面职位族分录行下标
     */
    public List<DynamicObject> deleteJobFamily(int entryCurrentRowIndex) {
        DynamicObjectCollection jobFamilyHrEntry = this.getModel().getEntryEntity("jobfamilyhrentry");
        // The family's id is compared with each class row's jobfamily.id to find the classes that
        // belong to it.
        DynamicObject jobFamilyHr = jobFamilyHrEntry.get(entryCurrentRowIndex).getDynamicObject("jobfamilyhr");
        //删除关联的可面职位类
        DynamicObjectCollection jobClassHrEntry = this.getModel().getEntryEntity("jobclasshrentry");
        //收集需更新到缓存的面试官等级
        List<DynamicObject> upadteIntvLevelList = new ArrayList<>(10);
        // Scans from the last row down, so delClassRows receives matching indexes in descending
        // order. Callers still sort the list before deleting.
        for (int i = jobClassHrEntry.size() - 1; i >= 0; i--) {
            if (jobFamilyHr.getLong("id") == jobClassHrEntry.get(i).getDynamicObject("jobclasshr").getLong("jobfamily.id")) {
                List<DynamicObject> classList = this.deleteJobClass(i);
                upadteIntvLevelList.addAll(classList);
                this.delClassRows.add(i);
            }
        }
        return upadteIntvLevelList;
    }

    /**
     * 删除各面试官等级中与该可面职位类关联的可面职级范围，返回该类型下的面试官等级
     *
     * @param entryCurrentRowIndex 可面职位类分录行下标
     */
    public List<DynamicObject> deleteJobClass(int entryCurrentRowIndex) {
        DynamicObjectCollection jobClassHrEntry = this.getModel().getEntryEntity("jobclasshrentry");
        DynamicObject jobClassHr = jobClassHrEntry.get(entryCurrentRowIndex).getDynamicObject("jobclasshr");
        //当前面试官类型id
        Long intvTypeId = this.getModel().getDataEntity().getLong("id");
        //该类型下所有面试官等级
        DynamicObject[] intvLevels = InterviewerQueryHelper.getAllIntvLevelByIntvTypeId(intvTypeId);
        // Changes are made only to the loaded level objects. Matches are collected first and
        // removed after the loop, so the collection is not changed while it is iterated.
        for (DynamicObject intvLevel : intvLevels) {
            //删除该行面试官等级下的可面职级范围
            DynamicObjectCollection rankRangeEntry = intvLevel.getDynamicObjectCollection("rankrangeentry");
            List<DynamicObject> delList = new ArrayList<>(10);
            for (DynamicObject rankRange : rankRangeEntry) {
                if (rankRange.getDynamicObject("jobclasshr").getLong("id") == jobClassHr.getLong("id")) {
                    delList.add(rankRange);
                }
            }
            rankRangeEntry.removeAll(delList);
        }
        // Every level of the type is returned, including levels with no matching range, so
        // updateCache stores them all.
        return Arrays.asList(intvLevels);
    }

    /**
     * 跳转到面试官等级
     */
    public void ToIntvLevel() {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_intverlevel");
        // The level page receives the interviewer type id as a custom parameter and opens as a new
        // record in a main tab.
        parameter.setCustomParam("interviewerTypeId", getModel().getDataEntity().getLong("id"));
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setStatus(OperationStatus.ADDNEW);
        this.getView().showForm(parameter);
    }

    /**
     * 弹框统一处理
     *
     * @param callBackStr 回调标识
     * @param btnNameMaps 按钮名称
     * @param msg 提示信息
     */
    public void PWindow(String callBackStr, Map<Integer, String> btnNameMaps, String msg) {
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(callBackStr, this);
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        // Turns the literal backslash-r backslash-n text inside the message into a real line
        // break; a blank message passes through unchanged.
        msg = StringUtils.isNotBlank(msg) ? msg.replaceAll("\\\\r\\\\n", "\r\n") : msg;
        // The button captions map onto the OK/Cancel results, which confirmCallBack reads back as
        // "Yes" or "Cancel".
        this.getView().showConfirm(msg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps);
    }

    /**
     * 将受影响的面试官等级追加到页面缓存和分布式缓存
     *
     * @param updateIntvLevelList 受影响的面试官等级
     */
    public void updateCache(List<DynamicObject> updateIntvLevelList) {
        // Each call appends to what is already under "allLevel" in the page cache. A level returned
        // by several calls is stored once per call, and the distributed cache gets the same
        // serialized string under "allLevel" plus this page's id.
        DistributeSessionlessCache distributeSessionlessCache = CacheUtils.getDistributeSessionlessCache();
        String pageLevel = this.getView().getPageCache().get("allLevel");
        if (pageLevel != null) {
            // The stored list is deserialized into a new ArrayList so this call's levels can be
            // appended to it.
            List<DynamicObject> newPageLevelList = new ArrayList<>((Collection) SerializationUtils.deSerializeFromBase64(pageLevel));
            newPageLevelList.addAll(updateIntvLevelList);
            String newPageLevel = SerializationUtils.serializeToBase64(newPageLevelList);
            this.getView().getPageCache().put("allLevel", newPageLevel);
            distributeSessionlessCache.put("allLevel" + this.getView().getPageId(), newPageLevel);
        } else {
            // On the first call the incoming list alone becomes the cached value.
            String updateLevel = SerializationUtils.serializeToBase64(updateIntvLevelList);
            this.getView().getPageCache().put("allLevel", updateLevel);
            distributeSessionlessCache.put("allLevel" + this.getView().getPageId(), updateLevel);
        }
    }

    private void addJobClass(){
        final int f7Style = 0;
        DynamicObject jobScm = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
        DynamicObjectCollection jobFamily = this.getModel().getEntryEntity("jobfamilyhrentry");
        DynamicObjectCollection jobClass = this.getModel().getEntryEntity("jobclasshrentry");
        QFilter filter;
        // The class list is restricted by the scheme and by the existing family and class rows
        // only when a scheme is chosen and at least one family row exists. Otherwise it is
        // filtered on an id equal to null.
        if (jobScm != null && jobFamily.size() > 0){
            filter = InterviewerFamilyScmHelper.getJobClassFilter(jobScm,jobFamily,jobClass);
        } else {
            filter = new QFilter("id", "=", null);
        }

        ListShowParameter showParameter = ShowFormHelper.createShowListForm("hbjm_jobclasshr", true, f7Style);
        showParameter.getListFilterParameter().setFilter(filter);

        // The list's selection comes back to closedCallBack under ADD_JOB_CLASS.
        showParameter.setCloseCallBack(new CloseCallBack(this, this.ADD_JOB_CLASS));
        this.getView().showForm(showParameter);
    }
}
