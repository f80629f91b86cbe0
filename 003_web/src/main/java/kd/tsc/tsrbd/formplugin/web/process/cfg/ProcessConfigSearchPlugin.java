/*
 * Filters the operation or field grid by the search box text. The page-cache entry
 * "listBoxClickItemId" chooses which search runs. Each search reads a JSON list cached for the
 * left list's current row, keeps entries whose name contains the text, and rebuilds the matching
 * right grid from the result.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.form.IPageCache;
import kd.bos.form.control.Search;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * @Description 查询插件，限制搜索框搜索范围
 */
public class ProcessConfigSearchPlugin extends HRDynamicFormBasePlugin implements SearchEnterListener {

  /**
   * Keyed by the cached list item id; "operate" and "field" are the only keys.
   */
  private final Map<String, Consumer<SearchEnterEvent>> SEARCH = Maps.newHashMapWithExpectedSize(16);

  {
    SEARCH.put("operate", (Consumer<SearchEnterEvent>)this::operateSearch);
    SEARCH.put("field", (Consumer<SearchEnterEvent>)this::fieldSearch);
  }

  public ProcessConfigSearchPlugin() {}

  @Override
  public void registerListener(EventObject event) {
    Search search = getControl("searchap");
    search.addEnterListener(this);
  }

  /**
   * 1.获取本页面配置信息的集合 2.从缓存中的取的数据 3.模糊匹配
   *
   * @param event 事件
   */
  @Override
  public void search(SearchEnterEvent event) {
    IPageCache pageCache = getView().getPageCache();
    // The same entry the left-list click plugin writes, "operate" after the main form binds.
    String itemId = pageCache.get("listBoxClickItemId");
    Consumer<SearchEnterEvent> consumer = SEARCH.get(itemId);
    consumer.accept(event);
  }

  /**
   * 动作节点搜索
   * 
   * @param event 事件
   */
  private void operateSearch(SearchEnterEvent event) {
    String text = event.getText();
    IPageCache pageCache = getView().getPageCache();
    int index = getModel().getEntryCurrentRowIndex("entryentity");
    Object pkValue = getModel().getValue("id", index);
    // Cached under "operate" followed directly by the row id, e.g. id 12 gives "operate12"; each
    // element holds an "operate" object with id and name plus an "islistdisplay" flag.
    String cache = pageCache.get("operate" + pkValue);
    List<JSONObject> searchResult = Lists.newArrayListWithCapacity(16);
    List<JSONObject> list = JSONObject.parseObject(cache, List.class);
    // Empty text keeps the whole cached list; otherwise the test is a case-sensitive substring
    // match on the operation name.
    if (HRStringUtils.isNotEmpty(text)) {
      for (JSONObject jsonObject : list) {
        if (jsonObject.getJSONObject("operate").getString("name").contains(text)) {
          searchResult.add(jsonObject);
        }
      }
    } else {
      searchResult = list;
    }
    // 设置右边的数据
    getModel().deleteEntryData("opentryentity");
    // The grid was cleared first, then one row is created per match and filled by position, so row
    // 0 gets the first match, row 1 the second.
    if (!searchResult.isEmpty()) {
      getModel().batchCreateNewEntryRow("opentryentity", searchResult.size());
      int step = 0;
      for (JSONObject jsonObject : searchResult) {
        JSONObject operate = jsonObject.getJSONObject("operate");
        getModel().setValue("operate", operate.get("id"), step);
        getModel().setValue("islistdisplay", jsonObject.get("islistdisplay"), step);
        step++;
      }
    }
  }

  /**
   * 字段搜索
   * 
   * @param event 事件
   */
  private void fieldSearch(SearchEnterEvent event) {
    String text = event.getText();
    IPageCache pageCache = getView().getPageCache();
    int index = getModel().getEntryCurrentRowIndex("entryentity");
    Object pkValue = getModel().getValue("id", index);
    // Same layout as the operation cache, under "field" plus the row id, with a nested "field"
    // object and an "isdisplay" flag.
    String cache = pageCache.get("field" + pkValue);
    // 从页面缓存中取数据
    List<JSONObject> list = JSONObject.parseObject(cache, List.class);
    List<JSONObject> searchResult = Lists.newArrayListWithCapacity(16);
    if (HRStringUtils.isNotEmpty(text)) {
      for (JSONObject jsonObject : list) {
        if (jsonObject.getJSONObject("field").getString("name").contains(text)) {
          searchResult.add(jsonObject);
        }
      }
    } else {
      searchResult = list;
    }
    // 设置右边的数据
    getModel().deleteEntryData("fieldentryentity");
    // Rebuilt the same way as the operation grid; with no match the grid is left empty.
    if (!searchResult.isEmpty()) {
      getModel().batchCreateNewEntryRow("fieldentryentity", searchResult.size());
      int step = 0;
      for (JSONObject jsonObject : searchResult) {
        JSONObject field = jsonObject.getJSONObject("field");
        getModel().setValue("field", field.get("id"), step);
        getModel().setValue("isdisplay", jsonObject.get("isdisplay"), step);
        step++;
      }
    }
  }
}
