/*
 * Checks the multi-list F7. The caller passes a map from entity id to caption, plus an optional
 * preselected type. The list shows the records of the chosen type, using the stage and status
 * records set up by ProcessTestBase. The chosen type is kept in the page cache, and reopening with
 * it shows that list directly.
 */
package kd.tsc.tsrbd.formplugin.web.tpl;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.tsc.tsrbd.formplugin.web.process.ProcessTestBase;

class MulitListF7FromTest extends ProcessTestBase {

    /**
     * types maps entity ids to captions. chosen is the preselected type, or null to start on the
     * first one.
     */
    private static ListView open(Map<String, String> types, String chosen) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("tsrbd_mulitlistf7");
        parameter.setCustomParam("listtype", types);
        parameter.setCustomParam("charge_listtype", chosen);
        return (ListView) FormHost.open(parameter);
    }

    @Test
    void typeComboSwitchesTheList() {
        // LinkedHashMap keeps insertion order, which the combo-order assertion relies on.
        Map<String, String> types = new LinkedHashMap<>();
        types.put("tsrbd_recrustgnew", "Stages");
        types.put("tsrbd_recrustatnew", "Statuses");
        ListView list = open(types, null);
        assertEquals(List.of("tsrbd_recrustgnew", "tsrbd_recrustatnew"), list.<ComboEdit>getControl("listtype")
            .getComboItems().stream().map(ComboItem::getValue).collect(Collectors.toList()));
        // With no type chosen, the first entry (stages) is listed.
        assertEquals(List.of(offer.getPkValue(), screen.getPkValue(), inner.getPkValue()), ids(list));
        list.getModel().setValue("listtype", "tsrbd_recrustatnew");
        assertEquals(List.of(passed.getPkValue(), failed.getPkValue()), ids(list));
        assertEquals("tsrbd_recrustatnew", list.getPageCache().get("charge_listtype"));
        assertEquals(List.of(passed.getPkValue(), failed.getPkValue()), ids(open(types, "tsrbd_recrustatnew")));
    }
}
