/*
 * Exercises the interview qualification list: each test stores qualifications for one person with
 * different interview types and expiry times, then opens the list. The tests check the computed
 * columns, the status filter, the re-evaluation of expiry after the delay button, both hyperlinks
 * and the type tree. Setup wipes the data store and the qualification table and registers a
 * stubbed person service. The list fills company, department and position from that service by the
 * person id.
 */
package kd.tsc.tsrbd.formplugin.web.interview;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastShownParameter;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

class InterviewQualifyTest {
    /**
     * Milliseconds in one day, used to place expiry times relative to the current time.
     */
    private static final long DAY = 86_400_000L;
    private DynamicObject ann;
    private DynamicObject panel;
    private DynamicObject expert;

    @BeforeEach
    void qualifications() {
        DataStore.clear();
        // Also empties the qualification table through the tsc route, so each test starts without
        // rows there.
        DB.execute(new DBRoute("tsc"), "delete from t_tsrbd_intverqualify", null);
        ann = saved("hrpi_person", "name", "Ann");
        panel = saved("tsrbd_interviewtype", "name", "Panel");
        expert = saved("tsrbd_interviewtype", "name", "Expert");
        saved("tsrbd_interviewtype", "name", "Unused");
        Map<Object, Map<String, Object>> persons = Map.of(ann.getPkValue(), Map.of("company", "Acme", "adminorg", "HR",
            "position", "Lead"));
        DispatchServiceHelper.clear();
        // The stub answers getPersonInfo with the map of the first argument, or null for any other
        // person id.
        DispatchServiceHelper.register("hrpi", "IPersonService", "getPersonInfo", args -> persons.get(args[0]));
    }

    /**
     * Saves a qualification of the fixture person with apply number "AP-" plus number and an
     * expiry offset from now, so a negative offset gives an expired row, and returns its primary
     * key.
     */
    private Object qualify(String number, DynamicObject type, long expiresIn, Object applyId) {
        return saved("tsrbd_interviewqualify", "number", number, "applynumber", "AP-" + number, "personid", ann,
            "intvertypeid", type, "applyid", applyId, "expiretime", new Date(System.currentTimeMillis() + expiresIn))
            .getPkValue();
    }

    /**
     * Cells of one list row for the given columns, in the given order.
     */
    private static List<Object> cells(ListView list, int row, String... columns) {
        return Arrays.stream(columns).map(list.getCells().get(row)::get).collect(Collectors.toList());
    }

    @Test
    void listShowsStatusAndExpiryAndOpensApplications() {
        Object apply = saved("tsivm_interviewmyapply", "applyuser", saved("bos_user", "name", "Ann")).getPkValue();
        Object soon = qualify("Q1", panel, 10 * DAY, apply);
        Object later = qualify("Q2", panel, 90 * DAY, 0L);
        Object expired = qualify("Q3", expert, -5 * DAY, 0L);
        ListView list = FormHost.openList("tsrbd_interviewqualify");
        // eff is hidden, yet its cells still hold the row position 1, 2, 3.
        assertFalse(FormHost.isVisible(list, "eff"));
        assertEquals(List.of(1, "生效中", "Acme", "HR", "Lead"), cells(list, 0, "eff", "iseff", "company", "department",
            "position"));
        assertEquals(2, cells(list, 1, "eff").get(0));
        // The expired row shows the inactive status and a text in place of its expiry date.
        assertEquals(List.of(3, "已失效", "已过期"), cells(list, 2, "eff", "iseff", "expiretime"));

        FormHost.filter(list, "qualifystatus", "I");
        assertEquals(List.of(expired), ids(list));
        FormHost.filter(list, "qualifystatus", "A");
        assertEquals(List.of(soon, later), ids(list));
        // Q2 is moved into the past behind the list's back, and the delay click makes the A filter
        // drop it, leaving only Q1.
        DynamicObject lapsed = DataStore.load("tsrbd_interviewqualify", later);
        lapsed.set("expiretime", new Date(System.currentTimeMillis() - DAY));
        DataStore.save(lapsed);
        FormHost.itemClick(list, "tbmain", "delay", "delay");
        assertEquals(List.of(soon), ids(list));

        // The apply number link opens the linked application in view mode, captioned with the
        // applying user's name.
        FormHost.hyperLinkClick(list, "applynumber", soon);
        BillShowParameter application = (BillShowParameter) lastShownParameter(list);
        assertEquals(List.of("tsivm_interviewmyapply", apply, OperationStatus.VIEW, "Ann的面试官申请"), List.of(
            application.getFormId(), application.getPkId(), application.getStatus(), application.getCaption()));
        FormHost.hyperLinkClick(list, "number", soon);
        FormShowParameter detail = lastShownParameter(list);
        // The number link opens the qualification view, captioned type name then person name
        // (Panel and the person give PanelAnn), and passes the person id and the row id.
        assertEquals(List.of("tsivm_interviewqualiview", "PanelAnn", Map.of("personid", ann.getPkValue(), "entryid",
            soon)), List.of(detail.getFormId(), detail.getCaption(), detail.getCustomParams()));
    }

    @Test
    void treeListsTheInterviewTypesInUse() {
        Object soon = qualify("Q1", panel, 10 * DAY, 0L);
        Object expired = qualify("Q3", expert, -5 * DAY, 0L);
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_interviewqualify");
        assertFalse(FormHost.isVisible(list, "flexpanel_treebtn"));
        // Tree children are only the types that have qualifications; the unused type is left out.
        assertEquals(List.of("Panel", "Expert"), list.getTreeModel().getRoot().getChildren().stream()
            .map(TreeNode::getText).collect(Collectors.toList()));
        // A type node filters the list to that type, and the root node shows all rows again.
        FormHost.treeNodeClick(list, String.valueOf(expert.getPkValue()));
        assertEquals(List.of(expired), ids(list));
        FormHost.treeNodeClick(list, "root");
        assertEquals(List.of(soon, expired), ids(list));
    }
}
