/*
 * List plugin that shows only the current user's category "A" labels and replaces the standard
 * delete with its own flow. On delete, beforeDoOperation cancels the operation and loads the
 * selected labels. It splits them into enabled numbers and disabled IDs, and caches a map from
 * object type to label IDs. A single enabled label only gets a warning. A selection with any other
 * enabled label deletes the disabled ones at once and shows a result form. A fully disabled
 * selection asks for confirmation, and confirmCallBack then reads both cache entries to remove the
 * tags and the labels.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.FilterColumn;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.label.service.LabelServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;
import kd.tsc.tsrbd.formplugin.web.label.utils.LabelPluginUtils;

/**
 * 标签普通列表
 */
public class IndividualLabelList extends HRDataBaseList {
    /**
     * Page-cache key for the JSON map from tag object type ID to label IDs. It is written on every
     * delete attempt and read in confirmCallBack.
     */
    private static final String PAGE_CACHE_KEY_TYPE2LABELS = "type2Labels";
    /**
     * Page-cache key for the JSON list of disabled label IDs, written only when every selected
     * label is disabled.
     */
    private static final String PAGE_CACHE_KEY_UNENABLED_IDS = "unEnabledIds";
    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        // 增加过滤字段. 注册到公共的过滤条件中
        args.addFilterColumn(LabelPluginUtils.getTagObjectCommonFilterColumn("%B%"));

        List<FilterColumn> filterColumns = args.getCommonFilterColumns();
        //调整过滤排序。
        FilterColumn categoryColumn = filterColumns.get(0);
        FilterColumn labelColumn = filterColumns.get(1);

        // Swapping indexes 0 and 1 puts the second common column first; get(1) needs at least two
        // common columns.
        filterColumns.set(0, labelColumn);
        filterColumns.set(1, categoryColumn);

        super.filterContainerInit(args);
    }

    /**
     * 做数据隔离使用
     * @param e 参数
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        List<QFilter> qFilters = e.getQFilters();
        //上下文标签 调整
        LabelPluginUtils.setTagObjectFilter(qFilters, getControlFilters());

        //过滤自己
        qFilters.add(new QFilter("labelcategory", "=", "A"));
        // Together with the category condition, only category "A" labels whose creator is the
        // current user's ID are listed.
        qFilters.add(new QFilter("creator", "=", Long.valueOf(TSCRequestContext.getUserId())));
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        if (key.equalsIgnoreCase("delete")) {
            // 删除事件取消
            args.setCancel(true);

            // 获取当前标签传入标签id集合数据
            List<Long> labelIdList = new ArrayList<Long>();
            // Each row's primary key is cast to Long, so selected rows must carry Long keys.
            listSelectedRowCollection.stream().forEach(listSelectedRow -> labelIdList.add((Long) listSelectedRow.getPrimaryKeyValue()));

            // 获取指定标签
            DynamicObject[] individualLabels = LabelServiceHelper.getInstance().getIndividualLabels(labelIdList);

            //已启用标签编号
            List<String> validLabelNumber = new ArrayList<>();
            //未启用的标签ID
            List<Long> invalidLabelIds = new ArrayList<>();
            // A label linked to several types appears under each of them; label 7 with types 1 and
            // 2 gives {1:[7], 2:[7]}.
            Map<Long, List<Long>> type2Labels = Maps.newHashMapWithExpectedSize(4);
            for (DynamicObject individualLabel : individualLabels) {
                //批量收集标签对应的上下文类型
                DynamicObjectCollection tagObjTypeDys = individualLabel.getDynamicObjectCollection("tagobjtype");

                //每个标签对应的对象类型
                for (DynamicObject objType : tagObjTypeDys) {
                    //上下文对象类型ID
                    Long objTypeId = objType.getDynamicObject("fbasedataid").getLong("id");
                    // Get-or-create the list for this type, so repeated types add to one list
                    // instead of replacing it.
                    List<Long> labelIds = type2Labels.get(objTypeId);
                    if (null == labelIds) {
                        labelIds = new ArrayList<>();
                        type2Labels.put(objTypeId, labelIds);
                    }
                    labelIds.add(individualLabel.getLong("id"));
                }

                // A label counts as enabled only when its enable value equals "1"; any other value
                // puts its ID among the disabled ones.
                boolean enable = HRStringUtils.equals(individualLabel.getString("enable"), "1");
                if (enable) { // 是否启用
                    validLabelNumber.add(individualLabel.getString("number"));
                } else {
                    invalidLabelIds.add(individualLabel.getLong("id"));
                }
            }

            //缓存对象类型与标签的对应关系。
            getPageCache().put(PAGE_CACHE_KEY_TYPE2LABELS, SerializationUtils.toJsonString(type2Labels));

            // Each handled case returns, so at most one of the three branches acts on a selection.
            if (checkOneEnable(individualLabels, validLabelNumber)) return;

            // 部分标签已启用时，删除未启用的标签并展示失败结果
            if (checkMultiEnable(individualLabels, validLabelNumber, invalidLabelIds)) return;

            // 选中多条无效标签弹出Confirm确认框
            doDeleteOperation(individualLabels, invalidLabelIds);

        }
    }

    /**
     * Acts only when the disabled count equals the selection size, which also holds for an empty
     * selection. It then caches the disabled IDs and shows an OK/Cancel confirm whose callback ID
     * "delete" routes the answer to confirmCallBack.
     */
    private void doDeleteOperation(DynamicObject[] individualLabels, List<Long> invalidLabelIds) {
        if (invalidLabelIds.size() == individualLabels.length) {
            this.getPageCache().put(PAGE_CACHE_KEY_UNENABLED_IDS, SerializationUtils.toJsonString(invalidLabelIds));
            ConfirmCallBackListener confirmCallBackListener = new ConfirmCallBackListener("delete",this);
            String msg = ResManager.loadKDString("删除后将同步从标记对象移除，请谨慎操作，确认删除？","IndividualLabelList_4", TSC_TSRBS_FORMPLUGIN, new Object[0]);
            this.getView().showConfirm(msg, MessageBoxOptions.OKCancel, confirmCallBackListener);
        }
    }

    /**
     * Reached only after checkOneEnable declined, so unequal counts mean at least one enabled
     * label. The enabled labels are reported as failures, and the disabled ones are deleted
     * immediately without any confirmation.
     */
    private boolean checkMultiEnable(DynamicObject[] individualLabels, List<String> validLabelNumber,
        List<Long> invalidLabelIds) {

        if (invalidLabelIds.size() != individualLabels.length) {
            int countTotal = individualLabels.length;
            // Successes are the disabled labels; 5 selected with 2 enabled gives a title with
            // totals 5, 3 and 2.
            int countSuccess = countTotal - validLabelNumber.size();
            int countFailed = validLabelNumber.size();

            List<String> errorMsg = new ArrayList<>(validLabelNumber.size());
            validLabelNumber.forEach(num -> {
                String format = String.format(Locale.ROOT, ResManager.loadKDString("%s：数据已启用，请先禁用后再删除", "IndividualLabelList_0", TSC_TSRBS_FORMPLUGIN, new Object[0]), num);
                errorMsg.add(format);
            });

            FormShowParameter showParameter = new FormShowParameter();
            showParameter.setFormId("bos_operationresult");
            showParameter.setShowTitle(false);
            String title = String.format(Locale.ROOT, ResManager.loadKDString("共%s条标签，删除成功%s条，失败%s条", "IndividualLabelList_1", TSC_TSRBS_FORMPLUGIN, new Object[0]), countTotal, countSuccess, countFailed);
            showParameter.setCustomParam("title", title);
            // Failure lines, one per enabled label number, reach the result form joined by
            // newlines.
            showParameter.setCustomParam("errorMsg", String.join("\n", errorMsg));
            showParameter.getOpenStyle().setShowType(ShowType.Modal);
            this.getView().showForm(showParameter);
            // Tags referring to the disabled labels are removed before the label records, and the
            // list is then refreshed to drop the deleted rows.
            LabelServiceHelper.getInstance().deleteTagsOfLabels(individualLabels, invalidLabelIds);
            LabelServiceHelper.getInstance().delete("tsrbd_individuallabel", invalidLabelIds);
            getView().invokeOperation("refresh");
            return true;
        }
        return false;
    }

    /**
     * Blocks the delete outright only when exactly one label is selected and it is enabled;
     * several enabled labels go on to checkMultiEnable instead.
     */
    private boolean checkOneEnable(DynamicObject[] individualLabels, List<String> validLabelNumber) {
        // 判断整体阻止
        if (validLabelNumber.size() == individualLabels.length && 1 == individualLabels.length) {
            String msg = String.format(Locale.ROOT, ResManager.loadKDString("%s：数据已启用，请先禁用后再删除", "IndividualLabelList_0", TSC_TSRBS_FORMPLUGIN, new Object[0]), validLabelNumber.get(0));
            this.getView().showTipNotification(msg);
            return true;
        }
        return false;
    }


    @Override
    public void confirmCallBack(MessageBoxClosedEvent e) {
        super.confirmCallBack(e);
        int result = e.getResult().getValue();

        // Only a Yes result for the "delete" callback continues; any other answer leaves the
        // labels and the cached data untouched.
        if (HRStringUtils.equals("delete", e.getCallBackId()) && result == MessageBoxResult.Yes.getValue()) {
            String tip = ResManager.loadKDString("删除成功", "IndividualLabelList_2", TSC_TSRBS_FORMPLUGIN, new Object[0]);
            this.getView().showSuccessNotification(tip);

            // 循环处理业务标签数据
            Map<String, List<Long>> type2Labels = (Map<String, List<Long>>) SerializationUtils.fromJsonString(this.getPageCache().get(PAGE_CACHE_KEY_TYPE2LABELS), Map.class);

            for (Map.Entry<String, List<Long>> entry : type2Labels.entrySet()) {
                Long type = Long.parseLong(entry.getKey());
                // Each type ID is looked up in tagObjTypeMap to get the value deleteTagByLabels
                // takes, and the tags of that type's labels are removed.
                LabelServiceHelper.getInstance().deleteTagByLabels(LabelObjTypeMapperConstants.tagObjTypeMap.get(type), entry.getValue());
            }

            // 删除个人自定义标签数据
            List<Long> invalidLabelIds = (List<Long>) SerializationUtils.fromJsonString(this.getPageCache().get(PAGE_CACHE_KEY_UNENABLED_IDS), List.class);
            LabelServiceHelper.getInstance().delete("tsrbd_individuallabel", invalidLabelIds);
            this.getView().invokeOperation("refresh");
        }
    }
}
