/*
 * Simulates user actions on list and F7 selection forms in a test harness by building action JSON
 * strings and posting them through the harness's form service. Each action is a one-element array
 * naming a control key, a methodName, args and postData; invokeAction posts it to a view's page
 * id. Methods that return a child view rely on ViewInfoUtil to find the page a click opened and
 * then load its data. clickF7 chains these steps: open the selection view, pick a random list row,
 * send entryRowClick with that row's queried values, then click "btnok".
 */
package kd.tsc.tsrbd.common.utils.unittest;

import java.security.SecureRandom;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.unittest.AbstractJUnitTestPlugIn;

public class SimulatorOldUtils {

    /**
     * Harness that every action and view lookup goes through; it is set once in the constructor.
     */
    protected AbstractJUnitTestPlugIn unit = null;

    public SimulatorOldUtils(AbstractJUnitTestPlugIn unit) {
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
        invokeAction(view, "[{\"key\":\""+flag+"\",\"methodName\":\"click\",\"args\":[]," +
                "\"postData\":[{},[]]}]");
    }

    /**
     * entity must be the entity the selection list shows, because the chosen row is re-queried
     * there by primary key. If the list has no rows, the selection view is closed and nothing is
     * selected.
     */
    public void clickF7(IFormView parentView, String flag, String entity) {
        IFormView f7View = clickReturnChildView(parentView, flag);
        BillList list = (BillList) f7View.getControl("billlistap");
        ListSelectedRowCollection colls = list.getCurrentListAllRowCollection();

        if (colls.size() < 1) {
            f7View.close();
            return;
        }

        // Any row of the current list may be chosen, for example an index from 0 to 4 for five
        // rows.
        int index = new SecureRandom().nextInt(colls.size());
        // The four fields fetched here are exactly the values that the selDatas payload below
        // reports.
        DynamicObject row = QueryServiceHelper.queryOne(entity, "id,number,name,status", new QFilter[]{new QFilter("id", "=", colls.get(index).getPrimaryKeyValue())});

        String selectRowsParams = getEntryRowClickPropertyStr(row, index, "id", "number", "name", "status");
        invokeAction(f7View, selectRowsParams);
        click(f7View, "btnok");
    }

    /**
     * propertyNames must hold at least one name, because the first name is read without a check.
     * The order of the names sets both the query's select list and the order of values in
     * selDatas.
     */
    public void clickF7(IFormView parentView, String flag, String entity, String... propertyNames) {
        IFormView f7View = clickReturnChildView(parentView, flag);
        BillList list = (BillList) f7View.getControl("billlistap");
        ListSelectedRowCollection colls = list.getCurrentListAllRowCollection();

        if (colls.size() < 1) {
            f7View.close();
            return;
        }

        int index = new SecureRandom().nextInt(colls.size());

        StringBuilder selectFields = new StringBuilder(propertyNames[0]);
        for (int i = 1; i < propertyNames.length; i++) {
            selectFields.append(',').append(propertyNames[i]);
        }

        DynamicObject row = QueryServiceHelper.queryOne(entity, selectFields.toString(), new QFilter[]{new QFilter("id", "=", colls.get(index).getPrimaryKeyValue())});

        String selectRowsParams = getEntryRowClickPropertyStr(row, index, propertyNames);
        invokeAction(f7View, selectRowsParams);
        click(f7View, "btnok");
    }

    /**
     * The row, selRows and selDatas entries all use the same index. For example, index 2 with
     * names id and number whose values are 10 and A01 gives args [2] and selDatas [["10","A01"]].
     * Every value is quoted through its string form, including null.
     */
    public String getEntryRowClickPropertyStr(DynamicObject row, int index, String... propertyNames) {
        StringBuilder propertyStr = new StringBuilder("\"").append(row.get(propertyNames[0])).append('"');
        for (int i = 1; i < propertyNames.length; i++) {
            propertyStr.append(",\"").append(row.get(propertyNames[i])).append('"');
        }
        return "[{\"key\":\"billlistap\",\"methodName\":\"entryRowClick\",\"args\":[" + index + "]," +
                "\"postData\":[{\"billlistap\":{\"row\":" + index + ",\"selRows\":[" + index + "],\"selDatas\":[[" + propertyStr + "]]}},[]]}]";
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
     * The record is looked up by billno, so billno must match one. The selection is always
     * reported as row 0, whatever the record's position in the list.
     */
    public void onlyRowClick(String entity, String billno, String... propertyNames) {
        StringBuilder selectFields = new StringBuilder(propertyNames[0]);
        for (int i = 1; i < propertyNames.length; i++) {
            selectFields.append(',').append(propertyNames[i]);
        }

        DynamicObject row = QueryServiceHelper.queryOne(entity, selectFields.toString(), new QFilter[]{new QFilter("billno", "=", billno)});

        StringBuilder propertyStr = new StringBuilder("\"").append(row.get(propertyNames[0])).append('"');
        for (int i = 1; i < propertyNames.length; i++) {
            propertyStr.append(",\"").append(row.get(propertyNames[i])).append('"');
        }
        String selectRowsParams = "[{\"key\":\"billlistap\",\"methodName\":\"entryRowClick\",\"args\":[0]," +
                "\"postData\":[{\"billlistap\":{\"row\":0,\"selRows\":[0],\"selDatas\":[[" + propertyStr + "]]}},[]]}]";
        invokeAction(selectRowsParams);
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

}
