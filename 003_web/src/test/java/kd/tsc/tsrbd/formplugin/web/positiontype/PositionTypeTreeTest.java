/*
 * Checks the position-type list shown as a tree. Types saved out of order list in long-number
 * order, and clicking a node narrows the rows to that node and its child while storing the node id
 * in the page cache. Clicking the root brings all rows back. The tree button panel and the
 * include-lower checkbox stay hidden.
 */
package kd.tsc.tsrbd.formplugin.web.positiontype;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;

class PositionTypeTreeTest {

    /**
     * Clearing the store keeps rows from other tests out of the id lists and counts.
     */
    @BeforeEach
    void emptyStore() {
        DataStore.clear();
    }

    @Test
    void nodeShowsItsTypesByLongNumber() {
        DynamicObject sales = saved("tsrbd_positiontype", "number", "02", "name", "Sales", "longnumber", "02");
        DynamicObject tech = saved("tsrbd_positiontype", "number", "01", "name", "Tech", "longnumber", "01");
        DynamicObject dev = saved("tsrbd_positiontype", "number", "0101", "name", "Dev", "longnumber", "01.01",
            "parent", tech.getPkValue());
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_positiontype");
        assertEquals(List.of(false, false), List.of(FormHost.isVisible(list, "flexpanel_treebtn"),
            FormHost.isVisible(list, "iscontainnow")));
        // Sales is saved first but lists last, since rows follow longnumber order: "01" < "01.01"
        // < "02".
        assertEquals(List.of(tech.getPkValue(), dev.getPkValue(), sales.getPkValue()), ids(list));
        FormHost.treeNodeClick(list, String.valueOf(tech.getPkValue()));
        assertEquals(List.of(tech.getPkValue(), dev.getPkValue()), ids(list));
        assertEquals(String.valueOf(tech.getPkValue()), list.getPageCache().get("clickNode"));
        FormHost.treeNodeClick(list, TreeListModel.ROOT_ID);
        assertEquals(3, ids(list).size());
    }
}
