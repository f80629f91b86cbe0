package kd.tsc.tsrbd.common.utils.unittest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.unittest.AbstractJUnitTestPlugIn;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 单元测试视图快捷方法工具类
 */
public class UnitTestUtil {

    /**
     * Target app for every overload that takes no appId of its own; fixed at construction.
     */
    private final String appId;

    /**
     * Fallback for responses whose pageId sits outside the "p" lists. The lazy group captures up
     * to the next quote, and the leading comma means a pageId that is the first key of an object
     * is not matched.
     */
    private Pattern pattern = Pattern.compile(",\"pageId\":\"(.+?)\"");

    public UnitTestUtil(String appId) {
        this.appId = appId;
    }

    /**
     * 获取 invokeAction操作返回的新视图
     * 默认使用当前定义的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * UnitTestUtil unitTestUtil = new UnitTestUtil("sama");
     * IFormView invokeView = unitTestUtil.getView("contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param contextPrams 界面事件参数
     * @return 操作返回的新界面
     */
    public IFormView getView(String contextPrams, AbstractJUnitTestPlugIn junit) {
        return getView(junit.getView(), contextPrams, junit);
    }

    /**
     * 获取 invokeAction操作返回的新视图
     * 使用当前定义的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * invokeView = unitTestUtil.getView(view,"contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param view         触发操作的视图
     * @param contextPrams 界面事件参数
     * @return 操作返回的新界面
     */
    public IFormView getView(IFormView view, String contextPrams, AbstractJUnitTestPlugIn junit) {
        return getViewByAppId(appId, view, contextPrams, junit);
    }

    /**
     * 获取 invokeAction操作返回的新视图
     * 使用指定的appId获取新视图
     * 调用示例 @TestCase
     * {@code
     * invokeView = unitTestUtil.getViewByAppId("sama",view,"contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param appId        目标app
     * @param view         触发操作的视图
     * @param contextPrams 界面事件参数
     * @return 操作返回的新界面
     */
    private IFormView getViewByAppId(String appId, IFormView view, String contextPrams, AbstractJUnitTestPlugIn junit) {
        // The pageId comes from the remote call, so the data must be loaded before the view for
        // that page is fetched.
        String pageId = getPageIdByAppId(appId, view.getPageId(), contextPrams, junit);
        junit.loadData(pageId);
        IFormView returnView = junit.getView(pageId);
        // Stamps the target app on the returned view so later calls made through it go to the same
        // app.
        returnView.getFormShowParameter().setAppId(appId);
        return returnView;
    }

    /**
     * 用于测试前端触发页面invokeAction操作
     *
     * @param contextPrams 触发参数
     * @return 返回字符串
     */
    public String invokeAction(String contextPrams, AbstractJUnitTestPlugIn junit) {
        return invokeAction(junit.getView(), contextPrams, junit);
    }

    /**
     * 用于测试前端触发页面invokeAction操作和生成卡片invokeAction
     *
     * @param view         当前页面
     * @param contextPrams 触发参数
     * @return 返回字符串
     */
    public String invokeAction(IFormView view, String contextPrams, AbstractJUnitTestPlugIn junit) {
        return invokeActionForAppId(appId, view.getPageId(), contextPrams, junit);
    }

    /**
     * 用于测试前端触发页面invokeAction操作(在当前视图上，请求到指定视图invokeAction)
     *
     * @param appId           目标appId
     * @param currentPageId   当前pageId
     * @param contextPrams    触发参数
     * @return 返回字符串
     */
    public String invokeActionForAppId(String appId, String currentPageId, String contextPrams, AbstractJUnitTestPlugIn junit) {
        // Concatenating with "" turns a null result into the text "null", so checkInfo never
        // receives null.
        return checkInfo("" + DispatchServiceHelper.invokeBOSService(appId, "FormService", "batchInvokeAction", new Object[]{currentPageId, contextPrams}));
    }

    /**
     * 获取invokeAction操作返回的新页面的pageId
     * 默认使用当前定义的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * UnitTestUtil unitTestUtil = new UnitTestUtil("sama");
     * String invokePageId = unitTestUtil.getPageId("contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param contextPrams 界面事件参数
     * @return 操作返回的新页面的pageId
     */
    public String getPageId(String contextPrams, AbstractJUnitTestPlugIn junit) {
        return getPageId(junit.getView(), contextPrams, junit);
    }

    /**
     * 获取invokeAction操作返回的新页面的pageId
     * 使用当前定义的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * invokePageId = unitTestUtil.getPageId(view,"contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param view         触发操作的视图
     * @param contextPrams 界面事件参数
     * @return 操作返回的新页面的pageId
     */
    public String getPageId(IFormView view, String contextPrams, AbstractJUnitTestPlugIn junit) {
        return getPageIdByAppId(appId, view, contextPrams, junit);
    }

    /**
     * 获取invokeAction操作返回的新页面的pageId
     * 使用指定的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * invokePageId = unitTestUtil.getPageIdByAppId("sama",view,"contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param appId        目标appId
     * @param view         触发操作的视图
     * @param contextPrams 界面事件参数
     * @return 操作返回的新页面的pageId
     */
    public String getPageIdByAppId(String appId, IFormView view, String contextPrams, AbstractJUnitTestPlugIn junit) {
        return getPageIdByAppId(appId, view.getPageId(), contextPrams, junit);
    }

    /**
     * 获取invokeAction操作返回的新页面的pageId(在当前视图上，请求到指定视图invokeAction)
     * 使用指定的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * invokePageId = unitTestUtil.getPageIdByAppId("sama","contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param appId           目标appId
     * @param contextPrams    触发参数
     * @return 返回字符串
     */
    public String getPageIdByAppId(String appId, String contextPrams, AbstractJUnitTestPlugIn junit) {
        return getPageIdByAppId(appId, junit.getView().getPageId(), contextPrams, junit);
    }

    /**
     * 获取invokeAction操作返回的新页面的pageId
     * 使用指定的appId获取返回的新视图
     * 调用示例 @TestCase
     * {@code
     * invokePageId = unitTestUtil.getPageIdByAppId("sama",view.getPageId(),"contextPrams1234566",abstractJUnitTestPlugIn);}
     * </p>
     *
     * @param appId           目标appId
     * @param currentPageId   当前pageId
     * @param contextPrams    界面事件参数
     * @return 操作返回的新页面的pageId
     */
    public String getPageIdByAppId(String appId, String currentPageId, String contextPrams, AbstractJUnitTestPlugIn junit) {
        String callBackArg = invokeActionForAppId(appId, currentPageId, contextPrams, junit);
        return getPageIdFromCallBackArg(callBackArg);
    }


    /**
     * 用于执行invokeAction操作, return 生成的新视图pageId
     *
     * @param pageId       来自何处的页面ID
     * @param contextPrams 触发执行参数
     * @return 新视图pageId
     */
    public String execute(String pageId, String contextPrams, AbstractJUnitTestPlugIn junit) {
        // Goes through the test plug-in's local form service, not the dispatch service, so an
        // error reply is not turned into an exception.
        String callBackArg = invokeAction(pageId, contextPrams, junit);
        return getPageIdFromCallBackArg(callBackArg);
    }

    /**
     * 用于执行invokeAction操作,return 前端参数
     * 用于执行单据的选入作，不返回视图情况
     *
     * @param pageId       来自何处的页面ID
     * @param contextPrams 触发执行参数
     * @return 前端返回参数
     */
    public String invokeAction(String pageId, String contextPrams, AbstractJUnitTestPlugIn junit) {
        return junit.getFormService().batchInvokeAction(pageId, contextPrams);
    }

    /**
     * 含错误信息时抛出异常，非错误信息直接返回
     *
     * @param info info
     * @return info
     */
    private String checkInfo(String info) {
        // Matching is case-sensitive, so "Error" does not count. The whole string must match and
        // "." does not cross line breaks, so a reply containing a line break is always returned as
        // is.
        if (Pattern.matches(".*error.*", info)) {
            throw new RuntimeException(info);
        }
        return info;
    }

    /**
     * 用于释放验证同时适用生成视图，和原有视图释放
     *
     * @param pageId 视图pageId
     */
    public void release(String pageId, AbstractJUnitTestPlugIn junit) {
        // Sends a release call with an empty key to the page under this instance's appId.
        invokeActionForAppId(appId, pageId, "[{\"key\":\"\",\"methodName\":\"release\",\"args\":[{}],\"postData\":[]}]", junit);
    }

    /**
     * 释放视图
     */
    public void release(String appId, String pageId, AbstractJUnitTestPlugIn junit) {
        invokeActionForAppId(appId, pageId, "[{\"key\":\"\",\"methodName\":\"release\",\"args\":[{}],\"postData\":[]}]", junit);
    }

    /**
     * 通过 CallBackArg获取生成新视图的pageid
     * 供 invokeAction的结果指定字段结果为null时使用
     *
     * @param callBackArg invokeAction获取返回的json字符串
     */
    public String getPageIdFromCallBackArg(String callBackArg) {
        // Stays empty when neither the structured pass nor the regex finds a pageId.
        String pageId = "";
        // Expects a JSON array of objects, each with a "p" array. An object without "p" makes the
        // inner loop fail on a null list.
        List<Map<Object, ArrayList<Object>>> results = SerializationUtils.fromJsonString(callBackArg, List.class);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<Object> result = results.get(i).get("p");
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j) instanceof Map) {
                    Map<String, String> map = (Map) result.get(j);
                    String pageIdValue = map.get("pageId");
                    // Every later non-null pageId overwrites the earlier one, so the last one in
                    // the reply wins.
                    if (pageIdValue != null) {
                        pageId = pageIdValue;
                    }
                }
            }
        }
        // The regex runs only when the structured pass found nothing, and only its first match is
        // used.
        if (HRStringUtils.isEmpty(pageId)) {
            Matcher matcher = pattern.matcher(callBackArg);
            if (matcher.find()) {
                pageId = matcher.group(1);
            }
        }
        return pageId;

    }

    /**
     * 通过 CallBackArg获取生成新视图的pageid
     * 对于描绘多个pageid的情况，ignorePageIdSet传入不需要描绘的id
     *
     * @param callBackArg invokeAction获取返回的json字符串
     * @param ignorePageIdSet 忽略集合
     */
    public String getCallBackPageIdFromCallBackArg(String callBackArg, Set<String> ignorePageIdSet) {
        String pageId = "";
        List<Map<Object, ArrayList<Object>>> results = SerializationUtils.fromJsonString(callBackArg, List.class);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<Object> result = results.get(i).get("p");
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j) instanceof Map) {
                    Map<String, String> map = (Map) result.get(j);
                    String findPageId = map.get("pageId");
                    // A later pageId that is not ignored replaces an earlier one, so the last one
                    // survives.
                    if (findPageId != null && !isIgnorePageId(findPageId, ignorePageIdSet)) {
                        pageId = findPageId;
                    }
                }
            }
        }
        if (HRStringUtils.isEmpty(pageId)) {
            Matcher matcher = pattern.matcher(callBackArg);
            // Unlike getPageIdFromCallBackArg, this scans every match and keeps the last one that
            // is not ignored.
            while (matcher.find()) {
                String matchedPageId = matcher.group(1);
                boolean ifIgnore = false;
                for (String ignorePageId : ignorePageIdSet) {
                    if (HRStringUtils.equalsIgnoreCase(matchedPageId, ignorePageId)) {
                        ifIgnore = true;
                        break;
                    }
                }
                if (!ifIgnore) {
                    pageId = matchedPageId;
                }
            }
        }
        return pageId;
    }

    /**
     * A linear scan is used instead of Set.contains because the comparison ignores case. An empty
     * set ignores nothing.
     */
    private boolean isIgnorePageId(String findPageId, Set<String> ignorePageIdSet){
        boolean ifIgnore = false;
        for (String ignorePageId : ignorePageIdSet) {
            if (HRStringUtils.equalsIgnoreCase(findPageId, ignorePageId)) {
                ifIgnore = true;
                break;
            }
        }
        return ifIgnore;
    }

}
