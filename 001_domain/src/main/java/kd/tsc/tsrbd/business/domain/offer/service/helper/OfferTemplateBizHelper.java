/*
 * Backs the offer template page: it inserts placeholder text into the rich text editor, shows
 * chosen fields as clickable labels while keeping them in the page cache, checks required fields,
 * and keeps country and administrative division consistent. savePageCache and deletePageCache
 * share the cache entry CACHE_CHOICE_FIELD, which holds the field key to name map as JSON. Because
 * savePageCache overwrites that entry, deletePageCache has to run before a new set of labels is
 * added, or the earlier labels can no longer be found. judgeRequire and judgeRequireMessage both
 * go through emptyFields and caption, so the tips and the message name the same fields.
 */
package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FieldTip;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.container.Container;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.fieldtip.DeleteRule;
import kd.bos.metadata.form.control.LabelAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.OfferTemplateConstants;

/**
 * Offer模板页面业务帮助类
 */
public class OfferTemplateBizHelper {

    /**
     * 在富文本编辑器光标处插入文本
     *
     * @param view 页面
     * @param text 插入的文本，如字段占位符 {姓名}
     */
    public void dynamicInsertText(IFormView view, String text) {
        IClientViewProxy proxy = view.getService(IClientViewProxy.class);
        // The call is only sent to the editor control on the client; nothing in the data model is
        // set here.
        proxy.invokeControlMethod(OfferTemplateConstants.RICH_TEXT_EDITOR, "insertText", text);
    }

    /**
     * 删除页面缓存中记录的已选字段控件
     *
     * @param container 字段容器
     * @param pageCache 页面缓存
     */
    public void deletePageCache(Container container, IPageCache pageCache) {
        String cached = pageCache.get(OfferTemplateConstants.CACHE_CHOICE_FIELD);
        // With no cached entry there are no labels to remove, so the container is left as it is.
        if (HRStringUtils.isEmpty(cached)) {
            return;
        }
        // The cached keys are the label keys that savePageCache gave each control, e.g.
        // {"candidatename":"姓名"} removes the control candidatename.
        container.deleteControls(JSON.parseObject(cached).keySet().toArray(new String[0]));
        // The entry is removed after the controls are deleted, so a second call finds nothing and
        // deletes nothing again.
        pageCache.remove(OfferTemplateConstants.CACHE_CHOICE_FIELD);
    }

    /**
     * 把已选字段作为可点击标签加入字段容器并记录到页面缓存
     *
     * @param pageCache 页面缓存
     * @param fields 字段key与名称
     * @param container 字段容器
     */
    public void savePageCache(IPageCache pageCache, Map<String, String> fields, Container container) {
        List<Map<String, Object>> labels = new ArrayList<>(fields.size());
        fields.forEach((key, name) -> {
            LabelAp label = new LabelAp();
            // The field key doubles as the control key, which is what deletePageCache reads back
            // from the cache to find the label.
            label.setKey(key);
            label.setName(new LocaleString(name));
            label.setClickable(true);
            labels.add(label.createControl());
        });
        container.addControls(labels);
        // The whole map replaces the cache entry, so only the fields of the latest call are
        // remembered.
        pageCache.put(OfferTemplateConstants.CACHE_CHOICE_FIELD, JSON.toJSONString(fields));
    }

    /**
     * @return the fields a template must have before it is saved (a new list each call)
     */
    public static List<String> getJudgeRequire() {
        return new ArrayList<>(Arrays.asList("number", "name"));
    }

    /**
     * @return a tip at each of the fields that is empty, removed once the field changes
     */
    public static List<FieldTip> judgeRequire(DynamicObject dataEntity, List<String> fields) {
        List<FieldTip> tips = new ArrayList<>();
        for (String field : emptyFields(dataEntity, fields)) {
            FieldTip tip = new FieldTip(FieldTip.FieldTipsLevel.Error, FieldTip.FieldTipsTypes.others, field,
                caption(dataEntity, field) + ResManager.loadKDString("不能为空", "OfferTemplateBizHelper_0",
                    "tsc-tsrbd-business"));
            // The rule names only this field, so editing one field clears only its own tip and the
            // others stay.
            DeleteRule rule = new DeleteRule();
            rule.setAction("isChange");
            rule.setFields(List.of(field));
            tip.setDeleteRule(rule);
            tips.add(tip);
        }
        return tips;
    }

    /**
     * @return the captions of the empty fields joined with "、", empty when none is empty
     */
    public static String judgeRequireMessage(DynamicObject dataEntity, List<String> fields) {
        // Two empty fields with captions A and B give "A、B"; with no empty field the result is "".
        return emptyFields(dataEntity, fields).stream().map(field -> caption(dataEntity, field))
            .collect(Collectors.joining("、"));
    }

    /** Fields with no value: not a property of the entity, null or blank text. */
    private static List<String> emptyFields(DynamicObject dataEntity, List<String> fields) {
        return fields.stream().filter(field -> {
            IDataEntityProperty property = dataEntity.getDataEntityType().getProperty(field);
            // A name that is not a property of the entity counts as empty, so a misspelt field
            // always gets a tip.
            return property == null || property.isEmpty(dataEntity);
        }).collect(Collectors.toList());
    }

    private static String caption(DynamicObject dataEntity, String field) {
        IDataEntityProperty property = dataEntity.getDataEntityType().getProperty(field);
        // Without a property there is no display name, so the raw field key is shown instead.
        return property == null ? field : property.getDisplayName().getLocaleValue();
    }

    /**
     * 选择行政区划后带出其国家
     */
    public void adminDivisionSelect(IDataModel model) {
        DynamicObject division = (DynamicObject) model.getValue(OfferTemplateConstants.FIELD_ADMIN_DIVISION);
        // Clearing the division leaves the country as it was.
        if (division != null) {
            model.setValue(OfferTemplateConstants.FIELD_COUNTRY, division.get(OfferTemplateConstants.FIELD_COUNTRY));
        }
    }

    /**
     * 选择国家后清空不属于该国家的行政区划
     */
    public void countrySelect(AfterF7SelectEvent event, IDataModel model) {
        DynamicObject division = (DynamicObject) model.getValue(OfferTemplateConstants.FIELD_ADMIN_DIVISION);
        // Only the first selected row is read, and its key is compared as a long after going
        // through String.valueOf.
        Object countryId = event.getListSelectedRowCollection().get(0).getPrimaryKeyValue();
        // With country 100 chosen and a division whose country.id is 200, the division is cleared;
        // a matching or empty division is kept.
        if (division != null && Long.parseLong(String.valueOf(countryId)) != division.getLong("country.id")) {
            model.setValue(OfferTemplateConstants.FIELD_ADMIN_DIVISION, null);
        }
    }

    /**
     * 批量清空字段值
     */
    public void batchSetElementNull(IDataModel model, String[] fields) {
        for (String field : fields) {
            model.setValue(field, null);
        }
    }
}
