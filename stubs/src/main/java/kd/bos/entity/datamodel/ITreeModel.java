// Stand-in for the host platform: the model of a tree beside a list: its root node, the node the
// user is on, whether the root shows, and the list filter of the current node.
package kd.bos.entity.datamodel;

import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;

public interface ITreeModel {

    TreeNode getRoot();

    void setRoot(TreeNode root);

    Object getCurrentNodeId();

    void setCurrentNodeId(Object nodeId);

    void setRootVisable(boolean visible);

    /** The list filter of the current node (what the list shows when that node is chosen). */
    QFilter getListFilter();

    /** The field of the list entity that refers to the tree's group, or null. */
    String getGroupProp();
}
