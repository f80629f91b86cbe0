/*
 * Tests the field library and the field base-data list. In the library, the list hides new and the
 * lower-level switch, and a field opens from its name hyperlink. Its boolean flags are edited
 * through radio fields, and save writes them back to the stored field. Preset fields open without
 * save. Base-data rows open the list of the page named by their pagekey; a page key with no page
 * gives a tip.
 */
package kd.tsc.tsrbd.formplugin.web.formconfig;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;

class FieldLibraryTest {

    @BeforeEach
    void emptyStore() {
        DataStore.clear();
    }

    @Test
    void editFieldFlagsFromTheLibrary() {
        // Phone has only ispersonaldata set, so its radio shows 1 and the others 0.
        Object phone = saved("tsrbd_mtdfield", "name", "Phone", "ispersonaldata", true).getPkValue();
        Object preset = saved("tsrbd_mtdfield", "name", "Name", "issyspreset", true).getPkValue();
        ListView list = FormHost.openList("tsrbd_mtdfield");
        assertFalse(FormHost.isVisible(list, "btnnew") || FormHost.isVisible(list, "iscontainlower"));
        FormHost.hyperLinkClick(list, "name", phone);
        IFormView view = FormHost.shownForm(list);
        // The form opens the clicked record and uses the field name as caption.
        assertEquals(List.of(phone, "Phone"), List.of(((BillShowParameter) view.getFormShowParameter()).getPkId(),
            view.getFormShowParameter().getCaption()));
        assertEquals(List.of("1", "0", "0", "0"),
            values(view, "ispersonaldata_rg", "issensitivedata_rg", "ismustinput_rg", "ismodulerequired_rg"));
        // Save converts each radio value of 1 or 0 back to the matching boolean on the stored
        // field.
        view.getModel().setValue("ispersonaldata_rg", "0");
        view.getModel().setValue("ismustinput_rg", "1");
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        DynamicObject stored = DataStore.load("tsrbd_mtdfield", phone);
        assertEquals(List.of(false, false, true, false), Arrays.asList(stored.get("ispersonaldata"),
            stored.get("issensitivedata"), stored.get("ismustinput"), stored.get("ismodulerequired")));
        // An unsaved change does not stop close from removing the view from the session.
        view.getModel().setValue("issensitivedata_rg", "1");
        view.close();
        assertNull(SessionManager.getCurrent().getView(view.getPageId()));

        FormHost.hyperLinkClick(list, "name", preset);
        // A preset field opens with save hidden.
        assertFalse(FormHost.isVisible(FormHost.shownForm(list), "btnsave"));
    }

    @Test
    void fieldBaseDataOpensTheListOfItsPage() {
        Object colleges = saved("tsrbd_fieldbasedata", "name", "Colleges", "pagekey", "hbss_college").getPkValue();
        Object broken = saved("tsrbd_fieldbasedata", "name", "Broken", "pagekey", "hbss_nosuchpage").getPkValue();
        ListView list = FormHost.openList("tsrbd_fieldbasedata");
        // A single row click opens nothing, while double-click and hyperlink each open the list of
        // page hbss_college, giving two shown forms.
        FormHost.rowClick(list, colleges);
        FormHost.rowDoubleClick(list, colleges);
        FormHost.hyperLinkClick(list, "name", colleges);
        assertEquals(List.of("hbss_college", "hbss_college"), list.getShownForms().stream()
            .map(p -> ((ListShowParameter) p).getBillFormId()).collect(Collectors.toList()));
        // A page key that names no page opens no form and shows a tip asking to check the page
        // key.
        FormHost.rowDoubleClick(list, broken);
        assertEquals(List.of("tip: 请检查页面标识是否正确"), FormHost.messages(list));
    }
}
