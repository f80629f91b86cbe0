/*
 * Tests the work address form and list, against countries and administrative divisions saved fresh
 * before each test. The form test covers the city F7, picking a point on the map, copying from a
 * workplace, and saving. It also covers opening the same record for editing from several views and
 * the prompt that follows. The list test covers sort order, filter options narrowing by country,
 * and refresh keeping the filter.
 */
package kd.tsc.tsrbd.formplugin.web.workaddress;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openBill;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.MapControl;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;

class WorkAddressTest {
    private DynamicObject china;
    private DynamicObject japan;
    private DynamicObject shenzhen;
    private DynamicObject tokyo;

    @BeforeEach
    void places() {
        DataStore.clear();
        china = saved("bd_country", "id", 1000001L, "name", "China");
        japan = saved("bd_country", "name", "Japan");
        saved("bd_country", "name", "Peru");
        // The three divisions differ in iscity, level and enable. The first test shows that only
        // Shenzhen (a city) and Tokyo (level 1) are offered in the city F7, not Nanshan.
        shenzhen = saved("bd_admindivision", "name", "Shenzhen", "country", china, "iscity", "1", "level", 2,
            "enable", "1");
        saved("bd_admindivision", "name", "Nanshan", "country", china, "iscity", "0", "level", 3);
        tokyo = saved("bd_admindivision", "name", "Tokyo", "country", japan, "iscity", "0", "level", 1,
            "enable", "1");
    }

    private static IFormView open(Object pk, OperationStatus status) {
        return openBill("tsrbd_workaddr", pk, status);
    }

    private static Set<Object> idSet(List<DynamicObject> rows) {
        return Set.copyOf(ids(rows));
    }

    private static List<Object> values(IFormView view, String... paths) {
        // Reads each path from the form's data entity, keeping the order of the paths.
        return Arrays.stream(paths).map(view.getModel().getDataEntity()::get).collect(Collectors.toList());
    }

    @Test
    void maintainWorkAddress() {
        DynamicObject office = saved("hbss_workplace", "country", japan, "city", tokyo);
        IFormView view = open(null, OperationStatus.ADDNEW);
        ListView cities = FormHost.f7(view, "city");
        assertEquals(Set.of(shenzhen.getPkValue(), tokyo.getPkValue()), idSet(FormHost.rows(cities)));
        FormHost.pick(cities, tokyo.getPkValue());
        assertEquals(List.of("Tokyo"), values(view, "city.name"));

        // A point whose city is "Shenzhen" fills the coordinates, country China and city Shenzhen.
        // It copies the address into both address fields, takes the title as the address name and
        // sets ismarked to "1".
        FormHost.pickPoint(view, "mapcontrolap", Map.of("point", Map.of("lng", new BigDecimal("114.05"), "lat",
            new BigDecimal("22.54")), "title", "Tower", "address", "1 Sea Road", "city", "Shenzhen"));
        assertEquals(List.of(new BigDecimal("114.05"), new BigDecimal("22.54"), "China", "Shenzhen", "1 Sea Road",
            "1 Sea Road", "Tower", "1"), values(view, "longitude", "latitude", "country.name", "city.name",
            "detailedaddr", "markedaddr", "workaddrname", "ismarked"));
        // Once the country is China, the city F7 offers only China's cities.
        assertEquals(Set.of(shenzhen.getPkValue()), idSet(FormHost.rows(FormHost.f7(view, "city"))));

        // Choosing a workplace copies its country and city (Japan, Tokyo), replacing what the map
        // point set.
        view.getModel().setValue("workplace", office.getPkValue());
        assertEquals(List.of("Japan", "Tokyo"), values(view, "country.name", "city.name"));
        view.getModel().setValue("city", null);
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        // The record saves with status "C" even with the city cleared.
        assertEquals("C", DataStore.load("tsrbd_workaddr", view.getModel().getValue("id")).getString("status"));
        assertEquals("Tower", open(view.getModel().getValue("id"), OperationStatus.VIEW).<MapControl>getControl(
            "mapcontrolap").getMarkedPoints().get(0).getTitle());
        view.getModel().setValue("city", tokyo.getPkValue());
        FormHost.itemClick(view, "tbmain", "btnsave", "save");
        DynamicObject stored = DataStore.load("tsrbd_workaddr", view.getModel().getValue("id"));
        // The saved name is built as title(country-city): "Tower(Japan-Tokyo)".
        assertEquals(List.of("C", "Tower(Japan-Tokyo)"), Arrays.asList(stored.getString("status"), stored.getString("name")));

        Object pk = stored.getPkValue();
        IFormView editing = open(pk, OperationStatus.EDIT);
        // The first editor gets no prompt and no close button.
        assertFalse(FormHost.hasConfirm(editing) || FormHost.isVisible(editing, "btnclose1"));
        assertEquals("Tower", editing.<MapControl>getControl("mapcontrolap").getMarkedPoints().get(0).getTitle());
        IFormView locked = open(pk, OperationStatus.EDIT);
        // A second editor of the same record is prompted. Yes opens it read-only with btnclose1
        // shown; Cancel (next) closes the view entirely.
        FormHost.answer(locked, MessageBoxResult.Yes);
        assertEquals(OperationStatus.VIEW, locked.getFormShowParameter().getStatus());
        assertTrue(FormHost.isVisible(locked, "btnclose1"));
        IFormView refused = open(pk, OperationStatus.EDIT);
        FormHost.answer(refused, MessageBoxResult.Cancel);
        assertNull(SessionManager.getCurrent().getView(refused.getPageId()));
        editing.close();
        assertNull(SessionManager.getCurrent().getView(editing.getPageId()));
        // After the first editor closes, a new edit opens without a prompt.
        assertFalse(FormHost.hasConfirm(open(pk, OperationStatus.EDIT)));

        IFormView viewing = open(pk, OperationStatus.VIEW);
        assertFalse(FormHost.isVisible(viewing, "btnsave") || FormHost.isVisible(viewing, "btncancel"));
    }

    /**
     * day counts whole days from the epoch, for example day 2 gives 172,800,000 ms, so a larger
     * day means a later modify time.
     */
    private Object address(DynamicObject country, DynamicObject city, String enable, int day) {
        return saved("tsrbd_workaddr", "country", country, "city", city, "enable", enable, "modifytime",
            new Date(day * 86_400_000L)).getPkValue();
    }

    @Test
    void filterWorkAddressList() {
        Object old = address(china, shenzhen, "1", 1);
        Object recent = address(china, shenzhen, "1", 2);
        Object disabled = address(japan, tokyo, "0", 3);
        ListView list = FormHost.openList("tsrbd_workaddr");
        // Enabled addresses come first, newest modify time first; the disabled one comes last
        // although it is the newest.
        assertEquals(List.of(recent, old, disabled), ids(FormHost.rows(list)));
        // Only countries and cities that have addresses are offered, so Peru is missing.
        assertEquals(Set.of(china.getPkValue(), japan.getPkValue()), idSet(FormHost.filterOptions(list, "country.name")));
        assertEquals(Set.of(shenzhen.getPkValue(), tokyo.getPkValue()), idSet(FormHost.filterOptions(list, "city.name")));

        FormHost.filter(list, "country.id", china.getPkValue());
        assertEquals(List.of(recent, old), ids(FormHost.rows(list)));
        // After the country filter, the city options narrow to that country's cities.
        assertEquals(Set.of(shenzhen.getPkValue()), idSet(FormHost.filterOptions(list, "city.name")));

        Object newest = address(china, shenzhen, "1", 4);
        // The Japan address saved after the filter is not listed on refresh, because the China
        // filter still applies.
        address(japan, tokyo, "1", 5);
        FormHost.itemClick(list, "toolbarap", "tblrefresh", "refresh");
        assertEquals(List.of(newest, recent, old), ids(FormHost.rows(list)));
    }
}
