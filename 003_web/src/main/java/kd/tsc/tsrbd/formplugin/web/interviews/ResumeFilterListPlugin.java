/*
 * Embeds the list form tsirm_resumefilterir in the innerrecruittab container of this list page. It
 * does this once in beforeBindData as the page loads and again whenever that tab is selected.
 * showResumeFilterListPage does the embedding and passes this page's own custom parameters on, so
 * values given by the opener reach the embedded list.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import java.util.EventObject;
import java.util.Map;

import kd.bos.form.ShowType;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class ResumeFilterListPlugin extends HRDataBaseList implements TabSelectListener {
    private static final String INNERRECRUIT_TAB = "innerrecruittab";
    private static final String INNER_PAGE_RESUMEFILTERINFO = "tsirm_resumefilterir";

    @Override
    public void tabSelected(TabSelectEvent tabSelectEvent) {
        String tabKey = tabSelectEvent.getTabKey();
        // Only innerrecruittab has a case; selecting any other tab does nothing.
        switch (tabKey){
            case INNERRECRUIT_TAB:
                Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
                showResumeFilterListPage(INNER_PAGE_RESUMEFILTERINFO, INNERRECRUIT_TAB, customParams);
                break;
        }
    }



    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        showResumeFilterListPage(INNER_PAGE_RESUMEFILTERINFO, INNERRECRUIT_TAB, customParams);
    }

    private void showResumeFilterListPage(String formId, String targetKey, Map<String, Object> params) {
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setBillFormId(formId);
        listShowParameter.getOpenStyle().setTargetKey(targetKey);
        // InContainer together with the target key places the list inside the tab control instead
        // of opening a separate page.
        listShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        listShowParameter.setCustomParams(params);
        getView().showForm(listShowParameter);
    }

}
