// Stand-in for the host platform: a list page with a tree of groups beside its rows: the tree's
// model and control, and the user's tree actions the plug-ins trigger.
package kd.bos.list;

import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.form.control.TreeView;

public interface ITreeListView extends IListView {

    ITreeModel getTreeModel();

    TreeView getTreeView();

    /** Reloads the tree from its root; the list then shows the rows of the current node. */
    void refreshTreeView();

    /** Makes the root the current node; the list then shows its rows. */
    void focusRootNode();
}
