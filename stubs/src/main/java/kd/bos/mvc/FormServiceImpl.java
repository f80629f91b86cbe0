// Stand-in for the host platform: the form service. batchInvokeAction performs a batch of client
// actions ([{"key", "methodName", "args", "postData"}], as a browser posts them) on an open page
// through the form runtime, and answers with the client's reply: {"a":"showForm","p":[{formId,
// pageId, parentPageId}]} for each page the actions opened and {"a":"error","p":[{"message"}]}
// for each error the page showed or an action raised. postData[0] carries the selection of a
// list or entry grid ({key: {"row", "selRows", "selDatas"}}), applied before the action: a list's
// rows are those the posted data name.
package kd.bos.mvc;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.filter.FilterContainer;
import kd.bos.form.FormService;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.BillList;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;

public class FormServiceImpl implements FormService {

    public static final FormServiceImpl INSTANCE = new FormServiceImpl();

    @Override
    public String batchInvokeAction(String pageId, String params) {
        JSONArray reply = new JSONArray();
        for (Object item : JSON.parseArray(params)) {
            JSONObject action = (JSONObject) item;
            FormView view = (FormView) SessionManager.getCurrent().getView(pageId);
            if (view == null) {
                reply.add(error("page " + pageId + " is not open"));
                continue;
            }
            int forms = view.getShownForms().size();
            int shown = view.getShown().size();
            try {
                Map<Integer, Object> posted = select(view, action.getJSONArray("postData"));
                perform(view, action.getString("key"), action.getString("methodName"), action.getJSONArray("args"),
                    posted);
            } catch (RuntimeException e) {
                reply.add(error(String.valueOf(e.getMessage())));
            }
            view.getShownForms().subList(forms, view.getShownForms().size()).forEach(child -> reply.add(
                new JSONObject(Map.of("a", "showForm", "p", List.of(Map.of("formId", child.getFormId(),
                    "pageId", child.getPageId(), "parentPageId", pageId))))));
            view.getShown().subList(shown, view.getShown().size()).stream()
                .filter(message -> "error".equals(message.kind())).forEach(message -> reply.add(error(message.text())));
        }
        return reply.toJSONString();
    }

    private static JSONObject error(String message) {
        return new JSONObject(Map.of("a", "error", "p", List.of(Map.of("message", message))));
    }

    /**
     * Applies the posted selection; a list's selected rows are those its "selDatas" post (each
     * row's data, its primary key first), else those at the "selRows" indexes. Returns the list
     * rows' posted primary keys by row index.
     */
    private static Map<Integer, Object> select(FormView view, JSONArray postData) {
        Map<Integer, Object> posted = new LinkedHashMap<>();
        JSONObject selections = postData == null || postData.isEmpty() ? null : postData.getJSONObject(0);
        for (String key : selections == null ? Set.<String>of() : selections.keySet()) {
            JSONObject selection = selections.getJSONObject(key);
            int[] rows = selection.getJSONArray("selRows").stream().mapToInt(row -> (Integer) row).toArray();
            JSONArray data = selection.getJSONArray("selDatas");
            Control control = view.getControl(key);
            if (control instanceof EntryGrid) {
                ((EntryGrid) control).selectRows(rows, selection.getIntValue("row"));
            } else if (view instanceof ListView) {
                for (int i = 0; i < rows.length; i++) {
                    posted.put(rows[i], data != null && i < data.size()
                        ? Long.valueOf(data.getJSONArray(i).getString(0)) : pk((BillList) control, rows[i], Map.of()));
                }
                ((ListView) view).select(posted.values().toArray());
            }
        }
        return posted;
    }

    /** The primary key of a list row: the one posted for its index, else the row's shown at that index. */
    private static Object pk(BillList list, int row, Map<Integer, Object> posted) {
        return posted.containsKey(row) ? posted.get(row)
            : list.getCurrentListAllRowCollection().get(row).getPrimaryKeyValue();
    }

    private static void perform(FormView view, String key, String method, JSONArray args,
        Map<Integer, Object> posted) {
        Control control = view.getControl(key);
        switch (method) {
            case "click":
                if (control instanceof BasedataEdit) {
                    ((BasedataEdit) control).showF7();
                } else if (view instanceof ListView && "btnok".equals(key)) {
                    ListView list = (ListView) view;
                    FormHost.pickOk(list, list.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue).toArray());
                } else {
                    FormHost.click(view, key);
                }
                break;
            case "itemClick":
                FormHost.itemClick(view, key, args.getString(0), args.getString(1));
                break;
            case "entryRowClick":
                if (control instanceof EntryGrid) {
                    ((EntryGrid) control).rowClick(args.getIntValue(0));
                } else {
                    ((BillList) control).clickRow(pk((BillList) control, args.getIntValue(0), posted));
                }
                break;
            case "hyperLinkClick":
                if (control instanceof EntryGrid) {
                    ((EntryGrid) control).hyperLinkClick(args.getString(0), args.getIntValue(1));
                } else {
                    ((BillList) control).clickHyperLink(args.getString(0),
                        pk((BillList) control, args.getIntValue(1), posted));
                }
                break;
            case "selectAllRows":
                ((ListView) view).select(((BillList) control).getCurrentListAllRowCollection().stream()
                    .map(ListSelectedRow::getPrimaryKeyValue).toArray());
                break;
            case "commonSearch":
                ((FilterContainer) control).commonSearch(filterValues(args.getJSONArray(0)),
                    filterValues(args.getJSONArray(1)), ((ListView) view).getBillFormId());
                break;
            case "release":
                SessionManager.getCurrent().remove(view.getPageId());
                break;
            default:
                throw new IllegalArgumentException("unknown action " + method);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, List<Object>>> filterValues(JSONArray values) {
        return values.stream().map(value -> (Map<String, List<Object>>) value)
            .collect(Collectors.toList());
    }
}
