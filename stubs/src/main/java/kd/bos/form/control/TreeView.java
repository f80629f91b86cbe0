// Stand-in for the host platform: a tree control. It keeps the node the user sees focused and
// whether the root shows; a click on a node calls its node click listeners.
package kd.bos.form.control;

import java.util.List;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;

public class TreeView extends Control {

    private final List<TreeNodeClickListener> treeNodeClickListeners = listeners();
    private TreeNode focusNode;
    private boolean rootVisible = true;

    public void addTreeNodeClickListener(TreeNodeClickListener listener) {
        treeNodeClickListeners.add(listener);
    }

    public void focusNode(TreeNode node) {
        this.focusNode = node;
    }

    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = rootVisible;
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    /** The user clicks the node with this id: it gets the focus. */
    public void treeNodeClick(Object nodeId) {
        TreeNodeEvent event = new TreeNodeEvent(this, nodeId);
        raise(treeNodeClickListeners, listener -> listener.treeNodeClick(event));
    }
}
