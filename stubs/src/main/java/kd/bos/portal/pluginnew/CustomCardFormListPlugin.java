// Stand-in for the host platform: base of the plug-ins of the list that picks the form of a custom
// card. Its list control ("billlistap") shows the store's "bos_formmeta" records that the list's
// filter leaves; OK ("btnok") returns the rows the user selected there and closes the page.
package kd.bos.portal.pluginnew;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;

public class CustomCardFormListPlugin extends AbstractFormPlugin {

    @Override
    public void registerListener(EventObject e) {
        addClickListeners("btnok");
    }

    @Override
    public void afterBindData(EventObject e) {
        BillList list = getControl("billlistap");
        list.setBillFormId("bos_formmeta");
        list.refresh();
    }

    @Override
    public void click(EventObject evt) {
        if ("btnok".equals(((Control) evt.getSource()).getKey())) {
            getView().returnDataToParent(this.<BillList>getControl("billlistap").getSelectedRows());
            getView().close();
        }
    }
}
