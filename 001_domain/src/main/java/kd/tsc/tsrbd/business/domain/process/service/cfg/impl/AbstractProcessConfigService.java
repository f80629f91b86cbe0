package kd.tsc.tsrbd.business.domain.process.service.cfg.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigTypeService;
import kd.tsc.tsrbd.common.constants.ProcessConfigConstants;

/**
 * 流程配置服务基类
 *
 * <p>What both configuration pages share: the left rows (id = the stage or stage type), the list
 * each row shows per configuration type, cached as JSON ({type: {id, number, name}, flag}) under
 * the type and the row id, and the display flags stored per owner (process and stage, or
 * recruitment type and stage type).</p>
 */
public abstract class AbstractProcessConfigService implements ProcessConfigService {

    protected static final String KEY_ENTRY = ProcessConfigConstants.KEY_ENTRY_ENTITY;

    protected ProcessConfigTypeService typeService = ProcessConfigType.OPERATE;

    @Override
    public void setProcessConfigTypeService(ProcessConfigTypeService typeService) {
        this.typeService = typeService;
    }

    @Override
    public void listBoxClick(IFormView view) {
        for (ProcessConfigType type : ProcessConfigType.values()) {
            view.setVisible(type == typeService, type.getEntryKey());
        }
        IDataModel model = view.getModel();
        Object rowId = model.getValue("id", model.getEntryCurrentRowIndex(KEY_ENTRY));
        List<Object[]> rows = new ArrayList<>();
        for (JSONObject item : cached(view.getPageCache(), typeService, rowId)) {
            rows.add(new Object[] {item.getJSONObject(typeService.getType()).get("id"),
                item.getBooleanValue(typeService.getDisplayField())});
        }
        fill(model, typeService.getEntryKey(), new String[] {typeService.getType(), typeService.getDisplayField()},
            rows);
        view.updateView(typeService.getEntryKey());
    }

    /**
     * Replaces the rows of an entry with the given values, as loading does: no events, no changes.
     */
    protected static void fill(IDataModel model, String entryKey, String[] fields, List<Object[]> rows) {
        model.beginInit();
        model.deleteEntryData(entryKey);
        model.batchCreateNewEntryRow(entryKey, rows.size());
        for (int row = 0; row < rows.size(); row++) {
            for (int field = 0; field < fields.length; field++) {
                model.setValue(fields[field], rows.get(row)[field], row);
            }
        }
        model.endInit();
    }

    private static List<JSONObject> cached(IPageCache pageCache, ProcessConfigTypeService type, Object rowId) {
        String cache = pageCache.get(type.getType() + rowId);
        return cache == null ? new ArrayList<>() : JSON.parseArray(cache, JSONObject.class);
    }

    /**
     * Caches each type's list of a left row, unless the page holds it already: every item of the
     * stage type, with the flag the first owner that stored any flags gave it (else displayed).
     */
    protected static void cacheItems(IPageCache pageCache, Object rowId, long stageTypeId,
        List<Map<String, Object>> owners) {
        for (ProcessConfigType type : ProcessConfigType.values()) {
            if (pageCache.get(type.getType() + rowId) != null) {
                continue;
            }
            Map<Long, Boolean> flags = storedFlags(type, owners);
            List<JSONObject> items = new ArrayList<>();
            for (DynamicObject base : new HRBaseServiceHelper(type.getBaseEntity()).loadDynamicObjectArray(
                new QFilter[] {new QFilter(ProcessConfigConstants.FIELD_RECRUSTGTYP, "=", stageTypeId)}, "number")) {
                JSONObject data = new JSONObject(new LinkedHashMap<>());
                data.put("id", base.getLong("id"));
                data.put("number", base.getString("number"));
                data.put("name", base.getString("name"));
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put(type.getType(), data);
                item.put(type.getDisplayField(), flags.getOrDefault(base.getLong("id"), Boolean.TRUE));
                items.add(item);
            }
            pageCache.put(type.getType() + rowId, JSON.toJSONString(items));
        }
    }

    private static Map<Long, Boolean> storedFlags(ProcessConfigType type, List<Map<String, Object>> owners) {
        Map<Long, Boolean> flags = new HashMap<>();
        for (Map<String, Object> owner : owners) {
            for (DynamicObject result : new HRBaseServiceHelper(type.getResultEntity()).loadDynamicObjectArray(
                filters(owner))) {
                flags.put(result.getLong(type.getType()), result.getBoolean(type.getDisplayField()));
            }
            if (!flags.isEmpty()) {
                break;
            }
        }
        return flags;
    }

    /**
     * Stores each type's cached list of a left row as the owner's flags, in place of those stored.
     */
    protected static void saveItems(IPageCache pageCache, Object rowId, Map<String, Object> owner) {
        for (ProcessConfigType type : ProcessConfigType.values()) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper(type.getResultEntity());
            helper.deleteByFilter(filters(owner));
            for (JSONObject item : cached(pageCache, type, rowId)) {
                DynamicObject result = helper.generateEmptyDynamicObject();
                owner.forEach(result::set);
                result.set(type.getType(), item.getJSONObject(type.getType()).getLong("id"));
                result.set(type.getDisplayField(), item.getBooleanValue(type.getDisplayField()));
                helper.saveOne(result);
            }
        }
    }

    private static QFilter[] filters(Map<String, Object> owner) {
        return owner.entrySet().stream().map(field -> new QFilter(field.getKey(), "=", field.getValue()))
            .toArray(QFilter[]::new);
    }

    /**
     * @return the owner of the template flags of a stage type for a recruitment type
     */
    protected static Map<String, Object> templateOwner(Object recruTypId, Object stageTypeId) {
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put(ProcessConfigConstants.FIELD_RQMTPROC, 0L);
        owner.put(ProcessConfigConstants.RECRUTYP, recruTypId);
        owner.put(ProcessConfigConstants.FIELD_RECRUSTGTYP, stageTypeId);
        return owner;
    }
}
