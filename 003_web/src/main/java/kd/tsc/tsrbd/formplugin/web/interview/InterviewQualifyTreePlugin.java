/*
 * Supplies the left-hand tree of the interviewer qualification list. When the root node refreshes,
 * its children become the interview types that occur in at least one qualification row, named from
 * the interview type records. Selecting any node other than the root adds a filter on intvertypeid
 * with that node's id, while the root leaves the list unfiltered. The tree is one level deep, and
 * node ids are the interview type primary keys as strings.
 */
package kd.tsc.tsrbd.formplugin.web.interview;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.sql.ResultSet;
import java.util.EventObject;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;

public class InterviewQualifyTreePlugin extends AbstractTreeListPlugin {

    @Override
    public void refreshNode(RefreshNodeEvent event) {
        super.refreshNode(event);
        // Children are built only for the root; other nodes keep whatever the base class gives
        // them.
        if (HRStringUtils.equals(getTreeModel().getRoot().getId(), event.getNodeId().toString())) {
            event.setChildNodes(initNode());
        }
    }



    private List<TreeNode> initNode() {
        //只展示已有面试官资格数据的面试类型
        DBRoute dbRoute = new DBRoute("tsc");
        // Grouping by type id yields each interview type once, so only types with existing
        // qualifications become nodes.
        String sql = "select fintvertypeid as nodeId from t_tsrbd_intverqualify group by fintvertypeid";
        Set<Long> res = HRDBUtil.query(dbRoute, sql, null, new ResultSetHandler<Set<Long>>() {
            @Override
            public Set<Long> handle(ResultSet rs) throws Exception {
                // The fetch size serves only as a capacity hint; the set still grows as rows are
                // read.
                Set<Long> ids = Sets.newHashSetWithExpectedSize(rs.getFetchSize());
                while (rs.next()) {
                    ids.add(rs.getLong("nodeId"));
                }
                return ids;
            }
        });
        HRBaseServiceHelper helper = ServiceHelperCache.getHrBaseServiceHelper("tsrbd_interviewtype");
        DynamicObject[] dyns = helper.query(new QFilter[]{new QFilter("id", "in", res)});

        // The root is made visible so the user can click it to clear the type filter.
        getTreeModel().setRootVisable(true);
        ITreeModel treeModel = getTreeModel();
        TreeNode root = treeModel.getRoot();
        List<TreeNode> nodeList = Lists.newArrayListWithCapacity(dyns.length);
        for (DynamicObject dyn : dyns) {
            // Every node is parented to the root, and its id is the type's primary key, which
            // buildTreeListFilter later parses back to a long.
            nodeList.add(new TreeNode(root.getId(), dyn.getPkValue().toString(), dyn.getString("name")));
        }
        return nodeList;
    }


    /**
     * 列表初始化树形工具栏
     * @param eventObject the arguments describe the event.
     */
        @Override
        public void initTreeToolbar(EventObject eventObject) {
            super.initTreeToolbar(eventObject);
            // The tree's button panel is hidden, so users cannot add or edit nodes from this list.
            this.getView().setVisible(Boolean.FALSE, new String[]{"flexpanel_treebtn"});
        }

    @Override
    public void buildTreeListFilter(BuildTreeListFilterEvent event) {
        super.buildTreeListFilter(event);
        ITreeModel treeModel = getTreeModel();
        // Only a non-root node narrows the list. For example, selecting node "1001" adds the
        // filter intvertypeid = 1001.
        if (!event.getNodeId().equals(treeModel.getRoot().getId())) {
            event.addQFilter(new QFilter("intvertypeid", "=", Long.parseLong(event.getNodeId().toString())));
        }
    }
}
