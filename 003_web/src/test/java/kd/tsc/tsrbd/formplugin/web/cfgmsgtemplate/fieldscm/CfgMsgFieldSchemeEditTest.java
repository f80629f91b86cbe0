/*
 * Tests the message-template field scheme form when it is opened as a new bill. The test first
 * seeds four things: a business config, a template type whose service row names a dispatch target,
 * a handler registered for that target, and two offer fields. It then checks the default taken
 * from the config and the offer-field F7 after one row is filled. Last, it checks that rows
 * flagged as system preset block deletion.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.fieldscm;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

class CfgMsgFieldSchemeEditTest {

    @Test
    void offerLetterFieldScheme() {
        DataStore.clear();
        // The JSON in the data field supplies the salarydettype default checked later, and loading
        // it must not mark the new model as changed.
        saved("tsrbd_businessconfigdata", "number", "tsrbd_offerconfig", "data", "{\"salarydettype\":\"2\"}");
        DynamicObject type = DataStore.newObject("tsrbd_msgtemptype");
        type.set("id", 1010L);
        DynamicObject service = type.getDynamicObjectCollection("entryentity").addNew();
        // Each pair sets one key on the type's service row; the cloud, app, service and method
        // values match the register call below, so the form reaches that handler.
        for (String[] value : new String[][] {{"fieldcloud", "tsc"}, {"fieldapp", "tsoc"}, {"fieldservice", "offer"},
            {"fieldmethod", "fields"}, {"groupkey", "salary"}, {"groupname", "薪酬"}}) {
            service.set(value[0], value[1]);
        }
        DataStore.save(type);
        // The handler ignores its arguments and always returns the single field bonus, which is
        // the only number the F7 lists.
        DispatchServiceHelper.register("tsoc", "offer", "fields", args -> Map.of("bonus", "奖金"));
        Object name = saved("tsrbd_offerfield", "number", "name", "name", "姓名", "bizrange", ",0,1,").getPkValue();
        saved("tsrbd_offerfield", "number", "hc", "name", "编制", "bizrange", ",1,");

        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_msgtempfldscm");
        parameter.setStatus(OperationStatus.ADDNEW);
        IFormView view = FormHost.open(parameter);
        assertEquals("2", view.getModel().getValue("salarydettype"));
        assertFalse(view.getModel().getDataChanged());
        view.getModel().createNewEntryRow("entryentity");
        // Row 0 takes the name field and is flagged preset, so that field is excluded from the F7
        // opened for row 1.
        view.getModel().setValue("offerfield", name, 0);
        view.getModel().setValue("entryissyspreset", true, 0);
        view.getModel().createNewEntryRow("entryentity");
        // the fields the offer service gives are synced in; chosen ones and those not for candidates are not offered
        assertEquals(List.of("bonus"), FormHost.rows(FormHost.f7(view, "offerfield")).stream()
            .map(field -> field.getString("number")).collect(Collectors.toList()));

        // The two-row delete is refused as a whole because row 0 is preset, so the count stays 2;
        // deleting only row 1 afterwards succeeds.
        view.getModel().deleteEntryRows("entryentity", new int[] {0, 1});
        assertEquals(List.of("error: 系统预置数据不能移除"), FormHost.messages(view));
        assertEquals(2, view.getModel().getEntryRowCount("entryentity"));
        view.getModel().deleteEntryRow("entryentity", 1);
        assertEquals(1, view.getModel().getEntryRowCount("entryentity"));
    }
}
