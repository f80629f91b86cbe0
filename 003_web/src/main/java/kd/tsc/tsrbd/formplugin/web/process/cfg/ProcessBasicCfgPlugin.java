/*
 * Backs a process configuration form that switches between an operation view and a field view
 * through a listbox, and keeps display flags in page-cache JSON. listboxClick asks
 * ProcessConfigFactory for a config service chosen by the form id and a type service chosen by the
 * clicked item, then lets the config service update the view. propertyChanged changes the search
 * box hint when "operate" or "field" changes, and sends "islistdisplay" and "isdisplay" edits to
 * handlers through PROPERTY_MAP. Those handlers rely on the page cache already holding a JSON list
 * under "operate" or "field" plus the current entryentity row's id.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ListboxItem;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Search;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigTypeService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.factory.ProcessConfigFactory;

public class ProcessBasicCfgPlugin extends HRDynamicFormBasePlugin implements ListboxClickListener {

    /**
     * Maps a property name to the handler for its change. The map is an instance field filled in
     * the constructor because the handlers are bound to this plugin instance.
     */
    private Map<String, Consumer<PropertyChangedArgs>> PROPERTY_MAP = Maps.newHashMapWithExpectedSize(16);

    public ProcessBasicCfgPlugin(){
        this.PROPERTY_MAP.put("islistdisplay",this::operateProperty);
        this.PROPERTY_MAP.put("isdisplay",this::fieldProperty);
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        Listbox box = (Listbox) this.getView().getControl("listboxap");
        box.addListboxClickListener(this);
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Listbox box = (Listbox) this.getView().getControl("listboxap");
        // The item ids "operate" and "field" are the keys listboxClick passes to
        // ProcessConfigFactory.getTypeService.
        ListboxItem opBoxItem = new ListboxItem("operate", ResManager.loadKDString("操作配置", "ProcessBasicCfgPlugin_1", "tsc-tsrbd-formplugin"));
        ListboxItem fieldBoxItem = new ListboxItem("field",ResManager.loadKDString("字段配置", "ProcessBasicCfgPlugin_2", "tsc-tsrbd-formplugin"));
        List<ListboxItem> itemList = Lists.newArrayList(opBoxItem, fieldBoxItem);
        box.addItems(itemList);
        // Starts in the operation view: the operation entry is shown and the field entry hidden,
        // matching the first listbox item.
        this.getView().setVisible(Boolean.TRUE, "opentryentity");
        this.getView().setVisible(Boolean.FALSE, "fieldentryentity");
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        EntryGrid entryGrid = (EntryGrid)this.getControl("entryentity");
        // Selects the first row of "entryentity"; the change handlers later read the primary key
        // from that entry's current row.
        entryGrid.selectRows(0);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        String propertyName = args.getProperty().getName();
        if("operate".equals(propertyName)){
            Map<String, Object> metadata = new HashMap<>(16);
            metadata.put("emptytip",ResManager.loadKDString("请搜索操作名称", "ProcessBasicCfgPlugin_3", "tsc-tsrbd-formplugin"));
            this.getView().updateControlMetadata("searchap",metadata);
        }else if("field".equals(propertyName)){
            Map<String, Object> metadata = new HashMap<>(16);
            metadata.put("emptytip",ResManager.loadKDString("请搜索字段名称", "ProcessBasicCfgPlugin_4", "tsc-tsrbd-formplugin"));
            this.getView().updateControlMetadata("searchap",metadata);
        }else{
            // Properties without a registered handler are ignored.
            Consumer<PropertyChangedArgs> consumer = this.PROPERTY_MAP.get(propertyName);
            if(null!=consumer){
                consumer.accept(args);
            }
        }
    }

    @Override
    public void listboxClick(ListboxEvent listboxEvent) {
        String itemId = listboxEvent.getItemId();
        IFormView view = this.getView();
        String formId = view.getFormShowParameter().getFormId();
        ProcessConfigService configService = ProcessConfigFactory.getConfigService(formId);
        ProcessConfigTypeService typeService = ProcessConfigFactory.getTypeService(itemId);
        configService.setProcessConfigTypeService(typeService);
        configService.listBoxClick(view);
        // Stores the clicked item id in the page cache under "listBoxClickItemId" so it stays
        // available after this event.
        view.getPageCache().put("listBoxClickItemId",itemId);
        Search search = (Search) this.getView().getControl("searchap");
        // Clears the search text after each switch between the two views.
        search.setSearchKey("");

    }

    private void operateProperty(PropertyChangedArgs args) {
        ChangeData[] changeSet = args.getChangeSet();
        // Only the first change is handled. Its row index locates the changed operation row, while
        // the current entryentity row supplies the cache key.
        int rowIndex = changeSet[0].getRowIndex();
        int index = this.getModel().getEntryCurrentRowIndex("entryentity");

        Object pkValue = this.getModel().getValue("id", index);
        IPageCache pageCache = this.getView().getPageCache();

        Object newValue = changeSet[0].getNewValue();
        DynamicObject operate = (DynamicObject) this.getModel().getValue("operate", rowIndex);

        // The cache key is "operate" followed by the row's primary key; for example, id 100 gives
        // "operate100". The value is a JSON list with one object per operation.
        String cache = pageCache.get("operate" + pkValue);

        List<JSONObject> list = (List<JSONObject>) JSONObject.parseObject(cache, List.class);
        // map is used only for its side effect, so the first JSON object whose operate id equals
        // the changed row's operate id gets the new islistdisplay value. When nothing matches, the
        // list is written back unchanged.
        list.stream().filter(json->this.jsonEqDy(json.getJSONObject("operate"),operate)).findFirst().map(json->json.put("islistdisplay",newValue));
        // Writes the edited list back so the change survives to later requests on this page.
        pageCache.put("operate"+pkValue, SerializationUtils.toJsonString(list));

    }

    private void fieldProperty(PropertyChangedArgs args) {
        ChangeData[] changeSet = args.getChangeSet();
        int rowIndex = changeSet[0].getRowIndex();
        int index = this.getModel().getEntryCurrentRowIndex("entryentity");

        Object pkValue = this.getModel().getValue("id", index);
        IPageCache pageCache = this.getView().getPageCache();

        Object newValue = changeSet[0].getNewValue();
        DynamicObject field = (DynamicObject) this.getModel().getValue("field", rowIndex);


        // Mirrors operateProperty, using the key "field" followed by the primary key and the
        // "isdisplay" flag.
        String cache = pageCache.get("field" + pkValue);

        List<JSONObject> list = (List<JSONObject>) JSONObject.parseObject(cache, List.class);
        list.stream().filter(jsonObject -> this.jsonEqDy(jsonObject.getJSONObject("field"),field)).findFirst().map(jsonObject -> jsonObject.put("isdisplay",newValue));
        pageCache.put("field"+pkValue, SerializationUtils.toJsonString(list));
    }


    private boolean jsonEqDy(JSONObject jsonObject,DynamicObject dy){
        // getLong on the JSON object returns a Long that is unboxed for this comparison, so ids
        // are compared by numeric value.
        return jsonObject.getLong("id") == dy.getLong("id");
    }
}
