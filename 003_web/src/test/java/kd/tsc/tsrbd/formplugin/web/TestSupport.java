package kd.tsc.tsrbd.formplugin.web;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;

/** What the web tests share: records they put in the store, the pages they open and what those show. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A record of the entity with these values (name, value, ...), saved in the store. */
    public static DynamicObject saved(String entity, Object... namesAndValues) {
        DynamicObject object = DataStore.newObject(entity);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        DataStore.save(object);
        return object;
    }

    /** Opens a form by its id. */
    public static IFormView open(String formId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        return FormHost.open(parameter);
    }

    /** Opens a form with custom parameters (name, value, ...) in a status. */
    public static IFormView open(String formId, OperationStatus status, Object... params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.setStatus(status);
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        return FormHost.open(parameter);
    }

    /** Opens a bill or base data form on a record (a new one for a null pk) in a status. */
    public static IFormView openBill(String formId, Object pk, OperationStatus status) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId(formId);
        parameter.setPkId(pk);
        parameter.setStatus(status);
        return FormHost.open(parameter);
    }

    /** The edit page a list opens: a new record ("new" on its toolbar), else the record of the row double-clicked. */
    public static IFormView openFromList(ListView list, Object pk) {
        if (pk == null) {
            FormHost.itemClick(list, "toolbarap", "tblnew", "new");
        } else {
            FormHost.rowDoubleClick(list, pk);
        }
        return FormHost.shownForm(list);
    }

    /** The message the page showed last, as "kind: text" (see FormHost.messages). */
    public static String lastMessage(IFormView view) {
        List<String> messages = FormHost.messages(view);
        return messages.get(messages.size() - 1);
    }

    /** The show parameter of the page a page opened last (also when that page is closed). */
    public static FormShowParameter lastShownParameter(IFormView view) {
        List<FormShowParameter> shown = ((FormView) view).getShownForms();
        return shown.get(shown.size() - 1);
    }

    /** The values of the page's fields, in order. */
    public static List<Object> values(IFormView view, String... fields) {
        return Arrays.stream(fields).map(view.getModel()::getValue).collect(Collectors.toList());
    }

    /** The primary keys of the records, in order. */
    public static List<Object> ids(List<DynamicObject> rows) {
        return rows.stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    /** The primary keys of the records a list shows, in order. */
    public static List<Object> ids(ListView list) {
        return ids(FormHost.rows(list));
    }

    /** A field's value in each record a list shows, in order. */
    public static List<Object> column(ListView list, String field) {
        return FormHost.rows(list).stream().map(row -> row.get(field)).collect(Collectors.toList());
    }
}
