package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.OfferConfigConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.enums.ShowForm;
import kd.tsc.tsrbd.common.enums.ShowList;

/**
 * 业务配置工具类
 *
 * <p>A configuration page keeps its field values as one JSON object in the row of
 * tsrbd_businessconfigdata whose number is the page's form id. The configuration hub opens a list
 * (ShowList) or a form (ShowForm) from the control named after the enum constant in lower case.</p>
 */
public class BizConfigUtils {

    private static final String SHOW_LIST = "showList";

    private static final String SHOW_FORM = "showForm";

    private final HRBaseServiceHelper dataHelper =
        new HRBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_BUSINESSCONFIGDATA);

    private final BizConfigCache bizConfigCache = new BizConfigCache(this);

    /**
     * 缓存入口页面的控件与表单映射
     */
    public static void cacheForms(IFormView view) {
        for (String type : new String[] {SHOW_LIST, SHOW_FORM}) {
            view.getPageCache().put(type, JSON.toJSONString(getShowMap(type, view)));
        }
    }

    /**
     * @return every control of the hub that opens a list or form, mapped to that form id
     */
    public static Map<String, String> getShowMap(IFormView view) {
        Map<String, String> all = new HashMap<>(getShowMap(SHOW_LIST, view));
        all.putAll(getShowMap(SHOW_FORM, view));
        return all;
    }

    /**
     * @param type "showList" or "showForm"
     * @return the hub's controls that open a list (or a form), mapped to its form id
     */
    public static Map<String, String> getShowMap(String type, IFormView view) {
        String cached = view.getPageCache().get(type);
        if (cached != null) {
            return JSON.parseObject(cached, LinkedHashMap.class);
        }
        Map<String, String> showMap = new LinkedHashMap<>();
        if (SHOW_LIST.equals(type)) {
            Arrays.stream(ShowList.values()).forEach(show -> showMap.put(show.name().toLowerCase(), show.formId));
        } else if (SHOW_FORM.equals(type)) {
            Arrays.stream(ShowForm.values()).forEach(show -> showMap.put(show.name().toLowerCase(), show.formId));
        }
        return showMap;
    }

    /**
     * @return the page-cache key that records whether a field is shown ("1") or hidden ("0")
     */
    public static String getVisibleKey(String key) {
        return key + "_visible";
    }

    /**
     * @return whether the form makes the field must-input
     */
    public static boolean isMustInput(IDataEntityProperty property) {
        return property instanceof DynamicProperty && ((DynamicProperty) property).isMustInput();
    }

    /**
     * @return the captions of the shown must-input fields that are empty, joined with "、" (empty when none)
     */
    public static String getMustInputEmptyFields(IFormView view) {
        DynamicObject dataEntity = view.getModel().getDataEntity();
        return fields(view).values().stream()
            .filter(prop -> isShown(view.getPageCache(), prop.getName()) && isMustInput(prop)
                && prop.isEmpty(dataEntity))
            .map(prop -> prop.getDisplayName().getLocaleValue()).collect(Collectors.joining("、"));
    }

    /**
     * @param formId 配置页面表单标识
     * @param data the JSON the page stored
     * @return the stored value of each field of the page, as the page's model takes it
     */
    public static Map<String, Object> getFormData(String formId, String data) {
        Map<String, IDataEntityProperty> fields = EntityMetadataCache.getDataEntityType(formId).getAllFields();
        Map<String, Object> values = new LinkedHashMap<>();
        JSON.parseObject(data).forEach((key, value) -> {
            if (fields.containsKey(key)) {
                // a null value is stored as JSON null or as the text "null"
                values.put(key, "null".equals(value) ? null : value);
            }
        });
        return values;
    }

    /**
     * 把保存的配置数据绑定到页面
     */
    public void bindData(IFormView view) {
        DynamicObject stored = queryData(view.getFormShowParameter().getFormId());
        if (stored != null) {
            getFormData(view.getFormShowParameter().getFormId(), stored.getString(OfferConfigConstants.KEY_DATA))
                .forEach(view.getModel()::setValue);
        }
    }

    /**
     * 清空页面字段值
     */
    public void clearData(IFormView view) {
        IDataModel model = view.getModel();
        model.beginInit();
        fields(view).keySet().forEach(field -> model.setValue(field, null));
        model.endInit();
    }

    /**
     * 保存页面显示字段的值（基础资料存其主键）
     */
    public void save(IFormView view) {
        String formId = view.getFormShowParameter().getFormId();
        DynamicObject dataEntity = view.getModel().getDataEntity();
        JSONObject json = new JSONObject(true);
        fields(view).forEach((key, property) -> {
            if (isShown(view.getPageCache(), key)) {
                json.put(key, storedValue(property.getValue(dataEntity)));
            }
        });
        DynamicObject stored = queryData(formId);
        if (stored == null) {
            stored = dataHelper.generateEmptyDynamicObject();
            stored.set("number", formId);
        }
        stored.set(OfferConfigConstants.KEY_DATA, json.toJSONString());
        dataHelper.saveOne(stored);
        bizConfigCache.remove(formId);
    }

    private static Object storedValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        if (value instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) value).stream()
                .map(row -> row.getDynamicObject("fbasedataid").getPkValue()).collect(Collectors.toList());
        }
        return value;
    }

    private DynamicObject queryData(String formId) {
        return dataHelper.queryOne(OfferConfigConstants.KEY_DATA, new QFilter("number", "=", formId));
    }

    private static Map<String, IDataEntityProperty> fields(IFormView view) {
        return EntityMetadataCache.getDataEntityType(view.getFormShowParameter().getFormId()).getAllFields();
    }

    private static boolean isShown(IPageCache pageCache, String key) {
        return !"0".equals(pageCache.get(getVisibleKey(key)));
    }
}
