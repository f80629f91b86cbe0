/*
 * Builds the first-open guide of the configuration hub and hands it to the client. showGuide adds
 * one item per module panel through addItem, in a fixed order, then sends them all as a single
 * client action together with a flag. Each item carries its step number, localized title and text,
 * an icon, and the panel's key together with a page id derived from it. addItem derives the step
 * from how many items the list already holds, so the list must start empty and the calls must stay
 * in the order the steps should show.
 */
package kd.tsc.tsrbd.business.domain.config.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.common.constants.FuncIsFirstOpenConstants;

/**
 * 业务配置首次打开引导：在各模块面板上依次显示标注框
 */
public class CfgIsFirstOpenHelper {

    private static final String PROJECT = "tsc-tsrbd-business";

    private CfgIsFirstOpenHelper() {
    }

    /**
     * Sends the client the guide items (one per module panel of the page, in step order) to show.
     */
    public static void showGuide(IFormView view) {
        // The order of the five addItem calls below sets the steps 1 to 5; the steps come from
        // list position, not from the resource keys, so the fifth item using the _5 keys is still
        // step 5.
        List<Map<String, Object>> items = new ArrayList<>();
        addItem(items, view, FuncIsFirstOpenConstants.HIRE_FLOW,
            ResManager.loadKDString("招聘流程", FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_0, PROJECT),
            ResManager.loadKDString("配置招聘流程、环节、状态与原因。",
                FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_0_0, PROJECT));
        addItem(items, view, FuncIsFirstOpenConstants.HIRE_POSITION,
            ResManager.loadKDString("招聘职位", FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_1, PROJECT),
            ResManager.loadKDString("配置招聘职位相关参数。",
                FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_1_1, PROJECT));
        addItem(items, view, FuncIsFirstOpenConstants.CHANNEL_ADVERTISING,
            ResManager.loadKDString("渠道广告", FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_2, PROJECT),
            ResManager.loadKDString("配置招聘渠道与广告参数。",
                FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_2_2, PROJECT));
        addItem(items, view, FuncIsFirstOpenConstants.HIRE_PROCESS,
            ResManager.loadKDString("招聘过程", FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_3, PROJECT),
            ResManager.loadKDString("配置面试与Offer。",
                FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_3_3, PROJECT));
        addItem(items, view, FuncIsFirstOpenConstants.BASE_CONFIG,
            ResManager.loadKDString("基础配置", FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_5, PROJECT),
            ResManager.loadKDString("配置邮箱、通信主题等基础数据。",
                FuncIsFirstOpenConstants.FUNC_IS_FIRST_OPEN_HELPER_5_5, PROJECT));
        Map<String, Object> guide = new LinkedHashMap<>();
        // The action name and the flag's key are the same constant, and the items go in the same
        // map as the flag.
        guide.put(FuncIsFirstOpenConstants.SHOW_GUIDE, true);
        guide.put(FuncIsFirstOpenConstants.GUIDE_ITEMS, items);
        view.getService(IClientViewProxy.class).addAction(FuncIsFirstOpenConstants.SHOW_GUIDE, guide);
    }

    private static void addItem(List<Map<String, Object>> items, IFormView view, String key, String title,
        String content) {
        Map<String, Object> item = new LinkedHashMap<>();
        // The step is 1-based and follows the list's current size: on an empty list the first call
        // stores 1, and the fifth call stores 5.
        item.put(FuncIsFirstOpenConstants.STEP, items.size() + 1);
        item.put(FuncIsFirstOpenConstants.TITLE, title);
        item.put(FuncIsFirstOpenConstants.CONTENT, content);
        item.put(FuncIsFirstOpenConstants.ICON_URL_VAR, FuncIsFirstOpenConstants.ICON_URL);
        // the panel's page id, as the configuration menu names it
        item.put(FuncIsFirstOpenConstants.PAGE_ID, view.getPageId() + "_" + key);
        // The bare key is sent as well, beside the page id that prefixes it with the view's own
        // page id.
        item.put(FuncIsFirstOpenConstants.PAGE_K, key);
        items.add(item);
    }
}
