/*
 * Helpers for form pages: building a page id from the request context, showing an error and
 * closing a page, collapsing panels, setting label text and finding the parent view. Each works
 * through the views passed in, and none keeps state.
 */
package kd.tsc.tsrbd.common.utils;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.form.container.Container;
import kd.bos.form.control.Label;
import kd.hr.hbp.common.util.HRStringUtils;

import org.apache.commons.lang3.StringUtils;

public class PageUtils {

    /**
     * 上下文ID只与用户及页面操作相关，而不是弹出表单的对象。
     */
    public static String getPageId(String businessObjId, String appId, String pageNum, String rootPageId) {
        long currUserId = RequestContext.get().getCurrUserId();
        String globalSessionId = RequestContext.get().getGlobalSessionId();
        // The parts are joined with no separator in this order, so user 100, object "bo", session
        // "s", app "a", page "1" and root "r" give "100bosa1r"; a null part becomes the text
        // "null".
        StringBuilder pageId = new StringBuilder(String.valueOf(currUserId));
        pageId.append(businessObjId);
        pageId.append(globalSessionId);
        pageId.append(appId);
        pageId.append(pageNum);
        pageId.append(rootPageId);
        return pageId.toString();
    }

    /**
     * 显示异常信息，关闭弹出框
     *
     * @param mainView 主页面
     * @param currentView  向主页面发送消息的页， 当前页面或弹窗
     * @param closeView  需要被关闭的页面， 当前页或弹窗
     * @param desc 异常信息描述
     */
    public static void showErrorNotificationAndClosePage(IFormView mainView, IFormView currentView, IFormView closeView, String desc) {
        // A blank or whitespace-only desc does nothing, and a null desc throws.
        if (desc.trim().length() > 0) {
            mainView.showErrorNotification(desc);
            //告知界面异常信息
            currentView.sendFormAction(mainView);
            // The close is requested only after the notification has been sent to the main view.
            closeView.close();
            // When the page to close is not the current page, sendFormAction is also called for
            // it; for the same page that call is skipped.
            if (!StringUtils.equals(currentView.getPageId(),closeView.getPageId())){
                currentView.sendFormAction(closeView);
            }
        }
    }

    /**
     * 设置折叠面板的收起和展开
     * @param flexKeyList
     * @param collapsible
     * @param view
     */
    public static void setFlexCollapsible(List<String> flexKeyList, boolean collapsible, IFormView view) {
        for (String flexKey : flexKeyList) {
            Container  flex = view.getControl(flexKey);
            flex.setCollapse(collapsible);
        }
    }

    private PageUtils(){
        // Throwing rather than leaving the body empty also stops creation through reflection.
        throw new IllegalStateException("Utility class");
    }

    /**
     * 通过控件key设置label文本
     *
     * @param formView
     * @param labelKey
     * @param text
     */
    public static void setLabelText(IFormView formView, String labelKey, String text) {
        // An empty key or null text leaves the label untouched, but an empty text is applied and
        // blanks the label; a missing control is ignored.
        if (HRStringUtils.isNotEmpty(labelKey) && text != null) {
            Label label = formView.getControl(labelKey);
            if (label != null) {
                label.setText(text);
            }
        }
    }

    /**
     * 获取父页面
     * 
     * @param currView
     * @return
     */
    public static IFormView getParentView(IFormView currView) {
        if (currView == null) {
            return null;
        }
        // The parent page id from the show parameters is resolved with getViewNoPlugin; a null
        // input gives null.
        String parentPageId = currView.getFormShowParameter().getParentPageId();
        return currView.getViewNoPlugin(parentPageId);
    }
}
