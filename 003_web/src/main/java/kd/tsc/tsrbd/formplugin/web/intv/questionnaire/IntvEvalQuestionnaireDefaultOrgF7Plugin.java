/*
 * Plugin for the organization tree list used to pick default business units. Before and after data
 * binding it sets the filter container title to the localized "set default business unit" text and
 * refreshes that control. Before binding it also writes an empty value to the page cache under
 * this page's ".orgF7Title" key. After any operation it only writes a fixed log line.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.filter.FilterContainer;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orgview.orgunit.OrgUnitTreeListPlugin;

/**
 * 组织树型列表控制插件
 *
 */
public class IntvEvalQuestionnaireDefaultOrgF7Plugin extends OrgUnitTreeListPlugin {

    public static final Log log = LogFactory.getLog(IntvEvalQuestionnaireDefaultOrgF7Plugin.class);

    /**
     * 筛选容器
     */
    private static final String FILTER_AP = "filtercontainerap";

    @Override
    public void beforeBindData(EventObject event) {
        this.getPageCache().put(this.getView().getPageId() + ".orgF7Title", "");
        //业务单元多语修改
        FilterContainer filterap = this.getControl(FILTER_AP);
        // Set in both bind events, so the title is applied whichever bind step redraws the
        // container.
        filterap.setTitle(ResManager.getLocaleString("设置默认业务单元", "IntvEvalQuestionnaire_13", "tsc-tsrbd-formplugin"));
        this.getView().updateView(FILTER_AP);
    }

    @Override
    public void afterBindData(EventObject event) {

        //业务单元多语修改 filtercontainerap
        FilterContainer filterap = this.getControl(FILTER_AP);
        filterap.setTitle(ResManager.getLocaleString("设置默认业务单元", "IntvEvalQuestionnaire_13", "tsc-tsrbd-formplugin"));
        this.getView().updateView(FILTER_AP);
    }


    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        log.info("======================");
    }

}
