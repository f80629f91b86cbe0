/*
 * Edit form for a resume matching rule whose condition is built in a filter grid over the
 * tsrbd_resumelist entity. beforeBindData fills the grid field keys and caption map and applies
 * the form status, taking the modify mutex on the record when editing. afterBindData must run
 * after it, since it relies on those fields to restore the saved filter from its JSON string and
 * to trim and relabel the grid columns. On save the grid condition is turned into a QFilter to
 * check it, then stored back as JSON in filtervalue_tag; the close operation releases the mutex.
 */
package kd.tsc.tsrbd.formplugin.web.cfgresurule;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.operate.MutexHelper;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgresurule.service.CfgResumeRuleHelper;

public class CfgResumeRule extends HRDataBaseEdit {
    private static final String KEY_FILTER_GRID = "filtergridap";
    private static final String KEY_FILTER_VALUE = "filtervalue_tag";
    /**
     * Field keys whose grid columns are forced to plain text with the bos_multitext entity,
     * instead of the column type the grid reports.
     */
    private static Set<String> RESUME_FIELD_KEY_LIST = Sets.newHashSetWithExpectedSize(10);
    public static final String BTN_CLOSE = "btnclose1";

    //初始化匹配简历不支持的字段
    static {
        RESUME_FIELD_KEY_LIST.add("tstpm_rsmeduexp.specialtyname");//专业
        RESUME_FIELD_KEY_LIST.add("tstpm_rsmeduexp.classrank");//排名
        RESUME_FIELD_KEY_LIST.add("tstpm_rsminterexp.workunit");//实习单位
        RESUME_FIELD_KEY_LIST.add("tstpm_rsmworkexp.positionname");//职位
        RESUME_FIELD_KEY_LIST.add("tstpm_rsmworkexp.companyname");//单位
    }

    /**
     * Set in beforeBindData and read in afterBindData; fieldList gives the allowed filter keys and
     * fieldNameLangMap the localized caption for each key.
     */
    private ArrayList<String> fieldList = null;
    private HashMap<String, ILocaleString> fieldNameLangMap = null;

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        FilterGrid filterGrid = this.getView().getControl(KEY_FILTER_GRID);
        filterGrid.setEntityNumber("tsrbd_resumelist");

        // 设置筛选框可查询字段
        Tuple<ArrayList<String>, HashMap<String, ILocaleString>> arrayListHashMapTuple = CfgResumeRuleHelper.generateFilterFieldKeys();
        fieldList = arrayListHashMapTuple.item1;
        fieldNameLangMap = arrayListHashMapTuple.item2;
        // Limits the fields the grid offers to the keys returned by the helper.
        filterGrid.setFilterFieldKeys(fieldList);


        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        OperationStatus status = formShowParameter.getStatus();
        //控制单据状态
        if (OperationStatus.VIEW == status) {
            // View mode hides save and cancel and locks the grid, leaving the close button
            // visible.
            this.getView().setVisible(false, "btnsave", "btncancel");
            filterGrid.setEnabled(false);

        } else if (OperationStatus.EDIT == status) {
            //修改单据
            this.getView().setVisible(false, BTN_CLOSE);
            Object pkId = this.getModel().getValue("id");
            StringBuilder sb = new StringBuilder();
            // Asks for the modify lock on this record; when it fails, sb holds the text shown in
            // the confirm box.
            boolean result = MutexHelper.require(getView(), "tsrbd_cfgresurule", pkId, "modify", true, sb);

            if (!result) {
                // When the lock is held elsewhere the user is asked how to continue, the form
                // switches to close-only buttons, and confirmCallBack then decides between view
                // mode and closing.
                this.getView().showConfirm(sb.toString(), MessageBoxOptions.OKCancel, new ConfirmCallBackListener("delete", this));
                this.getView().setVisible(true, BTN_CLOSE);
                this.getView().setVisible(false, "btnsave", "btncancel");
            }
        } else {
            // Add-new mode keeps save and cancel and hides the close button.
            this.getView().setVisible(false, BTN_CLOSE);
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        // Only a result equal to Yes keeps the form open, in view status; every other result
        // closes it.
        if (messageBoxClosedEvent.getResult().getValue() == MessageBoxResult.Yes.getValue()) {
            this.getView().setStatus(OperationStatus.VIEW);
        } else {
            this.getView().close();
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        if (OperationStatus.ADDNEW == getView().getFormShowParameter().getStatus()) {
            //新建时默认值
            this.getModel().setValue("dependorg", Long.valueOf(RequestContext.get().getOrgId()));
            // Resets the changed flag so the default organisation does not count as an unsaved
            // edit.
            this.getModel().setDataChanged(false);
        }
        // 加载过滤器设置
        FilterGrid filterGrid = this.getView().getControl(KEY_FILTER_GRID);

        // 读取已配置好的过滤器
        FilterCondition filterCondition = this.loadFilter();
        // A record without a stored filter, such as a new one, leaves the grid without a preset
        // condition.
        if (filterCondition != null) {
            filterGrid.SetValue(filterCondition);
        }

        List<Map<String, Object>> filterColumns = filterGrid.getFilterColumns();
        List<Map<String, Object>> sortFilterColumns = Lists.newArrayListWithCapacity(fieldList.size());
        //过滤索引
        int index = fieldList.size();
        // Keeps only columns whose fieldName has a caption in fieldNameLangMap, in the grid's own
        // order, and replaces their caption with the localized value; columns for other fields are
        // dropped from the grid.
        for (Map<String, Object> column : filterColumns) {
            String fieldName = (String) column.get("fieldName");

            ILocaleString name = fieldNameLangMap.get(fieldName);
            if (name != null) {
                column.put("fieldCaption", name.getLocaleValue());
                //设置部分字段值类型
                if (RESUME_FIELD_KEY_LIST.contains(fieldName)) {
                    column.put("type", "text");
                    column.put("entityId", "bos_multitext");
                }
                sortFilterColumns.add(column);
            }
        }
        filterGrid.setFilterColumns(sortFilterColumns);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        // Only the save operation is checked here; other operation keys pass through unchanged.
        switch (operateKey) {
            case "save":
                billSavePreProcess(args);
                break;
        }


    }

    private void billSavePreProcess(BeforeDoOperationEventArgs args) {
        FilterCondition filterCondition = this.getFilterCondition();

        QFilter qFilterFromFilterCondition = CfgResumeRuleHelper.getQFilterFromFilterCondition("tsrbd_resumelist", filterCondition);


        // When the helper yields no QFilter for the grid condition, the save is cancelled with a
        // tip asking the user to fill in the position requirements, and nothing is written to the
        // model.
        if (qFilterFromFilterCondition == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请按要求填写“招聘职位要求”。", "CfgResumeRule_1", "tsc-tsrbs-formplugin"));
            args.setCancel(true);
            return;
        }

        // The condition is stored as JSON in filtervalue_tag, the same string loadFilter parses on
        // the next bind, and status is set to C before the save goes on.
        String filterValue = this.convertFilterToString(filterCondition);
        this.getModel().setValue(KEY_FILTER_VALUE, filterValue);
        this.getModel().setValue("status", "C");
    }


    private FilterCondition getFilterCondition() {
        FilterGrid filterGrid = this.getView().getControl(KEY_FILTER_GRID);
        FilterGrid.FilterGridState filterGridState = filterGrid.getFilterGridState();
        FilterCondition condition = filterGridState.getFilterCondition();
        return condition;
    }


    private FilterCondition loadFilter() {
        // Returns null for an empty stored string, otherwise parses the JSON written by
        // convertFilterToString.
        String filterValue = this.getModel().getDataEntity().getString(KEY_FILTER_VALUE);
        if (HRStringUtils.isEmpty(filterValue)) {
            return null;
        }

        FilterCondition filterCondition = SerializationUtils.fromJsonString(filterValue, FilterCondition.class);
        return filterCondition;
    }

    private String convertFilterToString(FilterCondition filterCondition) {
        // A null condition gives a null string, which is then written to filtervalue_tag as is.
        String filterValue = null;
        if (filterCondition != null) {
            filterValue = SerializationUtils.toJsonString(filterCondition);
        }

        return filterValue;
    }


    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "close":
                // Releases the modify lock taken in beforeBindData when the user closes the form.
                MutexHelper.release(getView());
                break;
            default:
        }
    }

}
