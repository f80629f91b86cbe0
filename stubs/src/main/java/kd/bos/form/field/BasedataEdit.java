// Stand-in for the host platform: a base-data field control. Its F7 opens a look-up list of the
// base entity through the form runtime after the beforeF7Select listeners shaped its show
// parameter; the row the user picks there becomes the field value, then the afterF7Select
// listeners run.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;

public class BasedataEdit extends FieldEdit {

    private final String baseEntityId;
    private final List<BeforeF7SelectListener> beforeF7SelectListeners = new ArrayList<>();
    private final List<AfterF7SelectListener> afterF7SelectListeners = new ArrayList<>();

    public BasedataEdit(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        beforeF7SelectListeners.add(listener);
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        afterF7SelectListeners.add(listener);
    }

    /** The user presses F7: returns the look-up list opened, or null when a listener cancelled. */
    public IFormView showF7() {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_listf7");
        parameter.setBillFormId(baseEntityId);
        parameter.setLookUp(true);
        parameter.setCloseCallBack(new CloseCallBack(this, getKey()));
        IDataEntityProperty property = getView().getModel().getDataEntity().getDataEntityType().getProperty(getKey());
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this, property, parameter, 0);
        new ArrayList<>(beforeF7SelectListeners).forEach(listener -> listener.beforeF7Select(event));
        if (event.isCancel()) {
            return null;
        }
        getView().showForm(parameter);
        return SessionManager.getCurrent().getView(parameter.getPageId());
    }

    /** The look-up list closed: the picked row becomes the value. */
    public void lookUpClosed(ClosedCallBackEvent event) {
        if (!(event.getReturnData() instanceof ListSelectedRowCollection)) {
            return;
        }
        ListSelectedRowCollection rows = (ListSelectedRowCollection) event.getReturnData();
        if (rows.isEmpty()) {
            return;
        }
        getView().getModel().setValue(getKey(), rows.get(0).getPrimaryKeyValue());
        AfterF7SelectEvent after = new AfterF7SelectEvent(this, rows);
        new ArrayList<>(afterF7SelectListeners).forEach(listener -> listener.afterF7Select(after));
    }
}
