/*
 * Drives the target colleges form through its college chooser. Before each test three colleges are
 * saved, one of them disabled. The test checks that the chooser lists only enabled colleges not
 * yet picked, that picking fills the entry and its count label, and that select-all toggles both
 * the row selection and the button caption. Removing a selected row keeps the count label current.
 */
package kd.tsc.tsrbd.formplugin.web;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.column;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;

class TargetCollegesTest {
    /**
     * Primary keys returned by the save, used later to pick these rows in the chooser.
     */
    private Object tsinghua;
    private Object fudan;

    @BeforeEach
    void colleges() {
        DataStore.clear();
        tsinghua = college("Tsinghua", "1");
        fudan = college("Fudan", "1");
        // Disabled, so the chooser must never list it.
        college("Closed", "0");
    }

    private static Object college(String name, String enable) {
        DynamicObject college = DataStore.newObject("hbss_college");
        college.set("name", name);
        college.set("enable", enable);
        return DataStore.save(college);
    }

    /**
     * Clicks the toolbar item that opens the chooser and returns the list page it shows.
     */
    private static ListView chooser(FormView view) {
        FormHost.itemClick(view, "advcontoolbarap", "select_univ", null);
        return (ListView) FormHost.shownForm(view);
    }

    @Test
    void chooseSelectAllAndRemoveColleges() {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_targetcolleges");
        FormView view = (FormView) FormHost.open(parameter);
        FormHost.click(view, "select_all_unit");
        // Select-all on an empty entry only shows a tip asking for a college to be chosen first.
        assertEquals(List.of("tip: 请先选择院校"), FormHost.messages(view));

        ListView list = chooser(view);
        assertEquals(List.of("Tsinghua", "Fudan"), column(list, "name"));
        FormHost.pick(list, tsinghua, fudan);
        assertEquals(2, view.getModel().getEntryRowCount("entryentity_univ"));
        assertEquals("共2条数据", view.<Label>getControl("return_data_num").getText());
        // Colleges already in the entry are left out of the chooser, so after both are picked it
        // is empty.
        assertEquals(List.of(), column(chooser(view), "name"));

        // The first click selects every row and renames the button; the second undoes both.
        FormHost.click(view, "select_all_unit");
        assertEquals(2, view.<EntryGrid>getControl("entryentity_univ").getSelectRows().length);
        assertEquals("取消选择", view.getControlMetadata("select_all_unit").get("name"));
        FormHost.click(view, "select_all_unit");
        assertEquals("选择全部", view.getControlMetadata("select_all_unit").get("name"));

        // Selecting the Fudan row and removing it leaves Tsinghua alone in row 0.
        view.<EntryGrid>getControl("entryentity_univ").rowClick(1);
        FormHost.itemClick(view, "advcontoolbarap", "remove_unit", null);
        assertEquals("Tsinghua", view.getModel().getEntryRowEntity("entryentity_univ", 0)
            .getDynamicObject("unit_num").getString("name"));
        assertEquals("共1条数据", view.<Label>getControl("return_data_num").getText());
    }
}
