/*
 * Shows a list whose underlying bill form is chosen through a combo field, with the choices passed
 * in by the caller. On new data, the combo is filled from the listtype custom parameter, and an
 * option is selected and cached under charge_listtype. Before binding, the list control and the
 * show parameter are pointed at the selected form id. A change of the combo repeats that step and
 * refreshes the list.
 */
package kd.tsc.tsrbd.formplugin.web.tpl;

import com.google.common.collect.Lists;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.util.CollectionUtils;

/**
 * 按单据类型切换显示的列表选择界面
 *
 */
public class MulitListF7FromPlugin extends AbstractListPlugin {

    private static final String KEY_LISTTYPE = "listtype";

    @Override
    public void afterCreateNewData(EventObject ee) {
        ComboEdit listType = (ComboEdit) this.getControl(KEY_LISTTYPE);
        ListShowParameter formShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        // The map's keys become option values and its values become captions. When the parameter
        // is absent or empty, the combo keeps its designed items and nothing is selected.
        Map<String, String> listTypeMap = (Map<String, String>) formShowParameter.getCustomParam(KEY_LISTTYPE);
        if (!CollectionUtils.isEmpty(listTypeMap)) {
            List<ComboItem> comboItemList = Lists.newArrayListWithExpectedSize(listTypeMap.size());
            for (Map.Entry<String, String> entry : listTypeMap.entrySet()) {
                ComboItem item = new ComboItem();
                item.setValue(entry.getKey());
                item.setCaption(new LocaleString(entry.getValue()));
                comboItemList.add(item);
            }
            listType.setComboItems(comboItemList);
            //未传入选中类型时默认选中第一个选项
            String selectedListType = (String)formShowParameter.getCustomParam("charge_listtype");
            // The default is the first key in the map's iteration order, so it depends on the kind
            // of map the caller passed.
            selectedListType = selectedListType == null ? listTypeMap.keySet().iterator().next() : selectedListType;
            this.getModel().setValue("listtype", selectedListType);
            this.getView().getPageCache().put("charge_listtype",selectedListType);
        }
    }

    @Override
    public void beforeBindData(EventObject ee) {
        ListShowParameter formShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        DynamicObject dataEntity = this.getView().getModel().getDataEntity();
        String listType = dataEntity.getString(KEY_LISTTYPE);
        BillList billList = (BillList) this.getControl("billlistap");
        // The control and the show parameter both take the id, so the list and the form's own
        // parameters agree on which form is shown.
        billList.setBillFormId(listType);
        formShowParameter.setBillFormId(listType);

        this.getView().getPageCache().put("charge_listtype",listType);

        //更改后，需要重新保存自定义参数！需要重新缓存；
        this.getView().cacheFormShowParameter();
    }

    @Override
    public void propertyChanged(PropertyChangedArgs ee) {
        // Only a change of the type field points the list at the chosen type and reloads it; other
        // fields leave it untouched.
        if (KEY_LISTTYPE.equals(ee.getProperty().getName())) {
            BillList billList = (BillList) this.getControl("billlistap");
            // This reuses beforeBindData with a synthetic event to re-point the list. The refresh
            // that follows reloads rows from the newly selected form.
            this.beforeBindData(new EventObject(billList));
            billList.refresh();
        }
    }
}
