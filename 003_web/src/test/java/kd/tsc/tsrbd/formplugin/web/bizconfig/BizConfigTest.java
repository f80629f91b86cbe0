/*
 * Drives the business-configuration forms through FormHost and DataStore. It covers the
 * configuration hub with its guide and menu, the generic configuration page with its view, modify
 * and save flow, and the offer and advertising pages. Each test starts from an empty store and
 * reset permissions, opens forms with TestSupport.open, and acts through FormHost clicks and model
 * setters. It then checks form status, messages, visibility and the JSON written to
 * tsrbd_businessconfigdata. Saved settings are read back both from the stored row and by opening
 * the page again, so the write and read paths are checked together.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastShownParameter;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tsc.tsrbd.business.domain.config.service.BizConfigParamHelper;
import kd.tsc.tsrbd.common.entity.bizconfig.ConfigMenuDTO;

class BizConfigTest {

    @BeforeEach
    void clean() {
        // Clearing the store and the permission overrides keeps saved rows and revokes of one test
        // from reaching the next; the revoke steps at the end of several tests depend on this.
        DataStore.clear();
        PermissionServiceHelper.reset();
    }

    /**
     * Finds the tsrbd_businessconfigdata row whose number equals the form id and parses its data
     * column as JSON. get() throws when no row was saved for that form, so callers must save
     * first.
     */
    private static Map<String, Object> stored(String formId) {
        return JSON.parseObject(DataStore.find("tsrbd_businessconfigdata", null, null).stream()
            .filter(row -> formId.equals(row.getString("number"))).findFirst().get().getString("data"));
    }

    @Test
    void configurationHub() {
        // On the first open the hub shows tsrbd_guidemessage. Confirming it with btnok is what
        // queues the showGuide client action checked next.
        IFormView hub = open("tsrbd_bizconfig");
        FormShowParameter guide = lastShownParameter(hub);
        assertEquals("tsrbd_guidemessage", guide.getFormId());
        FormHost.click(hub.getView(guide.getPageId()), "btnok");
        Object[] action = ((FormView) hub).getClientActions().get(0);
        assertEquals("showGuide", action[0]);
        // The tour payload carries five guide items.
        assertEquals(5, ((List<?>) ((Map<?, ?>) action[1]).get("guideItems")).size());

        // After the guide was confirmed, a second open shows no forms at all.
        IFormView again = open("tsrbd_bizconfig");
        assertTrue(((FormView) again).getShownForms().isEmpty());
        List<ConfigMenuDTO> menu = (List<ConfigMenuDTO>) again.<CustomControl>getControl("configmenu").getData();
        // A menu entry's data page id is the hub page id, an underscore and the panel key; entry 1
        // maps to admainflex.
        assertEquals(again.getPageId() + "_admainflex", menu.get(1).getDatapageid());
        ((FormView) again).customEvent("configmenu", "click", "{\"key\":\"admainflex\"}");
        assertTrue(FormHost.isVisible(again, "admainflex") && !FormHost.isVisible(again, "rqmtpmainflex"));

        // The offertemplate button opens a list of tsrbd_offertemplate. The adconfig button opens
        // a form whose page id is the hub page id followed directly by the form id, with no
        // underscore, unlike the menu ids.
        FormHost.click(again, "offertemplate");
        assertEquals("tsrbd_offertemplate", ((ListShowParameter) lastShownParameter(again)).getBillFormId());
        FormHost.click(again, "adconfig");
        assertEquals(again.getPageId() + "tsrbd_adconfig", lastShownParameter(again).getPageId());
    }

    @Test
    void guideCancelledShowsNoTour() {
        IFormView hub = open("tsrbd_bizconfig");
        // Cancelling the guide queues no tour action, and the guide view is gone from the hub.
        FormHost.click(hub.getView(lastShownParameter(hub).getPageId()), "btncancel");
        assertTrue(((FormView) hub).getClientActions().isEmpty());
        assertNull(hub.getView(lastShownParameter(hub).getPageId()));
    }

    @Test
    void configurationPage() {
        IFormView page = open("tsrbd_adconfig");
        // Configuration pages open read-only in VIEW. Modify switches to EDIT, and a save with
        // audit empty yields a must-input tip.
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        FormHost.itemClick(page, "toolbarap", "modify", "modify");
        assertEquals(OperationStatus.EDIT, page.getFormShowParameter().getStatus());
        FormHost.itemClick(page, "toolbarap", "save", "save");
        assertEquals(List.of("tip: audit不能为空"), FormHost.messages(page));

        // Once audit and urgentnum are set, save returns to VIEW and writes both into the JSON
        // row. recruchnlnm is stored as absent or null because nothing was picked for it.
        page.getModel().setValue("audit", "1");
        page.getModel().setValue("urgentnum", 7);
        FormHost.itemClick(page, "toolbarap", "save", "save");
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        Map<String, Object> data = stored("tsrbd_adconfig");
        assertEquals(List.of("1", 7, false), List.of(data.get("audit"), data.get("urgentnum"), data.get("recruchnlnm") != null));
        // A fresh open shows the saved value, so the page loads its fields from the stored JSON.
        assertEquals(7, open("tsrbd_adconfig").getModel().getValue("urgentnum"));

        // After this revoke on the data entity, modify leaves the page in VIEW. After the second
        // revoke as well, open returns null.
        PermissionServiceHelper.revoke(null, "tsrbd_businessconfigdata", "4715a0df000000ac");
        FormHost.itemClick(page, "toolbarap", "modify", "modify");
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        PermissionServiceHelper.revoke(null, "tsrbd_businessconfigdata", "47150e89000000ac");
        assertNull(open("tsrbd_adconfig"));
    }

    @Test
    void offerConfiguration() {
        IFormView page = open("tsrbd_offerconfig");
        FormHost.itemClick(page, "toolbarap", "modify", "modify");
        FormHost.itemClick(page, "toolbarap", "save", "save");
        // Both missing required fields are joined into one tip, and the page stays in EDIT.
        assertEquals(List.of("tip: salarydettype、sendtype不能为空"), FormHost.messages(page));
        assertEquals(OperationStatus.EDIT, page.getFormShowParameter().getStatus());

        page.getModel().setValue("salarydettype", "2");
        page.getModel().setValue("sendtype", "1");
        FormHost.itemClick(page, "toolbarap", "save", "save");
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        // BizConfigParamHelper reads the value the page saved, so code outside the form sees the
        // new setting.
        assertEquals("2", new BizConfigParamHelper().get("tsrbd_offerconfig", "salarydettype"));
        assertEquals("1", open("tsrbd_offerconfig").getModel().getValue("sendtype"));

        // Here the revoke is on tsrbd_offerconfig itself, and the page hides the modify button
        // instead of ignoring the click.
        PermissionServiceHelper.revoke(null, "tsrbd_offerconfig", "4715a0df000000ac");
        IFormView readOnly = open("tsrbd_offerconfig");
        assertFalse(FormHost.isVisible(readOnly, "modify"));
        PermissionServiceHelper.revoke(null, "tsrbd_offerconfig", "47150e89000000ac");
        assertNull(open("tsrbd_offerconfig"));
    }

    @Test
    void advertisingConfiguration() {
        IFormView page = open("tsrbd_adconfig");
        // recruchnlnm is hidden by default and shown once audit is 2.
        assertFalse(FormHost.isVisible(page, "recruchnlnm"));
        page.getModel().setValue("audit", "2");
        assertTrue(FormHost.isVisible(page, "recruchnlnm"));
        // Checking islimittop disables topnum and clears it; unchecking it brings back 5.
        page.getModel().setValue("islimittop", true);
        assertFalse(page.getControl("topnum").isEnable());
        assertNull(page.getModel().getValue("topnum"));
        page.getModel().setValue("islimittop", false);
        assertEquals(5, page.getModel().getValue("topnum"));

        // 101 saved channels are one more than the picker accepts.
        List<Object> channels = IntStream.range(0, 101).mapToObj(i -> {
            DynamicObject channel = DataStore.newObject("tsrbd_recruchnlnm");
            DataStore.save(channel);
            return channel.getPkValue();
        }).collect(Collectors.toList());
        ListView list = FormHost.f7(page, "recruchnlnm");
        // Confirming all 101 keys is refused with a tip that at most 100 rows may be chosen, and
        // the list stays usable for another pick.
        FormHost.pickOk(list, channels.toArray());
        assertEquals(List.of("tip: 最多只能选择100条数据"), FormHost.messages(list));
        // A two-row pick is kept: reopening the F7 list preselects the same two keys in the same
        // order.
        FormHost.pickOk(list, channels.get(0), channels.get(1));
        ListView again = FormHost.f7(page, "recruchnlnm");
        assertEquals(List.of(channels.get(0), channels.get(1)), again.getSelectedRows().stream()
            .map(row -> row.getPrimaryKeyValue()).collect(Collectors.toList()));

        // The same two-step revoke is repeated against tsrbd_adconfig: the first revoke blocks
        // modify, the second blocks open.
        PermissionServiceHelper.revoke(null, "tsrbd_adconfig", "4715a0df000000ac");
        FormHost.itemClick(page, "toolbarap", "modify", "modify");
        assertEquals(OperationStatus.VIEW, page.getFormShowParameter().getStatus());
        PermissionServiceHelper.revoke(null, "tsrbd_adconfig", "47150e89000000ac");
        assertNull(open("tsrbd_adconfig"));
    }
}
