// Stand-in for the host platform: a base-data field control. Its F7 opens a look-up list of the
// base entity's enabled data through the form runtime after the beforeF7Select listeners shaped its
// show parameter (and added list filters); the row the user picks there becomes the field value,
// then the afterF7Select listeners run. The page may also set the value (of the header or an entry
// row) by the base data's number. The look-up list is the list form that the page metadata's
// "f7ListForms" names for the field, else the plain one. The F7 of an entry field is for the
// entry's current row.
package kd.bos.form.field;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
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
import kd.bos.mvc.form.FormDataModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class BasedataEdit extends FieldEdit {

    private final String baseEntityId;
    private final List<BeforeF7SelectListener> beforeF7SelectListeners = listeners();
    private final List<AfterF7SelectListener> afterF7SelectListeners = listeners();

    public BasedataEdit(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        if (!beforeF7SelectListeners.contains(listener)) {
            beforeF7SelectListeners.add(listener);
        }
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        if (!afterF7SelectListeners.contains(listener)) {
            afterF7SelectListeners.add(listener);
        }
    }

    /** The value becomes the base data of this number (none when no such base data is stored). */
    public void setItemByNumber(String number) {
        getView().getModel().setValue(getKey(), byNumber(number));
    }

    /** The value of an entry row becomes the base data of this number. */
    public void setItemByNumber(String number, int row) {
        getView().getModel().setValue(getKey(), byNumber(number), row);
    }

    private Object byNumber(String number) {
        List<DynamicObject> found = DataStore.find(baseEntityId, new QFilter[] {new QFilter("number", "=", number)},
            null);
        return found.isEmpty() ? null : found.get(0).getPkValue();
    }

    /** The user presses F7: returns the look-up list opened, or null when a listener cancelled. */
    public IFormView showF7() {
        ListShowParameter parameter = new ListShowParameter();
        JSONObject page = EntityMetadataCache.getFormMetadata(getView().getFormShowParameter().getFormId());
        JSONObject listForms = page == null ? null : page.getJSONObject("f7ListForms");
        parameter.setFormId(listForms != null && listForms.containsKey(getKey()) ? listForms.getString(getKey())
            : "bos_listf7");
        parameter.setBillFormId(baseEntityId);
        parameter.setLookUp(true);
        parameter.setMultiSelect(isMultiSelect());
        parameter.setCloseCallBack(new CloseCallBack(this, getKey()));
        parameter.getListFilterParameter().getQFilters().add(new QFilter("enable", "=", "1"));
        IDataEntityProperty property = getProperty();
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this, property, parameter, entryRow());
        raise(beforeF7SelectListeners, listener -> listener.beforeF7Select(event));
        if (event.isCancel()) {
            return null;
        }
        parameter.getListFilterParameter().getQFilters().addAll(event.getCustomQFilters());
        getView().showForm(parameter);
        return SessionManager.getCurrent().getView(parameter.getPageId());
    }

    /** The look-up list closed: the picked rows become the value. */
    public void lookUpClosed(ClosedCallBackEvent event) {
        if (!(event.getReturnData() instanceof ListSelectedRowCollection)) {
            return;
        }
        ListSelectedRowCollection rows = (ListSelectedRowCollection) event.getReturnData();
        if (rows.isEmpty()) {
            return;
        }
        setPickedValue(rows);
        AfterF7SelectEvent after = new AfterF7SelectEvent(this, rows);
        raise(afterF7SelectListeners, listener -> listener.afterF7Select(after));
    }

    /** Whether the look-up list lets the user pick several rows. */
    protected boolean isMultiSelect() {
        return false;
    }

    /** Sets the value from the rows picked in the look-up list. */
    protected void setPickedValue(ListSelectedRowCollection rows) {
        getView().getModel().setValue(getKey(), rows.get(0).getPrimaryKeyValue());
    }

    /** The row an F7 is for: the current row of the field's entry (0 for a field of the data itself). */
    private int entryRow() {
        FormDataModel model = (FormDataModel) getView().getModel();
        String entry = model.getEntryKeyOf(getKey());
        return entry == null ? 0 : Math.max(model.getEntryCurrentRowIndex(entry), 0);
    }
}
