// Stand-in for the host platform: base of the plug-ins of the custom card configuration form. When
// the form list it opened (action "cardformlist") returns a picked form, the form's number and
// name ("bos_formmeta" record in the store) fill "cardformnum" and "cardformname". It listens to
// the clicks on the form field ("cardformname"), OK ("btn_ok") and back ("btn_pre").
package kd.bos.portal.pluginnew;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.DataStore;

public class CustomCardConfigPlugin extends AbstractFormPlugin {

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        if (!"cardformlist".equals(evt.getActionId()) || !(evt.getReturnData() instanceof ListSelectedRowCollection)) {
            return;
        }
        ListSelectedRowCollection rows = (ListSelectedRowCollection) evt.getReturnData();
        DynamicObject form = rows.isEmpty() ? null : DataStore.load("bos_formmeta", rows.get(0).getPrimaryKeyValue());
        if (form != null) {
            getModel().setValue("cardformnum", form.getString("number"));
            getModel().setValue("cardformname", form.getString("name"));
        }
    }

    @Override
    public void registerListener(EventObject e) {
        addClickListeners("cardformname", "btn_ok", "btn_pre");
    }
}
