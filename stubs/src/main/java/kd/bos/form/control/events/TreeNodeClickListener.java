// Stand-in for the host platform: listens to clicks on the nodes of a tree control.
package kd.bos.form.control.events;

public interface TreeNodeClickListener {

    default void treeNodeClick(TreeNodeEvent evt) {
    }
}
