/*
 * Sends an invokeAction request from a parent view through InvokeUtil and parses the JSON reply
 * into a list of maps. It then searches that list depth-first for a map holding both pageId and
 * parentPageId, and takes that pageId as the child page. getChildView loads that page's data
 * through the test plugin and returns its view. Before descending into a nested list, the search
 * strips its non-map elements, so it edits the parsed reply in place.
 */
package kd.tsc.tsrbd.common.utils.unittest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.unittest.AbstractJUnitTestPlugIn;

public class ViewInfoUtil {

    /**
     * 寻找出invoke的子界面pageId
     *
     * @param paraList invoke返回的参数
     * @return 子pageId
     */
    private static String getChildPageId(List<?> paraList) {
        // An empty string means no child page was found, and callers test it with isEmpty rather
        // than null.
        String childPageId = "";
        List<Map<Object, Object>> results = (List<Map<Object, Object>>) paraList;
        for (Map<Object, Object> result : results) {
            Iterator<Map.Entry<Object, Object>> entries = result.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Object, Object> entry = entries.next();
                Object entryValue = entry.getValue();
                ArrayList<Object> list = null;
                // Only list-valued entries are scanned; any other value is skipped by the continue
                // below.
                if (entryValue instanceof List) {
                    list = (ArrayList) entryValue;
                }
                if (list == null) {
                    continue;
                }
                for (Object obj : list) {
                    if (obj instanceof Map) {
                        Map<String, String> mapStr = (Map) obj;
                        // The first map holding both keys ends the search, so later candidates are
                        // ignored. Example: [{"p":[{"pageId":"A","parentPageId":"B"}]}] yields
                        // "A".
                        if (mapStr.containsKey("pageId") && mapStr.containsKey("parentPageId")) {
                            childPageId = mapStr.get("pageId");
                            return childPageId;
                        }
                        // When this map lacks those keys, each list stored in it is searched
                        // recursively instead.
                        Map<Object, Object> mapObj = (Map) obj;
                        Iterator<Map.Entry<Object, Object>> objs = mapObj.entrySet().iterator();
                        while (objs.hasNext()) {
                            Map.Entry<Object, Object> objEntry = objs.next();
                            Object objValue = objEntry.getValue();
                            if (objValue instanceof List) {
                                // The recursive call treats every element as a Map, so any other
                                // element would fail the cast; removing them first prevents that.
                                rmParamNotMap((List) objValue);
                                // The first nested list that yields a child page ends the search.
                                childPageId = getChildPageId((List) objValue);
                                if (!childPageId.isEmpty()) {
                                    return childPageId;
                                }
                            }
                        }
                    }
                }
            }
        }
        return childPageId;

    }

    /**
     * 此方法为测试工具类
     * invoke返回参数，有时参数中会带有少量的非Map参数，消除其影响
     *
     * @param list 需要移除非Map元素的参数列表
     */
    private static void rmParamNotMap(List<?> list) {
        // Removal goes through the iterator so the list can shrink during traversal without a
        // ConcurrentModificationException.
        Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (!(obj instanceof Map)) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取invoke操作打开的子界面
     *
     * @param params invoke参数
     * @return IFormView
     */
    public static IFormView getChildView(IFormView parentView, String params, AbstractJUnitTestPlugIn junit) {
        String childPageId = getChildPageId(parentView, params, junit);
        // loadData is skipped when no child page id was found.
        if (!childPageId.isEmpty()) {
            junit.loadData(childPageId);
        }
        return junit.getView(childPageId);
    }

    /**
     * 获取pageId
     *
     * @param params invoke参数
     * @return 获取pageId
     */
    public static String getChildPageId(IFormView parentView, String params, AbstractJUnitTestPlugIn junit) {
        String callBack = InvokeUtil.invokeAction(parentView, params, junit);
        // The reply is a JSON array of objects; each object's values are scanned by the private
        // list overload.
        List<Map<Object, ArrayList<Object>>> results = SerializationUtils.fromJsonString(callBack, List.class);
        return getChildPageId(results);
    }
}
