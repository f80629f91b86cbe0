/*
 * Replays user actions on the work address list through SimulatorUtil, SimulatorOldUtils,
 * UnitTestUtil, GLUnitTestUtil and ViewInfoUtil. Before each test the store is reset, two
 * countries, two cities and two addresses are saved, and the list page is opened and made the
 * plug-in's view. The first test clicks rows, searches, follows a link and picks a city. The
 * second sends JSON action strings that open, fail and release pages.
 */
package kd.tsc.tsrbd.common.utils.unittest;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.unittest.AbstractJUnitTestPlugIn;

/** Drives the work address list and form through the project's unit-test helpers. */
class UnitTestHelpersTest extends AbstractJUnitTestPlugIn {

    private DynamicObject china;
    private DynamicObject shenzhen;
    /**
     * Primary key of the "Tower" address, the only one in China.
     */
    private Object address;

    @BeforeEach
    void openList() {
        // Clearing first keeps records from earlier tests out of the list.
        DataStore.clear();
        china = saved("bd_country", "id", 1000001L, "name", "China");
        DynamicObject japan = saved("bd_country", "name", "Japan");
        shenzhen = saved("bd_admindivision", "name", "Shenzhen", "country", china, "iscity", "1", "level", 2,
            "enable", "1");
        DynamicObject tokyo = saved("bd_admindivision", "name", "Tokyo", "country", japan, "iscity", "1", "level", 1);
        address = saved("tsrbd_workaddr", "name", "Tower", "country", china, "city", shenzhen, "enable", "1")
            .getPkValue();
        saved("tsrbd_workaddr", "name", "Office", "country", japan, "city", tokyo, "enable", "1", "billno", "B2");
        // Later getView() calls in both tests return this list page.
        setView(FormHost.openList("tsrbd_workaddr"));
    }

    private List<Object> shownIds() {
        return ids((ListView) getView());
    }

    @Test
    void simulatedUserActionsReachThePages() {
        SimulatorUtil simulator = new SimulatorUtil(this);
        // Clicking the row whose billno is "B2" moves the focus to the second row shown.
        simulator.onlyRowClick("tsrbd_workaddr", "B2", "id");
        assertEquals(shownIds().get(1), ((ListView) getView()).getFocusRowPkId());
        // Searching on the country's id narrows the list to the China address.
        simulator.commonSearchByProperty("country.id", String.valueOf(china.getPkValue()));
        assertEquals(List.of(address), shownIds());

        IFormView edit = simulator.hyperLinkChildView("name", 0);
        assertEquals(address, edit.getModel().getValue("id"));
        edit.getModel().setValue("city", null);
        simulator.clickF7(edit, "city");
        assertEquals("Shenzhen", edit.getModel().getDataEntity().getString("city.name"));

        new SimulatorOldUtils(this).selectAllRows();
        // Select-all takes only the one row still shown after the search.
        assertEquals(1, ((ListView) getView()).getSelectedRows().size());
    }

    @Test
    void repliesNameOpenedPagesAndRefuseErrors() {
        UnitTestUtil util = new UnitTestUtil("tsrbd");
        // Replays a hyperlink click on the name column of row 1 of the list grid; the reply names
        // the page this opens.
        String hyperLink = "[{\"key\":\"billlistap\",\"methodName\":\"hyperLinkClick\",\"args\":[\"name\",1],\"postData\":[{},[]]}]";
        IFormView edit = util.getView(hyperLink, this);
        assertEquals(shownIds().get(1), edit.getModel().getValue("id"));
        assertEquals("tsrbd", edit.getFormShowParameter().getAppId());
        // Returns the opened page's id rather than its view, so the view is fetched by that id.
        String opened = GLUnitTestUtil.execute(getView().getPageId(), hyperLink, this);
        assertEquals(shownIds().get(1), getView(opened).getModel().getValue("id"));
        assertEquals(getView().getPageId(),
            ViewInfoUtil.getChildView(getView(), hyperLink, this).getFormShowParameter().getParentPageId());

        // An unknown method name in the action string surfaces as a RuntimeException.
        assertThrows(RuntimeException.class,
            () -> util.invokeAction("[{\"key\":\"billlistap\",\"methodName\":\"dance\",\"args\":[]}]", this));
        // After release, the page can no longer be looked up by its id.
        util.release(edit.getPageId(), this);
        assertNull(getView(edit.getPageId()));
    }
}
