// Stand-in for the host platform: the tree model of a tree list. Its root comes with the page
// (id "root"); the children of a node are the records of the tree's group entity (form metadata
// "treeGroup") that meet the tree filters and whose "parent" is that node (no parent: under the
// root), with the nodes below them; without a group entity a node keeps the children it has.
// The list filter of the current node is what the page's buildTreeListFilter makes of it.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class TreeListModel implements ITreeModel {

    public static final String ROOT_ID = "root";
    private final TreeListView view;
    private final String groupEntity;
    private final String groupProp;
    private TreeNode root;
    private Object currentNodeId;
    private boolean rootVisible = true;
    private List<QFilter> treeFilter;

    TreeListModel(TreeListView view, String groupEntity, String groupProp, List<QFilter> treeFilter) {
        this.view = view;
        this.groupEntity = groupEntity;
        this.groupProp = groupProp;
        this.treeFilter = new ArrayList<>(treeFilter);
        this.root = new TreeNode("", ROOT_ID, "");
        root.setIsOpened(true);
        this.currentNodeId = ROOT_ID;
    }

    @Override
    public TreeNode getRoot() {
        return root;
    }

    @Override
    public void setRoot(TreeNode root) {
        this.root = root;
    }

    @Override
    public Object getCurrentNodeId() {
        return currentNodeId;
    }

    @Override
    public void setCurrentNodeId(Object nodeId) {
        this.currentNodeId = nodeId;
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    @Override
    public void setRootVisable(boolean visible) {
        this.rootVisible = visible;
    }

    public List<QFilter> getTreeFilter() {
        return treeFilter;
    }

    public void setTreeFilter(List<QFilter> treeFilter) {
        this.treeFilter = treeFilter;
    }

    @Override
    public String getGroupProp() {
        return groupProp;
    }

    @Override
    public QFilter getListFilter() {
        return view.buildListFilter(currentNodeId);
    }

    /**
     * Reloads the children of a node from the tree's data (under the tree filters) and returns
     * them (with the nodes below them).
     */
    public List<TreeNode> refreshNode(Object nodeId) {
        String id = String.valueOf(nodeId);
        TreeNode node = root.getTreeNode(id, Integer.MAX_VALUE);
        if (groupEntity == null) {
            return node == null || node.getChildren() == null ? new ArrayList<>() : node.getChildren();
        }
        List<TreeNode> children = children(id,
            DataStore.find(groupEntity, treeFilter.toArray(new QFilter[0]), "number"));
        if (node != null) {
            node.setChildren(children);
        }
        return children;
    }

    private List<TreeNode> children(String id, List<DynamicObject> groups) {
        List<TreeNode> children = new ArrayList<>();
        for (DynamicObject group : groups) {
            Object parent = group.get("parent");
            Object parentId = parent instanceof DynamicObject ? ((DynamicObject) parent).getPkValue() : parent;
            boolean underRoot = DynamicObject.toLong(parentId) == 0L;
            if (id.equals(root.getId()) ? underRoot : !underRoot && Objects.equals(String.valueOf(parentId), id)) {
                TreeNode child = new TreeNode(id, String.valueOf(group.getPkValue()), group.getString("name"));
                child.setLongNumber(group.getString("longnumber"));
                List<TreeNode> below = children(child.getId(), groups);
                child.setChildren(below.isEmpty() ? null : below);
                children.add(child);
            }
        }
        return children;
    }
}
