/*
 * Drives the public label list: it restricts rows to one label category plus a tag object filter,
 * reorders the common filter columns, and replaces the standard delete. During filter setup it
 * also caches, per user in the "tsc" app cache, the org ids offered in the first common filter
 * column, and PublicLabelEdit reads these for its duplicate-name check. Delete loads the selected
 * labels and stores their ids grouped by tag object type in the page cache, then takes one of
 * three paths. A single enabled label gets a tip. Several labels with any enabled get a result
 * dialog while the disabled ones are deleted at once. An all-disabled selection is deleted after
 * confirmation in confirmCallBack.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.CommonFilterColumn;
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
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.label.service.LabelServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;
import kd.tsc.tsrbd.formplugin.web.label.utils.LabelPluginUtils;

public class PublicLabelList extends HRDataBaseList {
    /**
     * Page cache key for the JSON map from tag object type id to selected label ids, written on
     * each delete and read by confirmCallBack.
     */
    private static final String PAGE_CACHE_KEY_TYPE2LABELS = "type2Labels";
    /**
     * Page cache key for the disabled label ids awaiting confirmation; only doDeleteOperation
     * writes it.
     */
    private static final String PAGE_CACHE_KEY_UNENABLED_IDS = "unEnabledIds";
    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";


    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {

        // The added tag object column uses the same "%B%" pattern as the edit form's picker.
        args.addFilterColumn(LabelPluginUtils.getTagObjectCommonFilterColumn("%B%"));
        List<FilterColumn> filterColumns = args.getCommonFilterColumns();
        // swap the second and third common filter columns
        FilterColumn filterColumn1 = filterColumns.get(1);
        FilterColumn filterColumn2 = filterColumns.get(2);
        filterColumns.set(1, filterColumn2);
        filterColumns.set(2, filterColumn1);

        super.filterContainerInit(args);
        // remember the orgs offered in the first filter column for the edit form's name check
        CommonFilterColumn filterColumn = (CommonFilterColumn) filterColumns.get(0);
        List<ComboItem> comboItems = filterColumn.getComboItems();
        Set<String> orgIds = comboItems.stream().map(ComboItem::getValue).collect(Collectors.toSet());
        IHRAppCache appCache = HRAppCache.get("tsc");
        appCache.put("app_key_tsc_tsrbd_public_label_use_orgs" + TSCRequestContext.getUserId(), orgIds);
    }

    @Override
    public void setFilter(SetFilterEvent setFilterEvent) {
        List<QFilter> qFilters = setFilterEvent.getQFilters();
        // Tag object filters derived from the control filters are added first, then every query is
        // limited to labelcategory "B".
        LabelPluginUtils.setTagObjectFilter(qFilters, getControlFilters());
        qFilters.add(new QFilter("labelcategory", "=", "B"));
    }


    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        if (operateKey.equalsIgnoreCase("delete")) {
            // the standard delete is replaced by the handling below
            args.setCancel(true);
            // Primary keys are cast to Long, so the list's keys must be Long values.
            List<Long> ids = new ArrayList<>();
            listSelectedRowCollection.stream().forEach(listSelectedRow -> {
                ids.add((Long) listSelectedRow.getPrimaryKeyValue());
            });

            DynamicObject[] labels = LabelServiceHelper.getInstance().getPublicLabels(ids);

            List<String> enabledNumbers = new ArrayList<>();
            List<Long> unEnabledIds = new ArrayList<>();

            // <objTypeId, labelIds>
            Map<Long, List<Long>> type2Labels = Maps.newHashMapWithExpectedSize(4);

            // Each label adds its id under every tag object type it carries, and an enable value
            // of "1" puts its number in the enabled list, while any other value puts its id in the
            // disabled list. For example, label 10 (types 1 and 2, enabled) and label 11 (type 2,
            // disabled) give {1:[10], 2:[10,11]}, the number of label 10 as enabled, and disabled
            // ids [11].
            for (DynamicObject label : labels) {
                DynamicObjectCollection objTypes = label.getDynamicObjectCollection("tagobjtype");
                for (DynamicObject objType : objTypes) {
                    Long objTypeId = objType.getDynamicObject("fbasedataid").getLong("id");
                    List<Long> labelIds = type2Labels.get(objTypeId);
                    if (null == labelIds) {
                        labelIds = new ArrayList<>();
                        type2Labels.put(objTypeId, labelIds);
                    }
                    labelIds.add(label.getLong("id"));
                }

                if (HRStringUtils.equals(label.getString("enable"), "1")) {
                    enabledNumbers.add(label.getString("number"));
                } else {
                    unEnabledIds.add(label.getLong("id"));
                }
            }


            // JSON serialization turns the Long keys into strings, which confirmCallBack parses
            // back; the map is stored on every delete, even when no confirmation follows.
            getPageCache().put(PAGE_CACHE_KEY_TYPE2LABELS, SerializationUtils.toJsonString(type2Labels));


            // Order matters: a single enabled label is caught first, then any enabled label routes
            // the selection to checkMultiEnable, so doDeleteOperation is reached only when no
            // label is enabled.
            if (checkOneEnable(labels, enabledNumbers)) return;
            if (checkMultiEnable(labels, enabledNumbers, unEnabledIds)) return;

            doDeleteOperation(labels, unEnabledIds);
        }
    }

    private void doDeleteOperation(DynamicObject[] dynamicObjects, List<Long> unEnabledIds) {
        // Proceeds only when every label is disabled, as the earlier checks ensure; the ids are
        // kept in the page cache because the confirmation answer arrives in a later event.
        if (unEnabledIds.size() == dynamicObjects.length) {

            getPageCache().put(PAGE_CACHE_KEY_UNENABLED_IDS, SerializationUtils.toJsonString(unEnabledIds));
            ConfirmCallBackListener confirmCallBackListener = new ConfirmCallBackListener("delete", this);
            String msg = ResManager.loadKDString("\u5220\u9664\u540e\u5c06\u540c\u6b65\u4ece\u6807\u8bb0\u5bf9\u8c61\u79fb\u9664\uff0c\u8bf7\u8c28\u614e\u64cd\u4f5c\uff0c\u786e\u8ba4\u5220\u9664\uff1f", "PublicLabelList_3", TSC_TSRBS_FORMPLUGIN, new Object[0]);
            this.getView().showConfirm(msg, MessageBoxOptions.OKCancel, confirmCallBackListener);
        }
    }

    /**
     * Some selected labels are enabled: shows the failures, deletes the disabled ones.
     */
    private boolean checkMultiEnable(DynamicObject[] dynamicObjects, List<String> enabledNumbers, List<Long> unEnabledIds) {
        // Holds whenever at least one of several labels is enabled. The disabled ones are removed
        // from their tag objects and deleted at once, without confirmation.
        if (unEnabledIds.size() != dynamicObjects.length) {
            // One tip per enabled label number, joined by newlines into the result dialog's error
            // text.
            List<String> tips = new ArrayList<>(enabledNumbers.size());
            for (String enabledNumber : enabledNumbers) {
                String tip = String.format(Locale.ROOT,
                        ResManager.loadKDString("%s\uff1a\u6570\u636e\u5df2\u542f\u7528\uff0c\u8bf7\u5148\u7981\u7528\u540e\u518d\u5220\u9664", "PublicLabelList_0", TSC_TSRBS_FORMPLUGIN, new Object[0]), enabledNumber);
                tips.add(tip);
            }
            FormShowParameter formShowParameter = new FormShowParameter();
            formShowParameter.setFormId("bos_operationresult");
            formShowParameter.setShowTitle(Boolean.FALSE);
            // The title counts are the total selected, successes as total minus enabled, and
            // failures as enabled; with 5 selected and 2 enabled, the arguments are 5, 3 and 2.
            String title = String.format(Locale.ROOT, ResManager.loadKDString("\u5171%s\u6761\u6807\u7b7e\uff0c\u5220\u9664\u6210\u529f%s\u6761\uff0c\u5931\u8d25%s\u6761", "PublicLabelList_1", TSC_TSRBS_FORMPLUGIN, new Object[0]),
                    dynamicObjects.length, dynamicObjects.length - enabledNumbers.size(), enabledNumbers.size());
            formShowParameter.setCustomParam("title", title);
            formShowParameter.setCustomParam("errorMsg", String.join("\n", tips));
            formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
            getView().showForm(formShowParameter);

            // remove the disabled labels from their tag objects before deleting them
            LabelServiceHelper.getInstance().deleteTagsOfLabels(dynamicObjects, unEnabledIds);

            // Disabled labels are deleted here without confirmation, unlike the all-disabled path;
            // when every selected label is enabled, this id list is empty.
            LabelServiceHelper.getInstance().delete("tsrbd_publiclabel", unEnabledIds);
            // Refreshes the list so deleted rows disappear; returning true stops beforeDoOperation
            // before doDeleteOperation.
            getView().invokeOperation("refresh");
            return true;
        }
        return false;
    }

    /**
     * A single selected label that is enabled: only shows a tip.
     */
    private boolean checkOneEnable(DynamicObject[] dynamicObjects, List<String> enabledNumbers) {
        // Matches only a selection of exactly one label that is enabled; nothing is deleted and
        // the standard delete stays cancelled.
        if (enabledNumbers.size() == dynamicObjects.length
                && 1 == dynamicObjects.length) {
            String msg = String.format(Locale.ROOT,
                    ResManager.loadKDString("%s\uff1a\u6570\u636e\u5df2\u542f\u7528\uff0c\u8bf7\u5148\u7981\u7528\u540e\u518d\u5220\u9664", "IndividualLabelList_0", TSC_TSRBS_FORMPLUGIN, new Object[0]), enabledNumbers.get(0));
            getView().showTipNotification(msg);
            return true;
        }
        return false;
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        // Parent handling runs first for every callback; the rest reacts only to the "delete"
        // confirmation answered with Yes.
        super.confirmCallBack(event);
        int result = event.getResult().getValue();
        if (HRStringUtils.equals("delete", event.getCallBackId())
                && result == MessageBoxResult.Yes.getValue()) {
            String tip = ResManager.loadKDString("\u5220\u9664\u6210\u529f", "PublicLabelList_2", TSC_TSRBS_FORMPLUGIN, new Object[0]);
            // The success notice is shown before the deletes below run.
            this.getView().showSuccessNotification(tip);
            // remove the labels from their tag objects before deleting them
            Map<String, List<Long>> type2Labels = SerializationUtils.fromJsonString(getPageCache().get(PAGE_CACHE_KEY_TYPE2LABELS), Map.class);
            for (Map.Entry<String, List<Long>> entry : type2Labels.entrySet()) {
                // Keys come back from JSON as strings and are parsed to type ids, and each id is
                // mapped through LabelObjTypeMapperConstants.tagObjTypeMap for the removal call.
                // On this path every selected label is disabled, so the map covers exactly the ids
                // deleted next.
                Long type = Long.parseLong(entry.getKey());
                LabelServiceHelper.getInstance().deleteTagByLabels(LabelObjTypeMapperConstants.tagObjTypeMap.get(type), entry.getValue());
            }

            // Reads the ids that doDeleteOperation stored just before showing the confirmation.
            List<Long> unEnabledIds = SerializationUtils.fromJsonString(getPageCache().get(PAGE_CACHE_KEY_UNENABLED_IDS), List.class);
            LabelServiceHelper.getInstance().delete("tsrbd_publiclabel", unEnabledIds);

            // Reloads the list after the deletion so the removed rows disappear.
            getView().invokeOperation("refresh");
        }
    }

}
