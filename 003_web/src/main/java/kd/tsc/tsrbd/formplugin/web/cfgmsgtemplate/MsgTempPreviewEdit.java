/*
 * Opens one preview tab for each entry of tabItems held in the tsc_tsrbd_msgtemplate app cache,
 * and chooses the preview form from the entry's category. The page ids of the opened tabs are
 * stored in the previewPageId cache under a key made from this form's page id. customEvent closes
 * those tabs and drops the stored list. For the slide event it then invokes the refresh operation.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.events.CustomEventArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * 消息模板预览
 */
public class MsgTempPreviewEdit extends HRDynamicFormBasePlugin {
    /**
     * This is the custom event key that leads to a refresh after the child views are closed.
     */
    public static final String SLIDE_MOTION = "afterShowSlideBill";

    @Override
    public void registerListener(EventObject event) {
        this.addClickListeners("buttonap");
    }

    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        // 更新表单数据
        updateTemplateContent();
    }

    public void customEvent(CustomEventArgs args) {
        //关闭子表单
        IAppCache pageIdCache = AppCache.get("previewPageId");
        // Adding this view's page id to the key keeps the tab lists of different preview forms
        // apart.
        String pageIdsKey = "pageIds" + this.getView().getPageId();
        ArrayList list = pageIdCache.get(pageIdsKey, ArrayList.class);
        if (null != list) {
            for (Object obj : list) {
                String pageId = String.valueOf(obj);
                if (null != this.getView().getView(pageId)) {
                    this.getView().getView(pageId).close();
                    // sendFormAction is sent right after close so the closing reaches the client
                    // for each child view.
                    this.getView().sendFormAction(this.getView().getView(pageId));
                }
            }
            // Removing the key means the next updateTemplateContent starts from an empty list.
            pageIdCache.remove(pageIdsKey);
        }

        //判断是否是滑动弹窗,如果是,则刷新窗口填充数据
        if (SLIDE_MOTION.equals(args.getKey())) {
            this.getView().invokeOperation("refresh");
        }
    }
    /**
     * 按通知方式打开各预览页签
     */
    private void updateTemplateContent() {
        //已打开的预览页面列表
        IAppCache pageIdCache = AppCache.get("previewPageId");
        String pageIdsKey = "pageIds" + this.getView().getPageId();
        // An existing list is extended, so ids of tabs opened before are kept until customEvent
        // removes them.
        ArrayList list = null == pageIdCache.get(pageIdsKey, ArrayList.class) ? new ArrayList() : pageIdCache.get(pageIdsKey, ArrayList.class);
        //获取消息模板预览数据
        IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
        JSONArray tabItems = iAppCache.get("tabItems", JSONArray.class);
        String pageId = "";
        for (Object tabItem : tabItems) {
            Map<String, Object> map = (Map) tabItem;
            String category = String.valueOf(map.get("category"));
            String tabName = String.valueOf(map.get("tabName"));
            FormShowParameter parameter = new FormShowParameter();
            parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
            parameter.getOpenStyle().setTargetKey("tabap");
            parameter.setCaption(tabName);
            parameter.setCustomParam("category", category);
            parameter.setCustomParam("content", map.get("content"));
            // The category picks the form: "email" opens the email preview, "shortMsg" opens the
            // SMS preview, and any other value opens the mobile app preview.
            if ("email".equals(category)) {
                parameter.setFormId("tsrbd_cfgemailpreview");
            } else if("shortMsg".equals(category)) {
                parameter.setFormId("tsrbd_cfgsmspreview");
            }else {
                parameter.setFormId("tsrbd_cfgmobileapppreview");
            }
            // Only the first tab's page id is kept, so that tab is the one made active at the end.
            if(HRStringUtils.isEmpty(pageId)){
                pageId = parameter.getPageId();
            }
            list.add(parameter.getPageId());
            this.getView().showForm(parameter);
        }
        // The list is written back once, after every tab has been shown.
        pageIdCache.put(pageIdsKey, list);
        Tab tab = this.getControl("tabap");
        tab.activeTab(pageId);
    }
}
