// Stand-in for the host platform: a list page with a tree of groups beside its rows (the form
// metadata marks its bill form id "treeList"; "treeGroup" names the group entity of the nodes and
// "treeGroupProp" the list field referring to it, default "group"). Before its data it builds the
// tree: initializeTree, initTreeToolbar, and the root's children (refreshNode) unless a plug-in
// gave them. The list shows the rows of the current node: buildTreeListFilter makes their filter
// (by default the node's group and those below it). A click on a tree node makes it current. A
// new record's edit page gets the current node ("tree_parent_id": {"value": node id}).
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.list.BillList;
import kd.bos.list.ITreeListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.orm.query.QFilter;

public class TreeListView extends ListView implements ITreeListView {

    public static final String TREE_VIEW = "treeview";
    private final TreeListModel treeModel;

    public TreeListView(ListShowParameter parameter, JSONObject metadata) {
        super(parameter, metadata, Map.of(TREE_VIEW, "treeview"));
        String group = this.metadata.getString("treeGroup");
        String prop = this.metadata.getString("treeGroupProp");
        treeModel = new TreeListModel(this, group, group == null ? null : prop == null ? "group" : prop,
            parameter.getTreeFilterParameter().getQFilters());
    }

    @Override
    public TreeListModel getTreeModel() {
        return treeModel;
    }

    @Override
    public TreeView getTreeView() {
        return getControl(TREE_VIEW);
    }

    @Override
    protected void listen() {
        super.listen();
        getTreeView().addTreeNodeClickListener(new TreeNodeClickListener() {
            @Override
            public void treeNodeClick(TreeNodeEvent evt) {
                nodeClicked(evt);
            }
        });
    }

    @Override
    protected void loadData(EventObject event) {
        EventObject treeEvent = new EventObject(this);
        fire(AbstractTreeListPlugin.class, plugin -> plugin.initializeTree(treeEvent));
        fire(AbstractTreeListPlugin.class, plugin -> plugin.initTreeToolbar(treeEvent));
        TreeNode root = treeModel.getRoot();
        if (root.getChildren() == null) {
            refreshNode(root.getId());
        }
        getTreeView().focusNode(currentNode());
        applyNodeFilter();
        super.loadData(event);
    }

    private TreeNode currentNode() {
        return treeModel.getRoot().getTreeNode(String.valueOf(treeModel.getCurrentNodeId()), Integer.MAX_VALUE);
    }

    /** A node was clicked: it becomes current and focused, treeNodeClick runs, the list shows its rows. */
    private void nodeClicked(TreeNodeEvent event) {
        treeModel.setCurrentNodeId(event.getNodeId());
        getTreeView().focusNode(currentNode());
        fire(AbstractTreeListPlugin.class, plugin -> plugin.treeNodeClick(event));
        applyNodeFilter();
        search();
    }

    /** Reloads the children of a node: refreshNode may replace those the tree's data gives (at once). */
    public void refreshNode(Object nodeId) {
        request(() -> refreshed(nodeId));
    }

    private void refreshed(Object nodeId) {
        RefreshNodeEvent event = new RefreshNodeEvent(getTreeView(), nodeId, treeModel.refreshNode(nodeId)) {
            @Override
            public void setChildNodes(List<TreeNode> childNodes) {
                super.setChildNodes(childNodes);
                TreeNode node = treeModel.getRoot().getTreeNode(String.valueOf(nodeId), Integer.MAX_VALUE);
                if (node != null) {
                    node.setChildren(childNodes);
                }
            }
        };
        fire(AbstractTreeListPlugin.class, plugin -> plugin.refreshNode(event));
    }

    /** The edit page of a new or copied record gets the current node unless it is the root ("tree_parent_id"). */
    @Override
    protected void showBill(BillShowParameter bill) {
        if (!treeModel.getRoot().getId().equals(treeModel.getCurrentNodeId())) {
            bill.setCustomParam("tree_parent_id", new JSONObject(Map.of("value", treeModel.getCurrentNodeId())));
        }
        super.showBill(bill);
    }

    @Override
    public void refreshTreeView() {
        refreshNode(treeModel.getRoot().getId());
        applyNodeFilter();
        search();
    }

    @Override
    public void focusRootNode() {
        treeModel.setCurrentNodeId(treeModel.getRoot().getId());
        getTreeView().focusNode(treeModel.getRoot());
        applyNodeFilter();
        search();
    }

    private void applyNodeFilter() {
        this.<BillList>getControl(BILL_LIST).setQueryFilterParameter(
            new FilterParameter(buildTreeFilters(treeModel.getCurrentNodeId())));
    }

    /** The list filter of a node, as one QFilter (null when the node does not limit the rows). */
    QFilter buildListFilter(Object nodeId) {
        QFilter all = null;
        for (QFilter filter : buildTreeFilters(nodeId)) {
            all = all == null ? filter : all.and(filter);
        }
        return all;
    }

    private List<QFilter> buildTreeFilters(Object nodeId) {
        List<QFilter> defaults = new ArrayList<>();
        TreeNode node = treeModel.getRoot().getTreeNode(String.valueOf(nodeId), Integer.MAX_VALUE);
        if (treeModel.getGroupProp() != null && node != null && node != treeModel.getRoot()) {
            List<Long> ids = new ArrayList<>();
            collectIds(node, ids);
            defaults.add(new QFilter(treeModel.getGroupProp() + ".id", "in", ids));
        }
        BuildTreeListFilterEvent event = new BuildTreeListFilterEvent(this, nodeId, defaults);
        fire(AbstractTreeListPlugin.class, plugin -> plugin.buildTreeListFilter(event));
        return event.getQFilters();
    }

    private static void collectIds(TreeNode node, List<Long> ids) {
        ids.add(DynamicObject.toLong(node.getId()));
        if (node.getChildren() != null) {
            node.getChildren().forEach(child -> collectIds(child, ids));
        }
    }
}
