/*
 * Helpers shared by label form plugins for the tag-object field stored under the key tagobjtype.
 * One method builds a multi-select filter column whose options come from querying
 * tsrbd_tagobjtype. Another turns the values chosen in that column back into a QFilter on the
 * caller's list, so the option values (record ids as strings) are what it parses as longs. The
 * rest pre-fill the entity's tag-object collection from a record number and set a form title from
 * the open status.
 */
package kd.tsc.tsrbd.formplugin.web.label.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.validation.constraints.NotNull;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 标签插件工具类
 *
 */
public class LabelPluginUtils {
    /**
     * Throwing here, rather than leaving the constructor empty, makes even a reflective
     * instantiation fail; all members are static.
     */
    private LabelPluginUtils() {
        throw new IllegalStateException("LabelPluginUtils class");
    }
    private static final String CAPTION_TAG_OBJECT = "标记对象";
    private static final String ALGO_KEY = "LabelPluginUtils.getTagObjectCommonFilterColumn#tsrbs_tagobjtype";
    /**
     * Columns read from each tsrbd_tagobjtype row: id becomes the option value and name its
     * caption.
     */
    private static final String SELECT_FIELDS = "id,number,name";

    /**
     * 初始化标记对象字段
     * 
     * @param labelType
     *            标签类型
     * @return 标记对象过滤列
     */
    @NotNull
    public static CommonFilterColumn getTagObjectCommonFilterColumn(String labelType) {
        // 标记对象
        CommonFilterColumn tagObjectColumn = new CommonFilterColumn("tagobjtype");
        // 字段名
        tagObjectColumn.setCaption(new LocaleString(CAPTION_TAG_OBJECT));
        // 支持多选
        tagObjectColumn.setMulti(true);
        List<ComboItem> comboItemList = new ArrayList<>();
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_tagobjtype");
        QFilter qFilter = new QFilter("labeltype", "like", labelType);
        // try-with-resources closes the DataSet once iteration ends, even if reading a row throws.
        try (DataSet dataSet =
                serviceHelper.queryDataSet(ALGO_KEY, SELECT_FIELDS, new QFilter[] {qFilter})) {
            Iterator<Row> iterator = dataSet.iterator();
            while (iterator.hasNext()) {
                Row rs = iterator.next();
                String id = rs.getString("id");
                String name = rs.getString("name");
                ComboItem comboItem = new ComboItem();
                // The id is kept as a string; setTagObjectFilter later parses these strings with
                // Long.valueOf.
                comboItem.setValue(id);
                comboItem.setCaption(new LocaleString(name));
                comboItemList.add(comboItem);
            }
        }
        // 字段类型为下拉
        tagObjectColumn.setComboItems(comboItemList);
        // If no record matches the label type, the column is returned with an empty option list.
        return tagObjectColumn;
    }

    /**
     * 设置标记对象过滤条件
     * 
     * @param qFilters
     *            查询条件
     * @param controlFilters
     *            过滤条件
     */
    public static void setTagObjectFilter(List<QFilter> qFilters, ControlFilters controlFilters) {
        // 标记对象数据
        if (null != controlFilters) {
            // 标记对象过滤条件
            List<Object> tagObjectIdList = controlFilters.getFilter("tagobjtype");
            List<Long> tagObjectIds = new ArrayList<>();
            // Each selected value is cast to String and blank entries are skipped, so ["101", "",
            // "205"] yields [101, 205]; a non-numeric string makes Long.valueOf throw
            // NumberFormatException.
            tagObjectIdList.stream().forEach(tagObject -> {
                String tagObjectId = (String) tagObject;
                if (!HRStringUtils.isEmpty(tagObjectId)) {
                    tagObjectIds.add(Long.valueOf(tagObjectId));
                }
            });
            // The filter is added only when at least one id remains, so an empty selection leaves
            // qFilters unchanged.
            if(tagObjectIds.size()>0){
                qFilters.add(new QFilter("tagobjtype.fbasedataid", "in", tagObjectIds));
            }
        }
    }

    /**
     * 初始化 标记对象默认值
     * 
     * @param dataEntity
     *            实体
     */
    public static void setTagObjDefaultValue(DynamicObject dataEntity, String defaultNumber) {
        // Rows are appended without clearing the collection, so calling this twice adds each
        // matching record twice.
        DynamicObjectCollection tagObj = dataEntity.getDynamicObjectCollection("tagobjtype");
        DynamicObjectType dynamicObjectType = tagObj.getDynamicObjectType();
        // 按编码查询默认标记对象
        DynamicObject[] dataList = BusinessDataServiceHelper.load("tsrbd_tagobjtype", "id",
            new QFilter[] {new QFilter("number", "=", defaultNumber)});
        // Each record whose number equals defaultNumber becomes one row built from the
        // collection's own row type, with the loaded object as fbasedataid; no match leaves the
        // collection unchanged.
        for (DynamicObject data : dataList) {
            DynamicObject dynamicObject = new DynamicObject(dynamicObjectType);
            dynamicObject.set("fbasedataid", data);
            tagObj.add(dynamicObject);
        }
    }

    /**
     * 设置标题
     * 
     * @param title
     *             label控件
     * @param formShowParameter
     *            参数
     * @param model
     *            模型
     */
    public static void setTitle(Label title, FormShowParameter formShowParameter,IDataModel model) {
        // 设置标题
        OperationStatus operationStatus = formShowParameter.getStatus();
        // The three checks are independent; any other status leaves the label text as it was.
        if (OperationStatus.ADDNEW == operationStatus) {
            title.setText(ResManager.loadKDString("新增标签", "PublicLabelEdit_2", "tsc-tsrbs-formplugin"));
        }
        // 编辑
        if (OperationStatus.EDIT == operationStatus) {
            title.setText(ResManager.loadKDString("编辑标签", "PublicLabelEdit_3", "tsc-tsrbs-formplugin"));
        }
        // 查看
        if (OperationStatus.VIEW == operationStatus) {
            // In view mode the title joins the record's number and name with a colon, e.g. number
            // T001 and name Urgent give T001:Urgent.
            String number = model.getValue("number").toString();
            String name = model.getValue("name").toString();
            title.setText(number + ":" + name);
        }
    }

}
