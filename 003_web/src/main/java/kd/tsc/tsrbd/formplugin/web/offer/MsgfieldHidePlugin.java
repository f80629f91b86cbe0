/*
 * Hides the tree list's root node twice, on the tree model when the tree is initialized and on the
 * "treeview" control before binding. It also hides the tree button panel and the "iscontainlower"
 * element.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import java.util.EventObject;

import kd.bos.form.control.TreeView;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.tsc.tsrbd.formplugin.web.utils.PageElementUtils;

public class MsgfieldHidePlugin extends AbstractTreeListPlugin {

    @Override
    public void initializeTree(EventObject evt) {
        super.initializeTree(evt);
        this.getTreeModel().setRootVisable(false);
    }

    @Override
    public void beforeBindData(EventObject evt) {
        super.beforeBindData(evt);
        TreeView treeview = getControl("treeview");
        treeview.setRootVisible(false);
        PageElementUtils.hideElements(new String[]{"flexpanel_treebtn", "iscontainlower"}, this.getView());
    }
}
