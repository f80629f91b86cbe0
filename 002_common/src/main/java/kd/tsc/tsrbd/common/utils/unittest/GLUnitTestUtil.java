/*
 * Drives form actions in a unit-test harness and works out which page an action opened.
 * invokeAction sends batched action JSON to a page through the harness's form service and returns
 * the raw callback string. getPageId and execute parse that callback as a list of maps and read
 * any "pageId" found among the maps in each element's "p" list; if the scan finds nothing, they
 * fall back to a regex. getView then loads that page's data in the harness and returns its view.
 */
package kd.tsc.tsrbd.common.utils.unittest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.unittest.AbstractJUnitTestPlugIn;

public class GLUnitTestUtil {

    /**
     * Fallback matcher for the callback text: captures the value after a comma-prefixed "pageId"
     * key, lazily, so it stops at the first closing quote.
     */
    private static Pattern PATTERN = Pattern.compile(",\"pageId\":\"(.+?)\"");

    public static String getPageId(String params, AbstractJUnitTestPlugIn junit) {
        String pageId = "";
        String callBackArg = invokeAction(params, junit);
        // Each element is expected to hold a list under "p"; only entries of that list that are
        // maps are inspected.
        List<Map<Object, ArrayList<Object>>> results = SerializationUtils.fromJsonString(callBackArg, List.class);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<Object> result = results.get(i).get("p");
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j) instanceof Map) {
                    Map<String, String> map = (Map)result.get(j);
                    String foundPageId = map.get("pageId");
                    if (foundPageId != null) {
                        // No break, so when several maps carry a pageId the last one scanned wins.
                        pageId = foundPageId;
                    }
                }
            }
        }
        // Used when the structured scan found no pageId, for example when it sits outside the "p"
        // maps; the first regex match is taken.
        if (StringUtils.isBlank(pageId)) {
            Matcher matcher = PATTERN.matcher(callBackArg);
            if (matcher.find()) {
                pageId = matcher.group(1);
            }
        }
        return pageId;
    }

    public static String getPageId(IFormView view, String params, AbstractJUnitTestPlugIn junit) {
        return execute(view.getPageId(), params, junit);
    }

    /**
     * Same scan as getPageId, but aimed at an explicit page, and it returns the passed pageId
     * itself when neither the scan nor the regex yields a non-blank id, so callers always get some
     * page id back.
     */
    public static String execute(String pageId, String params, AbstractJUnitTestPlugIn junit) {
        String newPageId = "";
        String callBackArg = invokeAction(pageId, params, junit);
        List<Map<Object, ArrayList<Object>>> results = SerializationUtils.fromJsonString(callBackArg, List.class);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<Object> result = results.get(i).get("p");
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j) instanceof Map) {
                    Map<String, String> map = (Map)result.get(j);
                    String foundPageId = map.get("pageId");
                    if (foundPageId != null) {
                        newPageId = foundPageId;
                    }
                }
            }
        }
        if (StringUtils.isBlank(newPageId)) {
            Matcher matcher = PATTERN.matcher(callBackArg);
            if (matcher.find()) {
                newPageId = matcher.group(1);
            }
        }
        if (newPageId != null && newPageId.trim().length() != 0) {
            return newPageId;
        }
        return pageId;
    }

    public static String invokeAction(String params, AbstractJUnitTestPlugIn junit) {
        // Only this overload refreshes the harness model's cache before posting; the two below
        // send the action as is.
        junit.getModel().updateCache();
        String currentPageId = junit.getView().getPageId();
        return junit.getFormService().batchInvokeAction(currentPageId, params);
    }

    public static String invokeAction(IFormView view, String params, AbstractJUnitTestPlugIn junit) {
        String currentPageId = view.getPageId();
        return invokeAction(currentPageId, params, junit);
    }

    public static String invokeAction(String pageId, String params, AbstractJUnitTestPlugIn junit) {
        return junit.getFormService().batchInvokeAction(pageId, params);
    }

    /**
     * Because execute falls back to the view's own page id, this can reload and return the same
     * page when the action opened nothing new.
     */
    public static IFormView getView(IFormView view, String params, AbstractJUnitTestPlugIn junit) {
        String pageId = getPageId(view, params, junit);
        junit.loadData(pageId);
        return junit.getView(pageId);
    }

    public static IFormView getView(String params, AbstractJUnitTestPlugIn junit) {
        String pageId = getPageId(params, junit);
        junit.loadData(pageId);
        return junit.getView(pageId);
    }

}
