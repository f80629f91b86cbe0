/*
 * Edits a recruitment-status definition that carries an entry of selected reasons. A toolbar item
 * opens a multi-select list of enabled reasons in the recruitment-status group, excluding reasons
 * already in the entry. When that list closes, one entry row is appended per selected reason and
 * filled from the reason record. Preset records and view mode are forced read-only with their
 * toolbars hidden. Audit and system fields are marked so that loading does not flag them as
 * changed.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.common.enums.TSRBDPreDataEnum;
import kd.tsc.tsrbd.common.utils.ExtractParamToListUtil;
import kd.tsc.tsrbd.common.utils.NotDataChangeUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 招聘进展定义页面
 *
 * @see HRCoreBaseBillEdit
 */
public class RecruitStatusNewBillEdit extends HRCoreBaseBillEdit {

    /**
     * Toolbar item key that opens the reason picker; it is also the close-callback action id.
     */
    private static final String BAR_SELECT_REASON = "barselectreason";

    /**
     * Key of the entry entity that holds the chosen reasons.
     */
    private static final String KEY_SELECTED_REASON = "rsnselrecru";

    /**
     * Second toolbar item key that opens the same picker.
     */
    private static final String BAR_SELECTED_REASON = "select_reason";

    /**
     * Entry field holding the reason; it is read to exclude reasons already chosen and set when
     * rows are added.
     */
    private static final String FIELD_REASON_NUMBER = "reasonnumber";

    /**
     * Group reference used to limit the picker to the recruitment-status group.
     */
    private static final String FIELD_GROUP_ID = "group.id";

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        Toolbar toolbar = (Toolbar) getView().getControl("advcontoolbarap");
        if (Objects.nonNull(toolbar)) {
            // Without this listener, itemClick is not raised for this toolbar's items.
            toolbar.addItemClickListener(this);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // 弹窗关闭回填所选原因
        Object returnData = closedCallBackEvent.getReturnData();
        // Any other return data, including null, adds no rows.
        if (Objects.nonNull(returnData) && returnData instanceof ListSelectedRowCollection) {
            // 起始下标：新增行之前的已有行数
            int startIndex = 0;
            DynamicObjectCollection dynamicObjects = getModel().getDataEntity().getDynamicObjectCollection(KEY_SELECTED_REASON);
            if (!CollectionUtils.isEmpty(dynamicObjects)) {
                startIndex = dynamicObjects.size();
            }
            // 初始化行数
            int batchCount = ((ListSelectedRowCollection) returnData).size();
            // Rows are created in one batch before they are filled. For example, with 3 existing
            // rows and 2 selected reasons, rows 3 and 4 are created and filled in selection order.
            getModel().batchCreateNewEntryRow(KEY_SELECTED_REASON, batchCount);

            for (ListSelectedRow listSelectedRow : ((ListSelectedRowCollection) returnData)) {
                // Each selected row is looked up in tsrbd_recrursn by its primary key, loading
                // only number and name.
                DynamicObject obj = BusinessDataServiceHelper.loadSingleFromCache(
                        "tsrbd_recrursn",
                        String.join(",", "number", "name"),
                        new QFilter[]{new QFilter("id", "=", listSelectedRow.getPrimaryKeyValue())});
                // 原因赋值
                getModel().setValue(FIELD_REASON_NUMBER, obj, startIndex);
                startIndex++;
            }
        }
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        // 设置风格
        FormShowParameter form = getView().getFormShowParameter();
        OperationStatus status = form.getStatus();
        // 系统预置的数据不能编辑
        boolean issyspreset = getModel().getDataEntity().getBoolean("issyspreset");
        // A preset record opened for editing is switched to VIEW as well, and both the advanced
        // container toolbar and the save button are hidden.
        if (issyspreset || OperationStatus.VIEW.equals(status)) {
            form.setStatus(OperationStatus.VIEW);
            getView().setVisible(Boolean.FALSE, new String[]{"advcontoolbarap"});
            getView().setVisible(Boolean.FALSE, new String[]{"bar_save"});
        }
        // 设置部分字段loadDataChanged属性为false，防止属性值变化;
        // 如果不设置，当控制实体里面循环数据时，属性值就会判断为true动作属性值脏数据
        NotDataChangeUtils.setPropertyNotDataChanged(getModel(), new String[]{
            "status",
            "creator",
            "modifier",
            "enable",
            "createtime",
            "modifytime",
            "masterid",
            "issyspreset",
            "disabler",
            "disabledate",
            "initdatasource",
            "initstatus",
            "initbatch",
            "orinumber",
            "oriname",
            "oristatus",
            "tpsys",
            "tpdataid",
            "tpdatanum",
            "tptenantid"
        });
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        // 原因选择按钮
        if (StringUtils.equals(BAR_SELECT_REASON, itemKey) || StringUtils.equals(BAR_SELECTED_REASON, itemKey)) {
            // 排除已选择的信息
            DynamicObjectCollection dynamicObjects = getModel().getEntryEntity(KEY_SELECTED_REASON);
            if (Objects.isNull(dynamicObjects)) {
                return;
            }
            // Ids already in the entry go into a not-in filter, so the picker does not offer a
            // reason twice.
            List<Long> excludeParam = ExtractParamToListUtil.extractParamToList(dynamicObjects, FIELD_REASON_NUMBER);
            QFilter qFilter = new QFilter("id", "not in", excludeParam)
                // 仅显示启用的
                .and(new QFilter("enable", "=", "1")
                // 组必须为招聘状态
                .and(new QFilter(FIELD_GROUP_ID, "=", TSRBDPreDataEnum.RECRUIT_STATUS_GROUP_ID.getId())));

            // F7多选
            int f7Style = 2;
            ListShowParameter showParameter = ShowFormHelper.createShowListForm("tsrbd_recrursn", true, f7Style);
            showParameter.getListFilterParameter().setFilter(qFilter);
            // 弹窗名称
            showParameter.setCaption(ResManager.loadKDString("请选择原因", "RecruitStatusNewBillEdit_0", "tsc-tsrbd-formplugin"));
            // The callback id routes the picker's return to closedCallBack, which appends the
            // chosen rows.
            showParameter.setCloseCallBack(new CloseCallBack(this, BAR_SELECT_REASON));
            getView().showForm(showParameter);
        }
    }


}
