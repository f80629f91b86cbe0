/*
 * Edits an interviewer level bill that is bound to an interviewer type; the type's position
 * classes limit which classes can be added as rows of the rank range entry through a filtered list
 * popup. When the popup returns, each chosen class gets a new row with job level names and
 * low/high levels derived from the job system copied from the type. Changing the type while rows
 * exist asks for confirmation, and the previous type id kept in the page cache lets Cancel put it
 * back, with a flag so the restoring change does not prompt again. Saving checks that every row's
 * class still belongs to the type, and save-and-new hands the type id through the page cache to
 * the next record's beforeBindData. Derived display columns are excluded from change tracking on
 * bind and close.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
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
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerFamilyScmHelper;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 面试官等级插件
 */
public class InterviewerLevelPlugin extends AbstractBillPlugIn implements BeforeF7SelectListener {
    /**
     * Same text as the toolbar item key compared in itemClick.
     */
    public static final String ADDINTVRANGE = "addintvrange";
    /**
     * Same text as the close callback action id of the position class popup, matched in
     * closedCallBack.
     */
    public static final String ADD_INTV_RANGE = "addIntvRange";
    /**
     * 未修改的字段
     */
    public static final String[] UN_CHANGED_PROPS = {"joblevelscm", "rankrange"};
    /**
     * Same text as the page-cache key and operation key used by save-and-new.
     */
    public static final String SAVEANDNEW = "saveandnew";
    /**
     * Page-cache key holding the current type id as text, or an empty string when no type is set;
     * confirmCallBack reads it to restore the type.
     */
    public static final String INTV_TYPE_ID = "intvTypeId";
    /**
     * Page-cache key whose value is "Yes" while a cancelled type switch is being undone and
     * "Cancel" afterwards.
     */
    public static final String IS_BACK = "isBack";
    /**
     * Callback id of the confirmation box shown when switching type.
     */
    public static final String IS_SWITCH_TYPE = "isSwitchType";

    @Override
    public void registerListener(EventObject e) {
        // Both toolbars route item clicks to itemClick, and the low and high level fields route F7
        // opening to beforeF7Select so their candidates can be filtered.
        this.addItemClickListeners("tbmain");
        //添加项工具条监听
        Toolbar addintvrange = this.getView().getControl("intvrangetoolbarap");
        addintvrange.addItemClickListener(this);
        //低级别监听
        BasedataEdit lowJobLevel = this.getControl("lowjoblevel");
        lowJobLevel.addBeforeF7SelectListener(this);
        //高级别监听
        BasedataEdit highJobLevel = this.getControl("highjoblevel");
        highJobLevel.addBeforeF7SelectListener(this);
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        super.beforeClosed(e);
        //开启跳过字段信息提示
        e.setSkipNoField(true);
        DynamicObject dataEntity = this.getModel().getDataEntity(true);
        for (DynamicObject rankRangeRow : dataEntity.getDynamicObjectCollection("rankrangeentry")) {
            DataEntityPropertyCollection rowProperties = rankRangeRow.getDataEntityType().getProperties();
            DataEntityState rowState = rankRangeRow.getDataEntityState();
            for (String unChangedProp : UN_CHANGED_PROPS) {
                IDataEntityProperty iDataEntityProperty = rowProperties.get(unChangedProp);
                if (!HRObjectUtils.isEmpty(iDataEntityProperty)) {
                    rowState.setBizChanged(iDataEntityProperty.getOrdinal(), false);
                }
            }
        }
        //更新缓存
        this.getModel().updateCache();
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        //获取模型设置修改状态
        this.getModel().setDataChanged(false);
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        String itemKey = evt.getItemKey();
        //保存、保存并新增按钮动作
        if (itemKey.equals("bar_saveandnew") || itemKey.equals("bar_save")) {
            //获取面试官类型
            DynamicObject intvType = this.getModel().getDataEntity().getDynamicObject("interviewertype");
            //获取适用范围实体
            DynamicObjectCollection rankrangeentry = this.getModel().getEntryEntity("rankrangeentry");
            // Every range row's position class must still be one of the type's configured classes,
            // or the save is refused. An empty entry passes when a type is set.
            Boolean isContains = MECheck(intvType, rankrangeentry);
            // When no interviewer type is selected, MECheck also returns false, so the same
            // refresh message is shown.
            if (!isContains) {
                this.getView().showErrorNotification(ResManager.loadKDString("数据已发生改变，请刷新后重试。", "InterviewerLevelPlugin_1", "tsc-tsrbd-formplugin"));
                return;
            }
            if (itemKey.equals("bar_saveandnew")) {
                // The type id is kept as text under "saveandnew"; beforeBindData of the next new
                // record reads it to preset the type. The type is non-null here because MECheck
                // passed.
                this.getView().getPageCache().put("saveandnew", this.getModel().getDataEntity().getDynamicObject("interviewertype").getString("id"));
                this.getView().invokeOperation("saveandnew");
            } else {
                OperationResult operationResult = this.getView().invokeOperation("save");
                if (operationResult.isSuccess()) {
                    // After a successful save, the type can no longer be changed on this record.
                    this.getView().setEnable(Boolean.FALSE, new String[]{"interviewertype"});
                }
            }
        }
        //添加面试官范围
        if (itemKey.equals("addintvrange")) {
            int f7Style = 0;
            QFilter filter;
            DynamicObject interviewertype = this.getModel().getDataEntity().getDynamicObject("interviewertype");
            if (interviewertype != null) {
                DynamicObjectCollection jobclasshrentry = interviewertype.getDynamicObjectCollection("jobclasshrentry");
                // With no classes configured, only a tip is shown, and the popup still opens with
                // an empty id list.
                if (jobclasshrentry.size() == 0) {
                    this.getView().showTipNotification(ResManager.loadKDString("请先在面试官类型中配置可面试职位类。", "InterviewerLevelPlugin_0", "tsc-tsrbd-formplugin"));
                }
                List<Long> jobClasshrIds = new ArrayList<>(10);
                for (DynamicObject jobclasshr : jobclasshrentry) {
                    long jobClasshrId = jobclasshr.getLong("jobclasshr.id");
                    jobClasshrIds.add(jobClasshrId);
                }
                // Only classes configured on the type are offered.
                filter = new QFilter("id", "in", jobClasshrIds);
            } else {
                // Without a type, the filter compares the id with null instead of with any class
                // id.
                filter = new QFilter("id", "=", null);
            }
            DynamicObjectCollection rankRangeEntry = this.getModel().getEntryEntity("rankrangeentry");
            if (rankRangeEntry != null) {
                for (DynamicObject rankRange : rankRangeEntry) {
                    // Each class already in the entry is excluded, so the popup cannot offer a
                    // class twice.
                    QFilter qFilter = new QFilter("id", "!=", rankRange.getLong("jobclasshr.id"));
                    filter.and(qFilter);
                }
            }
            //动态展示基础资料窗口
            ListShowParameter showParameter = ShowFormHelper.createShowListForm("hbjm_jobclasshr", true, f7Style);
            showParameter.getListFilterParameter().setFilter(filter);
            // The action id sent back with the selection is checked in closedCallBack.
            showParameter.setCloseCallBack(new CloseCallBack(this, "addIntvRange"));
            this.getView().showForm(showParameter);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        Object returnData = closedCallBackEvent.getReturnData();
        // Only a row selection returned by the class popup is handled; closing it without a result
        // does nothing.
        if (Objects.nonNull(returnData) && closedCallBackEvent.getActionId().equals("addIntvRange") && returnData instanceof ListSelectedRowCollection) {
            int size = ((ListSelectedRowCollection) returnData).size();
            int start = 0;
            DynamicObjectCollection dynamicObjects = this.getModel().getDataEntity().getDynamicObjectCollection("rankrangeentry");
            if (!CollectionUtils.isEmpty(dynamicObjects)) {
                // start becomes the index of the first appended row; for example, with 2 existing
                // rows and 3 selections, rows 2, 3 and 4 are filled.
                start = dynamicObjects.size();
            }
            this.getModel().batchCreateNewEntryRow("rankrangeentry", size);

            for (ListSelectedRow listSelectedRow : (ListSelectedRowCollection) returnData) {
                //前面进行了QFilter限制，不会出现重复数据
                DynamicObject obj = BusinessDataServiceHelper.loadSingleFromCache("hbjm_jobclasshr", String.join(",", "number", "name"), new QFilter[]{new QFilter("id", "=", listSelectedRow.getPrimaryKeyValue())});
                this.getModel().setValue("jobclasshr", obj, start);
                DynamicObject jobScm = this.getModel().getDataEntity().getDynamicObject("jobscmhr");
                DynamicObject jobFamily = InterviewerFamilyScmHelper.getJobFamilyByJobClass(obj);
                // The job level is looked up from the form's job system and the class's job
                // family. When it is found, its name and the low/high level ids from the helper
                // maps are written to the row.
                DynamicObject jobLevel = InterviewerFamilyScmHelper.getJobLevel(jobScm, jobFamily);
                if (jobLevel != null) {
                    this.getModel().setValue("joblevelscm", jobLevel.getString("name"), start);
                    Map<String, String> jobLevelHR = InterviewerFamilyScmHelper.getJobLevelHR(jobLevel);
                    Map<String, Long> jobLevelHRId = InterviewerFamilyScmHelper.getjobLevelRangeId(jobLevelHR);
                    this.getModel().setValue("lowjoblevel", jobLevelHRId.get("lowjoblevel"), start);
                    this.getModel().setValue("highjoblevel", jobLevelHRId.get("highjoblevel"), start);
                }
                // The level range comes from the job system and the class. When both ends exist,
                // it overwrites the low/high values set above and fills rankrange as "low-high",
                // for example "P1-P5".
                Map<String, DynamicObject> jobLevelRange = InterviewerFamilyScmHelper.getJobLevelRange(jobScm, obj);
                DynamicObject lowjoblevel = jobLevelRange.get("lowjoblevel");
                DynamicObject highjoblevel = jobLevelRange.get("highjoblevel");
                if (lowjoblevel != null && highjoblevel != null) {
                    this.getModel().setValue("rankrange", lowjoblevel.getString("name") + "-" + highjoblevel.getString("name"), start);
                    this.getModel().setValue("lowjoblevel", lowjoblevel, start);
                    this.getModel().setValue("highjoblevel", highjoblevel, start);
                }
                // Moving to the next appended row keeps each selection paired with its own row.
                ++start;
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String name = e.getProperty().getName();
        if (name.equals("interviewertype")) {
            // Clearing the type gives id 0, so init is skipped and the job system is left as it
            // was.
            long interviewerTypeId = this.getModel().getDataEntity().getLong("interviewertype.id");
            if (interviewerTypeId != 0L) {
                this.init(interviewerTypeId);
            }

            DynamicObjectCollection rankRange = this.getModel().getEntryEntity("rankrangeentry");
            String isBack = this.getView().getPageCache().get("isBack");

            // A prompt is shown only when rows exist and the change is not itself the restore done
            // by confirmCallBack.
            if (rankRange.size() > 0 && !"Yes".equals(isBack)) {
                Map<Integer, String> btnNameMaps = Maps.newHashMapWithExpectedSize(2);
                btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消", "BillView_0", "bos-form-mvc", new Object[0]));
                btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确定", "BillView_1", "bos-form-mvc", new Object[0]));
                String msg = ResManager.loadKDString("切换面试官类型，可面职级范围将会清空，确认切换吗？", "InterviewerLevelPlugin_2", "tsc-tsrbd-formplugin");
                //弹出提示框
                PWindow("isSwitchType", btnNameMaps, msg);
            } else {
                //缓存当前面试官类型，取消切换时用于还原
                DynamicObject intvType = this.getModel().getDataEntity().getDynamicObject("interviewertype");
                // Without rows to lose, the new type becomes the baseline that a later cancelled
                // switch restores.
                if (intvType == null) {
                    this.getView().getPageCache().put("intvTypeId", "");
                } else {
                    this.getView().getPageCache().put("intvTypeId", intvType.getString("id"));
                }
            }
            //还原完成后重置回退标记
            if ("Yes".equals(isBack)) {
                // After the restoring change has passed, the flag is reset so the next user change
                // prompts again.
                this.getView().getPageCache().put("isBack", "Cancel");
            }
        } else if (name.equals("intverlevel")) {
            // The name field mirrors the level text on every change of intverlevel.
            this.getModel().setValue("name", this.getModel().getDataEntity().getString("intverlevel"));
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        String resultValue = messageBoxClosedEvent.getResultValue();
        String callBackId = messageBoxClosedEvent.getCallBackId();
        // On Cancel, the flag is set before the type is put back, so the propertyChanged fired by
        // setValue skips the prompt.
        if (StringUtils.equals("Cancel", resultValue) && StringUtils.equals("isSwitchType", callBackId)) {
            this.getView().getPageCache().put("isBack", "Yes");
            String intvTypeId = this.getView().getPageCache().get("intvTypeId");
            this.getModel().setValue("interviewertype", Long.valueOf(intvTypeId));
        } else {
            // Any other answer keeps the new type and removes all rows from the last to the first,
            // so deleting a row never shifts the indexes still to be deleted; for example, with 3
            // rows, rows 2, 1 and 0 are deleted in that order.
            DynamicObjectCollection rankRangeEntry = this.getModel().getEntryEntity("rankrangeentry");
            for (int num = rankRangeEntry.size() - 1; num >= 0; num--) {
                this.getModel().deleteEntryRow("rankrangeentry", num);
            }
            //缓存当前面试官类型，取消切换时用于还原
            DynamicObject intvType = this.getModel().getDataEntity().getDynamicObject("interviewertype");
            if (intvType == null) {
                this.getView().getPageCache().put("intvTypeId", "");
            } else {
                this.getView().getPageCache().put("intvTypeId", intvType.getString("id"));
            }
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        // A type id passed by the caller as the custom parameter "interviewerTypeId" presets the
        // type and job system.
        Long interviewerTypeId = (Long) this.getView().getFormShowParameter().getCustomParam("interviewerTypeId");
        if (interviewerTypeId != null) {
            this.init(interviewerTypeId);
        }
        String saveandnew = this.getView().getPageCache().get("saveandnew");
        // After save-and-new, the previous record's type is preset, and the field is enabled again
        // because the save path locks it. This method does not remove the cache entry.
        if (saveandnew != null) {
            interviewerTypeId = Long.valueOf(saveandnew);
            this.init(interviewerTypeId);
            this.getView().setEnable(Boolean.TRUE, new String[]{"interviewertype"});
        }
        DynamicObject dataEntity = this.getModel().getDataEntity();
        long intvLevelId = dataEntity.getLong("id");
        // A stored record with this id means an existing level, so its type is locked and the
        // derived columns are recomputed for display.
        DynamicObject intvLevel = InterviewerQueryHelper.getIntvLevelById(intvLevelId);
        if (intvLevel != null) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"interviewertype"});
            this.fillRankRange();
        }

        DynamicObject intvType = this.getModel().getDataEntity().getDynamicObject("interviewertype");
        // The bound type becomes the baseline id that confirmCallBack restores when a switch is
        // cancelled.
        if (intvType == null) {
            this.getView().getPageCache().put("intvTypeId", "");
        } else {
            this.getView().getPageCache().put("intvTypeId", intvType.getString("id"));
        }

    }

    /**
     * Loads the type by id, sets it, and copies its job system into jobscmhr, which the level
     * filters and range lookups read. The loaded type is used without a null check.
     */
    public void init(Long interviewerTypeId) {
        DynamicObject interviewerType = InterviewerQueryHelper.getInterviewerTypeById(interviewerTypeId);
        this.getModel().setValue("interviewertype", interviewerType);
        this.getModel().setValue("jobscmhr", interviewerType.get("jobscmhr"));
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        // The filter is built from the current row of the rank range entry, which must exist,
        // together with its class and job family.
        String fieldKey = event.getProperty().getName();
        // 获取界面上的职位体系数据
        DynamicObject dataEntity = this.getModel().getDataEntity();
        DynamicObject jobScm = dataEntity.getDynamicObject("jobscmhr");
        //获取适用范围实体
        int rankrangeentryIndex = this.getModel().getEntryCurrentRowIndex("rankrangeentry");
        DynamicObjectCollection rankrangeentry = this.getModel().getEntryEntity("rankrangeentry");
        //面试职位类
        DynamicObject jobClass = rankrangeentry.get(rankrangeentryIndex).getDynamicObject("jobclasshr");
        DynamicObject jobFamily = InterviewerFamilyScmHelper.getJobFamilyByJobClass(jobClass);
        //高职级
        DynamicObject highJobLevel = rankrangeentry.get(rankrangeentryIndex).getDynamicObject("highjoblevel");
        //低职级
        DynamicObject lowJobLevel = rankrangeentry.get(rankrangeentryIndex).getDynamicObject("lowjoblevel");
        if ("lowjoblevel".equalsIgnoreCase(fieldKey)) {
            //按职位体系限制可选的低职级
            Optional.ofNullable(jobScm).ifPresent(js -> {
                QFilter filter = InterviewerFamilyScmHelper.getLowJobLevelFilter(jobScm, jobFamily, jobClass, highJobLevel);
                event.addCustomQFilter(filter);
            });
        }
        if ("highjoblevel".equalsIgnoreCase(fieldKey)) {
            //按职位体系限制可选的高职级
            Optional.ofNullable(jobScm).ifPresent(js -> {
                QFilter filter = InterviewerFamilyScmHelper.getHighJobLevelFilter(jobScm, jobFamily, jobClass, lowJobLevel);
                event.addCustomQFilter(filter);
            });
        }
    }

    /**
     * For each row, recomputes the rankrange text and joblevelscm name from the type's job system
     * and the row's class. Rows with no match keep their current values, and the type must be set.
     */
    public void fillRankRange() {
        DynamicObject dataEntity = this.getModel().getDataEntity();
        DynamicObject intvType = dataEntity.getDynamicObject("interviewertype");
        DynamicObjectCollection rankRanges = this.getModel().getEntryEntity("rankrangeentry");
        for (int num = 0; num < rankRanges.size(); num++) {
            Map<String, DynamicObject> jobLevelRange = InterviewerFamilyScmHelper.getJobLevelRange(intvType.getDynamicObject("jobscmhr"), rankRanges.get(num).getDynamicObject("jobclasshr"));
            DynamicObject lowjoblevel = jobLevelRange.get("lowjoblevel");
            DynamicObject highjoblevel = jobLevelRange.get("highjoblevel");
            if (lowjoblevel != null && highjoblevel != null) {
                this.getModel().setValue("rankrange", lowjoblevel.getString("name") + "-" + highjoblevel.getString("name"), num);
            }

            DynamicObject jobFamily = InterviewerFamilyScmHelper.getJobFamilyByJobClass(rankRanges.get(num).getDynamicObject("jobclasshr"));
            DynamicObject jobLevel = InterviewerFamilyScmHelper.getJobLevel(intvType.getDynamicObject("jobscmhr"), jobFamily);
            if (jobLevel != null) {
                this.getModel().setValue("joblevelscm", jobLevel.getString("name"), num);
            }
        }
    }

    /**
     * Gathers the type's class ids, then checks that each row's class id is among them. The result
     * is false when the type is null or when any row's class is missing from the list.
     */
    public Boolean MECheck(DynamicObject intvType, DynamicObjectCollection rankrangeentry) {
        if (intvType == null) {
            return Boolean.FALSE;
        }
        DynamicObjectCollection jobclasshrentry = intvType.getDynamicObjectCollection("jobclasshrentry");
        List<Long> jobclasshrList = new ArrayList<Long>();
        for (DynamicObject jobclasshr : jobclasshrentry) {
            jobclasshrList.add(jobclasshr.getDynamicObject("jobclasshr").getLong("id"));
        }

        for (DynamicObject rankrange : rankrangeentry) {
            if (!jobclasshrList.contains(rankrange.getDynamicObject("jobclasshr").getLong("id"))) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * @param callBackStr 回调事件ID标识符
     * @param btnNameMaps 按钮名称
     * @param msg         显示的内容
     */
    public void PWindow(String callBackStr, Map<Integer, String> btnNameMaps, String msg) {
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(callBackStr, this);
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        // Literal backslash-r backslash-n text in the message is turned into real line breaks; a
        // blank message is passed through unchanged.
        msg = StringUtils.isNotBlank(msg) ? msg.replaceAll("\\\\r\\\\n", "\r\n") : msg;
        // The OK/Cancel box uses the given button labels, and its result returns to
        // confirmCallBack under callBackStr.
        this.getView().showConfirm(msg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps);
    }
}
