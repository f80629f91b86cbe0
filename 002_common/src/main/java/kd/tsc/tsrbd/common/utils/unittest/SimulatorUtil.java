/*
 * Simulates user actions on list and F7 selection forms in a test harness by building action JSON
 * strings and posting them through the harness's form service. Click methods address a control key
 * with a methodName, args and postData; child-view methods use ViewInfoUtil to find the page a
 * click opened and load its data. The selection routines open or take a list view, pick a random
 * row, re-query it by primary key in the list's own bill form, post entryRowClick with those
 * values and then click "btnok". Rows can also be selected directly by billno or by id, in which
 * case they are always reported as row 0.
 */
package kd.tsc.tsrbd.common.utils.unittest;

import java.security.SecureRandom;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;
import kd.bos.list.BillList;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.unittest.AbstractJUnitTestPlugIn;

public class SimulatorUtil {

    /**
     * Harness that every action and view lookup goes through; it is set once in the constructor.
     */
    protected AbstractJUnitTestPlugIn unit = null;

    public SimulatorUtil(AbstractJUnitTestPlugIn unit) {
        this.unit = unit;
    }

    /**
     * Arguments are spliced into the JSON without escaping, so they must not contain quotes or
     * backslashes. A second filter entry on org.id is sent with an empty value and an empty
     * compare.
     */
    public void commonSearchByProperty(String property, String value) {
        invokeAction("[{\"key\":\"filtercontainerap\",\"methodName\":\"commonSearch\",\"args\":[" +
                "[{\"FieldName\":[\"" + property + "\"],\"Value\":[\"" + value + "\"]}]," +
                "[{\"FieldName\":[\"org.id\"],\"Value\":[\"\"],\"Compare\":[\"\"]}]," +
                "\"entry\"" +
                "],\"postData\":[]}]");
    }

    /**
     * Always targets the "toolbarap" toolbar of the harness's current view; the args are sent in
     * the order flag, then operation.
     */
    public void clickBarItem(String flag, String operation) {
        invokeAction("[{\"key\":\"toolbarap\",\"methodName\":\"itemClick\"," +
                "\"args\":[\"" + flag + "\",\"" + operation + "\"]," +
                "\"postData\":[{},[]]}]");
    }

    public String clickBarItem(IFormView view, String toolFlag, String flag, String operation) {
        return invokeAction(view, "[{\"key\":\"" + toolFlag + "\",\"methodName\":\"itemClick\"," +
                "\"args\":[\"" + flag + "\",\"" + operation + "\"]," +
                "\"postData\":[{},[]]}]");
    }

    public void click(IFormView view, String flag) {
        invokeAction(view, "[{\"key\":\"" + flag + "\",\"methodName\":\"click\",\"args\":[]," +
                "\"postData\":[{},[]]}]");
    }

    /**
     * Unlike the variant that takes an entity name, the entity is read from the opened view's bill
     * form id, so the view opened by flag must be a ListView. If the list is empty, the view is
     * closed and nothing is selected.
     */
    public void clickF7(IFormView parentView, String flag) {
        IFormView f7View = clickReturnChildView(parentView, flag);
        BillList list = (BillList) f7View.getControl("billlistap");

        ListSelectedRowCollection colls = list.getCurrentListAllRowCollection();

        if (colls.size() < 1) {
            f7View.close();
            return;
        }

        // Any row of the current list may be chosen, for example an index from 0 to 2 for three
        // rows.
        int index = new SecureRandom().nextInt(colls.size());
        // The four fields fetched here are exactly the values that the selDatas payload reports.
        DynamicObject row = QueryServiceHelper.queryOne(((ListView) f7View).getBillFormId(), "id,number,name,status", new QFilter[]{new QFilter("id", "=", colls.get(index).getPrimaryKeyValue())});

        String selectRowsParams = getEntryRowClickPropertyStr(row, index, "id", "number", "name", "status");
        invokeAction(f7View, selectRowsParams);
        click(f7View, "btnok");
    }

    /**
     * propertyNames must hold at least one name, because the first name is read without a check.
     * Their order sets both the query's select list and the order of values in selDatas.
     */
    public void clickF7(IFormView parentView, String flag, String... propertyNames) {
        IFormView f7View = clickReturnChildView(parentView, flag);
        BillList list = (BillList) f7View.getControl("billlistap");

        ListSelectedRowCollection colls = list.getCurrentListAllRowCollection();

        if (colls.size() < 1) {
            f7View.close();
            return;
        }

        int index = new SecureRandom().nextInt(colls.size());

        StringBuilder builder = new StringBuilder(propertyNames[0]);
        for (int i=1; i<propertyNames.length; i++) {
            builder.append(',').append(propertyNames[i]);
        }

        DynamicObject row = QueryServiceHelper.queryOne(((ListView) f7View).getBillFormId(), builder.toString(), new QFilter[]{new QFilter("id", "=", colls.get(index).getPrimaryKeyValue())});

        String selectRowsParams = getEntryRowClickPropertyStr(row, index, propertyNames);
        invokeAction(f7View, selectRowsParams);
        click(f7View, "btnok");
    }

    /**
     * The row, selRows and selDatas entries all use the same index. For example, index 1 with
     * names id and name whose values are 7 and X gives args [1], row 1, selRows [1] and selDatas
     * [["7","X"]]. Every value is quoted through its string form.
     */
    public String getEntryRowClickPropertyStr(DynamicObject row, int index, String... propertyNames) {
        StringBuilder builder = new StringBuilder("\"");
        builder.append(row.get(propertyNames[0]));
        builder.append('"');
        for (int i = 1; i < propertyNames.length; i++) {
            builder.append(",\"");
            builder.append(row.get(propertyNames[i]));
            builder.append('"');
        }
        String str = builder.toString();
        builder = new StringBuilder("[{\"key\":\"billlistap\",\"methodName\":\"entryRowClick\",\"args\":[");
        builder.append(index);
        builder.append("],");
        builder.append("\"postData\":[{\"billlistap\":{\"row\":");
        builder.append(index);
        builder.append(",\"selRows\":[");
        builder.append(index);
        builder.append("],\"selDatas\":[[");
        builder.append(str);
        builder.append("]]}},[]]}]");

        return builder.toString();
    }

    public IFormView clickBarItemReturnChildView(IFormView parentView, String flag, String operation) {
        String param = "[{\"key\":\"toolbarap\",\"methodName\":\"itemClick\"," +
                "\"args\":[\"" + flag + "\",\"" + operation + "\"]," +
                "\"postData\":[{},[]]}]";

        // An empty id means the click opened no page; in that case null is returned, so callers
        // must check the result before using it.
        String childPageId = ViewInfoUtil.getChildPageId(parentView, param, unit);

        if (childPageId.isEmpty()) {
            return null;
        } else {
            unit.loadData(childPageId);
            return unit.getView(childPageId);
        }
    }

    public IFormView clickBarItemReturnChildView(IFormView parentView, String toolFlag, String flag, String operation) {
        String param = "[{\"key\":\"" + toolFlag + "\",\"methodName\":\"itemClick\"," +
                "\"args\":[\"" + flag + "\",\"" + operation + "\"]," +
                "\"postData\":[{},[]]}]";

        String childPageId = ViewInfoUtil.getChildPageId(parentView, param, unit);

        if (childPageId.isEmpty()) {
            return null;
        } else {
            unit.loadData(childPageId);
            return unit.getView(childPageId);
        }
    }

    /**
     * Finding and loading the opened page is left to ViewInfoUtil.getChildView.
     */
    public IFormView clickReturnChildView(IFormView parentView, String flag) {
        return ViewInfoUtil.getChildView(parentView, "[{\"key\":\"" + flag + "\",\"methodName\":\"click\",\"args\":[]," +
                "\"postData\":[{},[]]}]", unit);
    }

    /**
     * Sends a hyperlink click on the harness's current list view, with the link field flag and the
     * row index as args.
     */
    public IFormView hyperLinkChildView(String flag, int index) {
        return ViewInfoUtil.getChildView(unit.getView(), "[{\"key\":\"billlistap\",\"methodName\":\"hyperLinkClick\"," +
                "\"args\":[\"" + flag + "\"," + index + "]," +
                "\"postData\":[{},[]]}]", unit);
    }

    /**
     * The record is looked up by billno, which must match one, and is reported as row 0 of the
     * harness's current view whatever its position in the list; propertyNames must be non-empty.
     */
    public void onlyRowClick(String entity, String billno, String... propertyNames) {
        StringBuilder builder = new StringBuilder(propertyNames[0]);
        for (int i=1; i<propertyNames.length; i++) {
            builder.append(',');
            builder.append(propertyNames[i]);
        }

        DynamicObject row = QueryServiceHelper.queryOne(entity, builder.toString(), new QFilter[]{new QFilter("billno", "=", billno)});

        builder = new StringBuilder("\"");
        builder.append(row.get(propertyNames[0]));
        builder.append('"');
        for (int i = 1; i < propertyNames.length; i++) {
            builder.append(",\"");
            builder.append(row.get(propertyNames[i]));
            builder.append('"');
        }
        String str = builder.toString();
        builder = new StringBuilder("[{\"key\":\"billlistap\",\"methodName\":\"entryRowClick\",\"args\":[0],");
        builder.append("\"postData\":[{\"billlistap\":{\"row\":0,\"selRows\":[0],\"selDatas\":[[");
        builder.append(str);
        builder.append("]]}},[]]}]");
        invokeAction(builder.toString());
    }

    /**
     * Same as onlyRowClick, except that the record is found by its id; the id string is passed to
     * the filter as given.
     */
    public void onlyRowClickByFID(String entity, String id, String... propertyNames) {
        StringBuilder builder = new StringBuilder(propertyNames[0]);
        for (int i=1; i<propertyNames.length; i++) {
            builder.append(',');
            builder.append(propertyNames[i]);
        }

        DynamicObject row = QueryServiceHelper.queryOne(entity, builder.toString(), new QFilter[]{new QFilter("id", "=", id)});

        builder = new StringBuilder("\"");
        builder.append(row.get(propertyNames[0]));
        builder.append('"');
        for (int i = 1; i < propertyNames.length; i++) {
            builder.append(",\"");
            builder.append(row.get(propertyNames[i]));
            builder.append('"');
        }
        String str = builder.toString();
        builder = new StringBuilder("[{\"key\":\"billlistap\",\"methodName\":\"entryRowClick\",\"args\":[0],");
        builder.append("\"postData\":[{\"billlistap\":{\"row\":0,\"selRows\":[0],\"selDatas\":[[");
        builder.append(str);
        builder.append("]]}},[]]}]");
        invokeAction(builder.toString());
    }

    public void selectAllRows() {
        invokeAction("[{\"key\":\"billlistap\",\"methodName\":\"selectAllRows\",\"args\":[],\"postData\":[]}]");
    }

    public String invokeAction(String params) {
        // The cache is refreshed before the harness's current view is targeted; the overload below
        // skips this step.
        unit.getModel().updateCache();
        IFormView view = unit.getView();
        return invokeAction(view, params);
    }

    public String invokeAction(IFormView view, String params) {
        String currentPageId = view.getPageId();
        return unit.getFormService().batchInvokeAction(currentPageId, params);
    }

    /**
     * Runs the random-selection steps of clickF7 on a list view that is already open, rather than
     * one opened by a click. The view must be a ListView with a "billlistap" list; if the list is
     * empty, the view is closed.
     */
    public void cickModel(IFormView view) {
        BillList list = (BillList) view.getControl("billlistap");

        ListSelectedRowCollection colls = list.getCurrentListAllRowCollection();

        if (colls.size() < 1) {
            view.close();
            return;
        }

        int index = new SecureRandom().nextInt(colls.size());
        DynamicObject row = QueryServiceHelper.queryOne(((ListView) view).getBillFormId(), "id,number,name,status", new QFilter[]{new QFilter("id", "=", colls.get(index).getPrimaryKeyValue())});

        String selectRowsParams = getEntryRowClickPropertyStr(row, index, "id", "number", "name", "status");
        invokeAction(view, selectRowsParams);
        click(view, "btnok");
    }

}
