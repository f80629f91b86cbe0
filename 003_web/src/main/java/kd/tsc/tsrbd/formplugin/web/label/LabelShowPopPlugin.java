/*
 * Popup that lists one group of an object's labels, read as JSON from the parent view's page cache
 * under "label_" plus the text_labeltype value. afterCreateNewData splits the cached entries by
 * labelCategory: A entries go to the personal entry, all others to the common entry, and each
 * section header is shown only when it has rows. The two delete buttons remove the current row's
 * label through the service, write the parent's cached list back without it, refresh this popup
 * and set an isDelete flag in this popup's cache. beforeClosed reads that flag to refresh the
 * parent once on close.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;

public class LabelShowPopPlugin extends HRDynamicFormBasePlugin implements RowClickEventListener {
    @Override
    public void registerListener(final EventObject event) {
        //为元素添加点击监听
        this.addClickListeners("deletepersonallabel", "deletecommonlabel");
    }

    @Override
    public void afterCreateNewData(final EventObject evt) {
        super.afterCreateNewData(evt);
        //需要控制展示多少个标签
        String labelStr = this.getModel().getValue("text_labeltype") + "";
        int maxShowLabelNum = "mylabel".equals(labelStr) ? 2 : 3;
        // The parent must have cached the list before opening the popup; e.g. text_labeltype
        // "mylabel" reads the key "label_mylabel".
        String labelListStr = this.getView().getParentView().getPageCache().get("label_" + labelStr);
        List<Map<String, String>> labelBOList = (List<Map<String, String>>) SerializationUtils.fromJsonString(labelListStr, List.class);
        // The personal entry is cleared first so rebuilding the data does not keep earlier rows.
        this.getModel().deleteEntryData("entryentity_morelabel");
        FormShowParameter formShowParameter = this.getView().getParentView().getFormShowParameter();
        Boolean isShowEditBtn = (Boolean) formShowParameter.getCustomParam("isCanEditLabel");
        // Only an explicit false hides the delete buttons; deleteLabel goes further and needs an
        // explicit true, so a missing flag shows the buttons but makes them do nothing.
        if (isShowEditBtn != null && !isShowEditBtn) {
            this.getModel().setValue("ishidedeletelabel", "true");
        }
        // Every cached entry needs a labelCategory, because Collectors.groupingBy throws on a null
        // key.
        Map<String, List<Map<String, String>>> groupMap = labelBOList.stream().collect(Collectors.groupingBy(stringStringMap -> stringStringMap.get("labelCategory")));
        for (Map.Entry<String, List<Map<String, String>>> labelMap : groupMap.entrySet()) {
            if ("A".equals(labelMap.getKey())) {
                List<Map<String, String>> labelMapValue = labelMap.getValue();
                // batchCreateNewEntryRow returns the new row indexes, which are filled in the same
                // order as the group's entries.
                int[] rowIndexes = this.getModel().batchCreateNewEntryRow("entryentity_morelabel", labelMapValue.size());
                for (int index = 0; index < labelMapValue.size(); index++) {
                    this.getModel().setValue("labelid", labelMapValue.get(index).get("id"), rowIndexes[index]);
                    this.getModel().setValue("text_label", labelMapValue.get(index).get("name"), rowIndexes[index]);
                }
            } else {
                List<Map<String, String>> labelMapValue = labelMap.getValue();
                int[] rowIndexes = this.getModel().batchCreateNewEntryRow("entryentity_commonlabel", labelMapValue.size());
                for (int index = 0; index < labelMapValue.size(); index++) {
                    this.getModel().setValue("commonlabelid", labelMapValue.get(index).get("id"), rowIndexes[index]);
                    this.getModel().setValue("text_commonlabel", labelMapValue.get(index).get("name"), rowIndexes[index]);
                }
            }
        }
        DynamicObjectCollection entryentity_morelabel = this.getModel().getEntryEntity("entryentity_morelabel");
        int personalLabelSize = entryentity_morelabel.size();
        this.getView().setVisible(personalLabelSize > 0, "personallabeltag");

        DynamicObjectCollection entryentity_commonlabel = this.getModel().getEntryEntity("entryentity_commonlabel");
        int commonLabelSize = entryentity_commonlabel.size();
        this.getView().setVisible(commonLabelSize > 0, "commonlabeltag");
    }

    @Override
    public void click(final EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        if ("deletepersonallabel".equals(key) || "deletecommonlabel".equals(key)) {
            deleteLabel(key);
        }
    }

    private void deleteLabel(String entryKey) {
        FormShowParameter formShowParameter = this.getView().getParentView().getFormShowParameter();
        Boolean isShowEditBtn = (Boolean) formShowParameter.getCustomParam("isCanEditLabel");
        // A missing or false isCanEditLabel on the parent makes the delete a silent no-op.
        if (null == isShowEditBtn || !isShowEditBtn) {
            return;
        }
        Long labelId = null;
        if ("deletepersonallabel".equals(entryKey)) {
            // The id is read from the model's current row of the relevant entry and parsed from
            // its string form.
            labelId = Long.parseLong(this.getView().getModel().getValue("labelid") + "");
        } else if ("deletecommonlabel".equals(entryKey)) {
            labelId = Long.parseLong(this.getView().getModel().getValue("commonlabelid") + "");
        }
        Long tagObjTypeId = Long.parseLong((String) formShowParameter.getCustomParam("type"));
        // The object id param must already be a Long here.
        Long tagObjId = (Long) formShowParameter.getCustomParam("id");
        LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        // The cache is changed only when the service reports success, so a failed remove leaves
        // the list unchanged.
        Boolean removeSucess = labelTagObjServiceHelper.remove(tagObjTypeId, tagObjId, labelId);
        if (removeSucess) {
            String labelStr = this.getModel().getValue("text_labeltype") + "";
            String labelListStr = this.getView().getParentView().getPageCache().get("label_" + labelStr);
            List<Map<String, Object>> labelBOList = (List<Map<String, Object>>) SerializationUtils.fromJsonString(labelListStr, List.class);
            Iterator<Map<String, Object>> iterator = labelBOList.iterator();
            while (iterator.hasNext()) {
                Map<String, Object> labelMap = iterator.next();
                // Ids are compared as strings so the match does not depend on which numeric type
                // the JSON parser produced; e.g. a parsed 123 and labelId 123 both give "123".
                if (labelMap.get("id").toString().equals(String.valueOf(labelId))) {
                    iterator.remove();
                }
            }
            // The trimmed list goes back to the parent cache so the refresh below and any later
            // popup no longer show the label.
            this.getView().getParentView().getPageCache().put("label_" + labelStr, SerializationUtils.toJsonString(labelBOList));
            this.getView().invokeOperation("refresh");
            // The flag lives in this popup's own cache and is read in beforeClosed.
            this.getPageCache().put("isDelete", "true");
        }
    }

    @Override
    public void closedCallBack(final ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
    }

    @Override
    public void afterBindData(final EventObject evt) {
        super.afterBindData(evt);

    }

    @Override
    public void beforeClosed(final BeforeClosedEvent event) {
        super.beforeClosed(event);
        String isDelete = getPageCache().get("isDelete");
        if (Boolean.parseBoolean(isDelete)) {
            // The parent is refreshed only when at least one delete succeeded, and sendFormAction
            // pushes that refresh to the client.
            this.getView().getParentView().invokeOperation("refresh");
            this.getView().sendFormAction(getView().getParentView());
        }


    }


}
