/*
 * Hides the new, edit and delete buttons and the iscontainlower control on the field library list,
 * and routes a hyperlink click to the tsrbd_mtdfield form. afterBindData passes those four keys to
 * hideElements, which sends the same vi=false metadata to each one. The hyperlink handler builds a
 * modal parameter with createBaseFormShowParameter, uses the row name as the caption and the row's
 * primary key as the record, then cancels the default hyperlink action.
 */
package kd.tsc.tsrbd.formplugin.web.formconfig;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.base.BaseShowParameter;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能：字段库列表
 * @ClassName FieldLibraryList
 */
public class FieldLibraryList extends HRDataBaseList {


    @Override
    public void afterBindData(EventObject event) {
        String[] buttonNames = new String[]{"btnnew", "btnedit", "btndel", "iscontainlower"};
        hideElements(buttonNames, this.getView());
    }

    /**
     * 函数：隐藏按钮
     * @param buttonNames
     * @param view
     */
    public static void hideElements(String[] buttonNames, IFormView view) {
        Map<String, Object> control = Maps.newHashMapWithExpectedSize(1);
        // One map serves every control, since each control gets the same property value.
        control.put("vi", Boolean.FALSE);
        Stream.of(buttonNames).forEach((buttonName) -> {
            view.updateControlMetadata(buttonName, control);
        });
    }
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // No target key and no custom parameters are given, and the status is left at the
        // BaseShowParameter default.
        BaseShowParameter showParameter = createBaseFormShowParameter("tsrbd_mtdfield",
                null, ShowType.Modal,null);
        ListSelectedRow selectedRow = ((BillListHyperLinkClickEvent)args.getHyperLinkClickEvent()).getCurrentRow();
        showParameter.setCaption(selectedRow.getName());
        showParameter.setPkId(selectedRow.getPrimaryKeyValue());
        getView().showForm(showParameter);
        args.setCancel(true);
    }

    /**
     * 函数：单据展示参数
     * @param formId
     * @param target
     * @param showType
     * @param params
     * @return
     */
    public static BaseShowParameter createBaseFormShowParameter(String formId, String target, ShowType showType, Map<String,Object> params) {
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(showType);
        // A null or blank target leaves the open style's target key unset.
        if (StringUtils.isNotBlank(target)){
            showParameter.getOpenStyle().setTargetKey(target);
        }
        // Each map entry becomes a custom parameter under the same key. A null or empty map adds
        // none.
        if (params != null && params.size() > 0){
            params.forEach(showParameter::setCustomParam);
        }
        return showParameter;
    }
}
