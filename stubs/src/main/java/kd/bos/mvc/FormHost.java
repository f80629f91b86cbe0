// Stand-in for the host platform: the host's entry for a caller that acts as the user. It opens
// forms by id from the project's form metadata (every "forms.json" on the class path; an id that
// none names fails to open, as an unknown form id does on the host) and offers the user's actions
// on an open page (click, toolbar item, F7 pick, confirm answer, map point, list filter and filter
// F7, list row and hyperlink clicks, tree node click, field entry), each a request of its own, and
// what the page then shows; it refuses what a user cannot do (press a hidden or disabled control
// or item, edit a hidden or locked field or any field of a page in VIEW). Values may also be set
// through view.getModel().setValue; view.close() asks first when the data changed (answer Yes to
// close without saving).
//
// forms.json: {formId: {
//   "kind": "form" | "bill" | "base", "name": caption, "table": table, "dbRoute": database route,
//   "entity": the form id whose records (and fields) this form shows, when not its own,
//   "plugins": [edit plug-in classes], "listPlugins": [list plug-in classes],
//   "listFilters": [common filter column fields], "listColumns": ["field" | "field:combo", "=caption" after either],
//   "presetFilter": {field: value}: the list shows only rows whose field holds the value,
//   "treeList": true (list shown as a tree list), "treeGroup": group entity of its nodes,
//   "treeGroupProp": list field referring to it,
//   "newRows": {entry: count}: the rows a new record's entries start with,
//   "operations": {key: type}: the operation's type ("donothing", "save", "delete", "enable",
//     "disable", "refresh", "copy", "close", "exportlist", "update:<field>=<value>" (sets the field
//     of the records and saves them), "deleteentry:<entry>" (deletes the rows selected in that
//     entry's grid; "moveentryup:<entry>", "moveentrydown:<entry>" move them, "newentry:<entry>"
//     adds a row), ...); a key not listed is its own type,
//   "defaults": {field: value}: the values a new record starts with (a custom parameter of the
//     field's name, as the opener passes it, comes in place of the value),
//   "clickShows": {control key: {"form": form id, "params": {name: value}, "callBack": action id}}:
//     a click on the control opens the form, modal, with these custom parameters; its close calls
//     back the page's plug-ins (closedCallBack) with the action id,
//   "checkDataChange": false (the page closes without asking about changed data),
//   (forms whose "table" is the same share their stored records),
//   "opPlugins": {key: [server plug-in classes of the operation]},
//   "controls": {key: "type" | "type:childKey,childKey,..."}: the type of a control (map, toolbar,
//     label, button, vector, html, image, container, tab, gridcontainer, filter, billlist, treeview,
//     entrygrid, cardentry, richtexteditor, search, listbox, customcontrol, attachmentpanel,
//     filtergrid, rulecondition, ruleresult, resultcontrol); a container lists its children's keys
//     after ':', a button its operation key, a toolbar its items' keys. A key not listed that names
//     a field gets the field's edit (base data, org, multi base data, combo, multi combo, date,
//     text, entry grid), else a plain control,
//   "fields": {name: "basedata:<entity>" | "mulbasedata:<entity>" | "combo:<value>=<caption>,..."
//     | "mulcombo:<value>=<caption>,..." | "integer[:<min>:<max>]" | "decimal" | "boolean" | "text"
//     | "localetext" | "date" | "datetime" | {entry row fields}},
//   "mustInput": [fields the form makes must-input],
//   "f7ListForms": {base-data field: the list form its F7 opens (an entry of kind "list")},
//   kind "list": a list form of its own (its fields, controls and "listPlugins") over the rows of
//     the bill form id its show parameter names}}
// An entry {} (or with only a "name") makes known a form of the host or of another application
// that the project opens; an entity that a field refers to as its base data is known too.
package kd.bos.mvc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.ext.form.control.MapControl;
import kd.bos.filter.FilterContainer;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Control;
import kd.bos.form.control.Toolbar;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.bill.BillView;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.TreeListView;

public final class FormHost {

    private FormHost() {
    }

    /**
     * Opens a form: a ListShowParameter opens the list of its bill form id (as its list form gives
     * it when that is of kind list), a form of kind bill or
     * base opens its edit page (loading the record when the BillShowParameter carries a pk), any
     * other id a plain form. Returns null when a plug-in cancelled the opening; throws a
     * KDException for a form id (or a list's bill form id) that no form metadata names.
     */
    public static IFormView open(FormShowParameter parameter) {
        FormView view;
        if (parameter instanceof ListShowParameter) {
            ListShowParameter list = (ListShowParameter) parameter;
            JSONObject own = metadata(list.getFormId());
            boolean listForm = "list".equals(own.getString("kind"));
            JSONObject metadata = listForm ? metadata(list.getBillFormId()) : known(list.getBillFormId());
            view = listForm ? new ListView(list, own, list.getFormId())
                : metadata.getBooleanValue("treeList") ? new TreeListView(list, metadata)
                : new ListView(list, metadata);
        } else {
            JSONObject metadata = known(parameter.getFormId());
            String kind = metadata.getString("kind");
            view = "bill".equals(kind) || "base".equals(kind) ? new BillView(parameter, metadata)
                : new FormView(parameter, metadata, parameter.getFormId(), Map.of());
        }
        return view.open() ? view : null;
    }

    /** Opens the list of a bill form id. */
    public static ListView openList(String billFormId) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_list");
        parameter.setBillFormId(billFormId);
        return (ListView) open(parameter);
    }

    /** The metadata of a form id the host knows (named, or the base data of a field); an unknown one fails to open. */
    private static JSONObject known(String formId) {
        if (formId == null || EntityMetadataCache.getFormMetadata(formId) == null
            && !EntityMetadataCache.isReferencedEntity(formId)) {
            throw new KDException(new ErrorCode("formNotFound", "The form \"%s\" does not exist."), formId);
        }
        return metadata(formId);
    }

    private static JSONObject metadata(String formId) {
        JSONObject metadata = formId == null ? null : EntityMetadataCache.getFormMetadata(formId);
        return metadata == null ? new JSONObject() : metadata;
    }

    /** The user clicks a control (button, label, ...). */
    public static void click(IFormView view, String key) {
        FormView.request(() -> pressable(view, key).click());
    }

    /** The user clicks a toolbar item; unless the click was cancelled, the operation it is bound to (if any) runs. */
    public static void itemClick(IFormView view, String toolbarKey, String itemKey, String operationKey) {
        pressable(view, itemKey);
        FormView.request(() -> {
            boolean clicked = FormHost.<Toolbar>pressable(view, toolbarKey).itemClick(itemKey, operationKey);
            if (clicked && operationKey != null && !operationKey.isEmpty()) {
                view.invokeOperation(operationKey);
            }
        });
    }

    /** The control of a key, which a user cannot press when it is hidden or disabled. */
    private static <T extends Control> T pressable(IFormView view, String key) {
        T control = view.getControl(key);
        if (!control.isVisible() || !control.isEnable()) {
            throw new IllegalStateException("The user cannot press the hidden or disabled " + key);
        }
        return control;
    }

    /** The user enters a value in a field, which a page in VIEW, a hidden or a locked field refuses. */
    public static void setValue(IFormView view, String field, Object value) {
        if (view.getFormShowParameter().getStatus() == OperationStatus.VIEW) {
            throw new IllegalStateException("The user cannot edit " + field + " of a page in VIEW");
        }
        pressable(view, field);
        view.getModel().setValue(field, value);
    }

    /** The user presses F7 on a base-data field: the look-up list opened, or null when cancelled. */
    public static ListView f7(IFormView view, String field) {
        return (ListView) FormView.request(() -> FormHost.<BasedataEdit>pressable(view, field).showF7());
    }

    /** The user picks rows in a look-up list and confirms: the list returns them and closes. */
    public static void pick(ListView list, Object... pks) {
        FormView.request(() -> {
            list.select(pks);
            list.returnDataToParent(list.getSelectedRows());
            list.close();
        });
    }

    /** The user answers the confirm box the page shows (the oldest one still open). */
    public static void answer(IFormView view, MessageBoxResult result) {
        ((FormView) view).answerConfirm(result);
    }

    /** Whether the page shows a confirm box not yet answered. */
    public static boolean hasConfirm(IFormView view) {
        return ((FormView) view).hasOpenConfirm();
    }

    /** Everything the page showed, oldest first, as "kind: text" (tip, error, success, message, confirm). */
    public static List<String> messages(IFormView view) {
        return ((FormView) view).getShown().stream().map(shown -> shown.kind() + ": " + shown.text())
            .collect(Collectors.toList());
    }

    public static boolean isVisible(IFormView view, String key) {
        return ((FormView) view).control(key).isVisible();
    }

    /** The user picks a point on a map: {"point":{"lng","lat"},"title","address","city"}. */
    public static void pickPoint(IFormView view, String mapKey, Map<String, Object> point) {
        FormView.request(() -> view.<MapControl>getControl(mapKey).pick(point));
    }

    /** The user clicks a list row (by primary key). */
    public static void rowClick(ListView list, Object pk) {
        FormView.request(() -> list.<BillList>getControl(ListView.BILL_LIST).clickRow(pk));
    }

    /** The user double-clicks a list row: its record opens unless a plug-in cancels. */
    public static void rowDoubleClick(ListView list, Object pk) {
        FormView.request(() -> list.<BillList>getControl(ListView.BILL_LIST).doubleClickRow(pk));
    }

    /** The user clicks the hyperlink of a field in a list row: its record opens unless a plug-in cancels. */
    public static void hyperLinkClick(ListView list, String fieldName, Object pk) {
        FormView.request(() -> list.<BillList>getControl(ListView.BILL_LIST).clickHyperLink(fieldName, pk));
    }

    /** The user clicks a node of a tree list's tree: the list then shows that node's rows. */
    public static void treeNodeClick(TreeListView list, String nodeId) {
        FormView.request(() -> list.getTreeView().treeNodeClick(nodeId));
    }

    /** The records a list shows, in order. */
    public static List<DynamicObject> rows(ListView list) {
        return list.getRows();
    }

    /** The options of a list's common filter column (field name as the column has it, e.g. "country.name"). */
    public static List<DynamicObject> filterOptions(ListView list, String fieldName) {
        return FormView.request(() -> list.getFilterColumnOptions(fieldName));
    }

    /** The user presses F7 on a filter field of a list's filter panel: the base data it offers. */
    public static List<DynamicObject> filterF7(ListView list, String fieldName) {
        return FormView.request(() -> list.filterF7(fieldName));
    }

    /** The user chooses values in the list's filter panel for a field (e.g. "country.id"); the list searches. */
    public static void filter(ListView list, String fieldName, Object... values) {
        FormView.request(() -> search(list, fieldName, values));
    }

    private static void search(ListView list, String fieldName, Object... values) {
        FilterContainer container = list.getControl(ListView.FILTER_CONTAINER);
        List<Map<String, List<Object>>> other = container.getCachedFilterValues().getOtherFilterValues()
            .createFilterValuesList();
        other.removeIf(value -> value.getOrDefault("FieldName", List.of()).contains(fieldName));
        Map<String, List<Object>> chosen = new LinkedHashMap<>();
        chosen.put("FieldName", new ArrayList<>(List.of(fieldName)));
        chosen.put("Value", Arrays.stream(values).map(v -> (Object) String.valueOf(v)).collect(Collectors.toList()));
        other.add(chosen);
        container.commonSearch(container.getCachedFilterValues().getFastFilterValues().createFilterValuesList(),
            other, list.getBillFormId());
    }

    /** The user clicks a control in a row of an entry (e.g. a card entry row's button): that row becomes current first. */
    public static void clickInRow(IFormView view, String entryKey, int row, String key) {
        FormView.request(() -> {
            view.getModel().setEntryCurrentRowIndex(entryKey, row);
            click(view, key);
        });
    }

    /**
     * The user picks rows in a look-up list and presses its OK button ("btnok"): unless a plug-in
     * cancels the click, the list returns them and closes.
     */
    public static void pickOk(ListView list, Object... pks) {
        FormView.request(() -> {
            list.select(pks);
            if (pressable(list, "btnok").click()) {
                list.returnDataToParent(list.getSelectedRows());
                list.close();
            }
        });
    }

    /** The page that a page opened last (a child form or list), or null when it is closed or was cancelled. */
    public static IFormView shownForm(IFormView view) {
        List<FormShowParameter> shown = ((FormView) view).getShownForms();
        return shown.isEmpty() ? null : view.getView(shown.get(shown.size() - 1).getPageId());
    }
}
