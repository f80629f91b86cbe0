/*
 * Drives a tree-plus-list page of rule-engine rules. setFilter limits the rows to rules whose
 * creating unit is among the org ids RuleBizHelper returns for the current user.
 * buildTreeListFilter limits tree nodes to the business apps from RuleConfigHelper. A custom data
 * provider trims each row's policy name for display. beforeDoOperation refuses "new" while the
 * tree root is selected, so a new rule is always started under a specific scene node.
 */
package kd.tsc.tsrbd.formplugin.web.ruleengine;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ITreeListView;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleBizHelper;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleConfigHelper;

/**
 *  规则引擎规则列表
 *
 */
public class AutomaticRulesList extends AbstractTreeListPlugin {
    public AutomaticRulesList() {
    }

    @Override
    public void setFilter(SetFilterEvent e) {
        // 添加数据权限

        List<QFilter> qFilterList = new ArrayList<>(16);

        List<Long> orgIds = RuleBizHelper.getOrgByUserId();
        QFilter qFilter = new QFilter("createbu.id", QCP.in,orgIds);
        qFilterList.add(qFilter);


        // The list is handed over as the page's custom filters; 16 is only the list's initial
        // capacity.
        e.setCustomQFilters(qFilterList);
    }

    @Override
    public void beforeBindData(EventObject e) {
        // Hides the two panels keyed flexpanelap1 and flexpanel_treebtn before data is bound.
        getView().setVisible(false, new String[] { "flexpanelap1" , "flexpanel_treebtn"});
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        args.setListDataProvider(new ruleListDataProvider());
    }

    /**
     * Wraps the standard provider so that only the displayed policy.name changes; row count and
     * order stay the same.
     */
    static class ruleListDataProvider extends ListDataProvider{

        public ruleListDataProvider() {
        }

        @Override
        public DynamicObjectCollection getData(int start, int limit) {
            DynamicObjectCollection rows = super.getData(start, limit);
            // An empty page is returned as is, skipping the loop.
            if(rows.isEmpty()){
                return rows;
            }
            for (DynamicObject row: rows){
                String policyName = row.getString("policy.name");
                if(HRStringUtils.isEmpty(policyName)){
                    continue;
                }
                // The -1 limit keeps trailing empty parts, so "a_b_c" shows "c" and "a_b_" shows
                // an empty string. A name without an underscore is kept whole.
                String[] split = policyName.split("_", -1);
                row.set("policy.name",split[split.length -1]);
            }
            return rows;
        }
    }

    @Override
    public void buildTreeListFilter(BuildTreeListFilterEvent evt) {
        ITreeListView treeView = this.getTreeListView();
        if (null != treeView) {
            TreeListModel treeModel = (TreeListModel)treeView.getTreeModel();
            List<QFilter> treeFilter = treeModel.getTreeFilter();
            // Adds the business-app condition to the tree's current filter list and writes the
            // list back before refreshing the node named in the event.
            treeFilter.add(new QFilter("bizappid.id", QCP.in, RuleConfigHelper.getTscBizappId()));
            treeModel.setTreeFilter(treeFilter);
            treeModel.refreshNode(evt.getNodeId());
        }
    }
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        FormOperate formOperate = (FormOperate)args.getSource();
        // Compares the root id with the selected node id; other operations, and new with a
        // non-root node, pass through.
        if ("new".equals(formOperate.getOperateKey()) && getTreeModel().getRoot().getId().equals(getTreeModel().getCurrentNodeId())) {
            getView().showErrorNotification(ResManager.loadKDString("请选择具体场景新增规则。","AutomaticRulesList_1","tsc-tsrbd-formplugin"));
            args.setCancel(true);
        }
    }
    @Override
    public void initializeTree(EventObject event) {
        //设置根节点名称
        getTreeModel().getRoot().setText(ResManager.loadKDString("场景","AutomaticRulesList_2","tsc-tsrbd-formplugin"));
    }




    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        getView();

    }
}
