/*
 * Tests the communication theme form and the communication content list, starting each test from
 * an empty store. One test checks when a tenant-level config row locks the only-theme field. The
 * other checks how the content list summarises the conclusion rows of each content record.
 */
package kd.tsc.tsrbd.formplugin.web.commrec;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.servicehelper.DataStore;

class CommthemeTest {

    @BeforeEach
    void emptyStore() {
        DataStore.clear();
    }

    private static IFormView openTheme() {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_commtheme");
        return FormHost.open(parameter);
    }

    @Test
    void onlyThemeIsLockedWhenTheTenantFixesIt() {
        // A config row for tenant other leaves isonlytheme enabled; only the row with tenantid
        // tenant disables it.
        saved("tsrbd_comrepeatable", "tenantid", "other", "onlythemeaut", true);
        assertTrue(openTheme().getControl("isonlytheme").isEnable());
        saved("tsrbd_comrepeatable", "tenantid", "tenant", "onlythemeaut", true);
        assertFalse(openTheme().getControl("isonlytheme").isEnable());
    }

    @Test
    void contentListShowsDistinctConclusions() {
        DynamicObject graded = DataStore.newObject("tsrbd_commcon");
        graded.set("name", "Graded");
        for (String conclusion : new String[] {"Pass", "Fail", "Pass"}) {
            // Pass appears twice, but the list cell keeps distinct conclusions in first-seen
            // order, joined by a full-width comma.
            graded.getDynamicObjectCollection("tsrbd_conoptentry").addNew().set("conclusion", conclusion);
        }
        DataStore.save(graded);
        // A content record with no conclusion rows shows a dash.
        saved("tsrbd_commcon", "name", "Open");
        assertEquals(List.of("Graded:Pass，Fail", "Open:-"), FormHost.openList("tsrbd_commcon").getCells().stream()
            .map(cells -> cells.get("name") + ":" + cells.get("commcon")).collect(Collectors.toList()));
    }
}
