/*
 * Checks the major subcategory tree list and its edit pages. Categories appear as tree nodes only
 * while enabled and are ordered by number. Clicking a node filters the list to its subcategories.
 * Saving an edit page rebuilds the tree but keeps the current node. Preset subcategories open
 * read-only, and refreshing an unknown or newly disabled node falls back to the root with every
 * row shown.
 */
package kd.tsc.tsrbd.formplugin.web.basedata.college.major;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;

class MajorCategoryTest {
    private DynamicObject science;
    private DynamicObject law;

    /**
     * Categories are saved out of number order, and Philosophy is disabled so it must never become
     * a node.
     */
    @BeforeEach
    void categories() {
        DataStore.clear();
        law = saved("tsrbd_majorcategory", "number", "03", "name", "Law", "enable", "1");
        science = saved("tsrbd_majorcategory", "number", "07", "name", "Science", "enable", "1");
        saved("tsrbd_majorcategory", "number", "01", "name", "Philosophy", "enable", "0");
    }

    /**
     * Texts of the root's direct children only.
     */
    private static List<String> nodes(TreeListView list) {
        return list.getTreeModel().getRoot().getChildren().stream().map(TreeNode::getText).collect(Collectors.toList());
    }

    /**
     * Double-clicks the row and returns the edit page it opened.
     */
    private IFormView opened(TreeListView list, Object pk) {
        FormHost.rowDoubleClick(list, pk);
        return FormHost.shownForm(list);
    }

    @Test
    void browseCategoriesAndEditSubcategories() {
        Object math = saved("tsrbd_majorsubcategory", "name", "Maths", "majorcategory", science).getPkValue();
        Object physics = saved("tsrbd_majorsubcategory", "name", "Physics", "majorcategory", science,
            "issyspreset", true).getPkValue();
        Object laws = saved("tsrbd_majorsubcategory", "name", "Laws", "majorcategory", law).getPkValue();
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_majorsubcategory");
        // Only enabled categories show; with the root selected, all three subcategories are
        // listed.
        assertEquals(List.of("Law", "Science"), nodes(list));
        assertEquals(3, ids(list).size());
        // Neither the new button nor flexpanelap1 is visible on this list.
        assertFalse(FormHost.isVisible(list, "btnnew") || FormHost.isVisible(list, "flexpanelap1"));
        FormHost.treeNodeClick(list, science.getString("id"));
        assertEquals(List.of(math, physics), ids(list));

        IFormView maths = opened(list, math);
        assertEquals(OperationStatus.EDIT, maths.getFormShowParameter().getStatus());
        // A category added while the edit page is open must show up once the save refreshes the
        // tree.
        saved("tsrbd_majorcategory", "number", "05", "name", "Literature", "enable", "1");
        FormHost.itemClick(maths, "tbmain", "btnsave", "save");
        // Literature, numbered "05", lands between "03" and "07".
        assertEquals(List.of("Law", "Literature", "Science"), nodes(list));
        assertEquals(science.getString("id"), list.getTreeModel().getCurrentNodeId());
        IFormView preset = opened(list, physics);
        // The preset row opens in VIEW, its fields refuse edits, and saving it reports an error.
        assertEquals(OperationStatus.VIEW, preset.getFormShowParameter().getStatus());
        assertThrows(IllegalStateException.class, () -> FormHost.setValue(preset, "name", "Physic"));
        FormHost.itemClick(preset, "tbmain", "btnsave", "save");
        assertTrue(lastMessage(preset).startsWith("error: "));

        // An unknown node id resets the selection to the root and the list to all rows.
        list.refreshNode("404");
        assertEquals(list.getTreeModel().getRoot().getId(), list.getTreeModel().getCurrentNodeId());
        assertEquals(3, ids(list).size());
        FormHost.treeNodeClick(list, law.getString("id"));
        list.refreshNode(law.getString("id"));
        assertEquals(List.of(laws), ids(list));
        law.set("enable", "0");
        DataStore.save(law);
        // Once Law is disabled, refreshing its node falls back to the root the same way.
        list.refreshNode(law.getString("id"));
        assertEquals(List.of(list.getTreeModel().getRoot().getId(), 3), List.of(list.getTreeModel().getCurrentNodeId(),
            ids(list).size()));
    }
}
