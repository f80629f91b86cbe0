/*
 * Embeds the list form tsirm_intvevlir inside the innerrecruittab container of this list page.
 * beforeBindData does it once as the page loads, and tabSelected does it again each time that tab
 * is chosen. Both go through showResumeFilterListPage, which forwards this page's own custom
 * parameters so the embedded list receives whatever the opener passed in.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import java.util.EventObject;
import java.util.Map;

import kd.bos.form.ShowType;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class InterevlListEdit extends HRDataBaseList implements TabSelectListener {
    private static final String INNERRECRUIT_TAB = "innerrecruittab";
    // 内部招聘子页面
    private static final String INNER_PAGE_INTEREVLLIST = "tsirm_intvevlir";

    @Override
    public void tabSelected(TabSelectEvent tabSelectEvent) {
        String tabKey = tabSelectEvent.getTabKey();
        // Other tab keys are ignored, so switching to them leaves the embedded list untouched.
        if (INNERRECRUIT_TAB.equals(tabKey)) {
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            showResumeFilterListPage(INNER_PAGE_INTEREVLLIST, INNERRECRUIT_TAB, customParams);
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        showResumeFilterListPage(INNER_PAGE_INTEREVLLIST, INNERRECRUIT_TAB, customParams);
    }

    /**
     *  内部招聘子页面定制
     * @param formId 页面ID
     * @param targetKey   选项卡ID
     * @param params   参数
     *
     */
    private void showResumeFilterListPage(String formId, String targetKey, Map<String, Object> params) {
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setBillFormId(formId);
        listShowParameter.getOpenStyle().setTargetKey(targetKey);
        // Filters given to this page by whoever opened it also reach the embedded list through
        // this map.
        listShowParameter.setCustomParams(params);
        listShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        getView().showForm(listShowParameter);
    }
}
