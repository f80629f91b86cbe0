/*
 * Tests the resume rule bill and its list. Before each test the store is cleared and two rule
 * fields are seeded, each linking an entry name to a metadata field; the form's filter grid offers
 * them as columns. One test walks through the following in order: add, save with an empty and then
 * a filled condition, reopen, and the edit lock between views of the same rule. The other test
 * checks the list order.
 */
package kd.tsc.tsrbd.formplugin.web.cfgresurule;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openBill;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.FilterGrid;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.servicehelper.DataStore;

class CfgResumeRuleTest {

    @BeforeEach
    void ruleFields() {
        DataStore.clear();
        ruleField("tstpm_rsmeduexp", "specialtyname", "Major");
        ruleField("tstpm_rsm", "gender", "Gender");
    }

    /**
     * The metadata field is saved first and passed as the rulefield value of the rule-field
     * record.
     */
    private static void ruleField(String entry, String fieldKey, String name) {
        saved("tsrbd_cfgresurulefd", "entryname", entry, "rulefield",
            saved("tsrbd_mtdfield", "fieldkey", fieldKey, "name", name));
    }

    private static IFormView open(Object pk, OperationStatus status) {
        return openBill("tsrbd_cfgresurule", pk, status);
    }

    private static FilterGrid grid(IFormView view) {
        return view.getControl("filtergridap");
    }

    @Test
    void configureAndReopenRule() {
        IFormView view = open(null, OperationStatus.ADDNEW);
        // A new rule defaults dependorg to org 100000 without marking the model dirty.
        assertEquals(100000L, ((DynamicObject) view.getModel().getValue("dependorg")).getLong("id"));
        assertFalse(view.getModel().getDataChanged());
        List<Map<String, Object>> columns = grid(view).getFilterColumns();
        // The entry-level field Major gets type text with entity bos_multitext, while the
        // head-level Gender has both null.
        assertEquals(List.of("Major/text/bos_multitext", "Gender/null/null"), columns.stream()
            .map(c -> c.get("fieldCaption") + "/" + c.get("type") + "/" + c.get("entityId"))
            .collect(Collectors.toList()));

        // Saving with no condition only shows a tip and stores nothing, so the primary key stays
        // 0.
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        assertTrue(FormHost.messages(view).get(0).startsWith("tip"));
        assertEquals(0L, view.getModel().getDataEntity().getPkValue());
        FilterCondition condition = new FilterCondition();
        // The field name joins the entry name and field key with a dot, matching the columns
        // seeded in ruleField.
        condition.getFilterRow().add(Map.of("fieldName", "tstpm_rsmeduexp.specialtyname", "compareType", "like",
            "value", List.of("%Law%")));
        grid(view).SetValue(condition);
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        DynamicObject stored = DataStore.load("tsrbd_cfgresurule", view.getModel().getValue("id"));
        assertEquals("C", stored.getString("status"));

        // The stored condition rows come back unchanged when the rule is reopened for editing.
        IFormView editing = open(stored.getPkValue(), OperationStatus.EDIT);
        assertEquals(condition.getFilterRow(),
            grid(editing).getFilterGridState().getFilterCondition().getFilterRow());
        // A second edit view of a rule already open in editing hides save and asks a question;
        // answering Yes switches it to view mode.
        IFormView locked = open(stored.getPkValue(), OperationStatus.EDIT);
        assertFalse(FormHost.isVisible(locked, "btnsave"));
        FormHost.answer(locked, MessageBoxResult.Yes);
        assertEquals(OperationStatus.VIEW, locked.getFormShowParameter().getStatus());
        // Closing the editing view releases the lock, so the next edit view shows save and asks
        // nothing.
        editing.close();
        IFormView free = open(stored.getPkValue(), OperationStatus.EDIT);
        assertTrue(FormHost.isVisible(free, "btnsave") && !FormHost.hasConfirm(free));
        // While free still holds the rule, answering Cancel closes this view, so the session no
        // longer finds it.
        IFormView refused = open(stored.getPkValue(), OperationStatus.EDIT);
        FormHost.answer(refused, MessageBoxResult.Cancel);
        assertNull(SessionManager.getCurrent().getView(refused.getPageId()));
    }

    @Test
    void listShowsEnabledRulesFirstThenLatest() {
        // Enabled rules come first, newest modifytime first (2000 before 1000), and the disabled
        // rule is last even though its time of 3000 is the latest.
        Object old = saved("tsrbd_cfgresurule", "enable", "1", "modifytime", new Date(1000)).getPkValue();
        Object disabled = saved("tsrbd_cfgresurule", "enable", "0", "modifytime", new Date(3000)).getPkValue();
        Object recent = saved("tsrbd_cfgresurule", "enable", "1", "modifytime", new Date(2000)).getPkValue();
        assertEquals(List.of(recent, old, disabled), ids(FormHost.openList("tsrbd_cfgresurule")));
    }
}
