/*
 * Keeps the levelswitch flags of the secfunconfentity grid consistent with one another when the
 * user clicks that column. cellClick reads the clicked row's flag and code. Unless the code's
 * level is LP or LN, it passes the code's index to editSwitch. editSwitch walks every grid row and
 * rewrites the flag of rows whose index lies on one side of the clicked one.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.edit;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IEntryOperate;
import kd.bos.form.control.EntryData;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 功能安权
 */
public class SecFunConf extends HRDataBaseEdit implements CellClickListener {

    /**
     * Registers this plugin as the grid's cell-click listener; cellClick is only called once this
     * is done.
     */
    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        EntryGrid entryGrid = this.getView().getControl("secfunconfentity");
        entryGrid.addCellClickListener(this);
    }

    public void cellClick(CellClickEvent evt) {

        if (evt.getFieldKey().equals("levelswitch")) {
            int row = evt.getRow();
            IEntryOperate entryOperate = this.getModel();
            DynamicObject entryRow = entryOperate.getEntryRowEntity("secfunconfentity", row);
            // The flag the row holds while the click is handled decides which direction editSwitch
            // takes.
            boolean flag = entryRow.getBoolean("levelswitch");
            // Stays empty when the row has no code; such a row does not change other rows.
            String index = "";
            DynamicObject codeObj = entryRow.getDynamicObject("code");
            if (null != codeObj) {
                index = codeObj.getString("index");
                String levelCode = codeObj.getString("codelevel");
                // A clicked row coded LP or LN leaves every other row unchanged.
                if (HRStringUtils.equals(levelCode, "LP") ||
                    HRStringUtils.equals(levelCode, "LN")) {
                    return;
                }
                this.editSwitch(index, flag);
            }
        }
    }


    private void editSwitch(String index, boolean flag) {
        List<DynamicObject> entryObjects = this.getEntryEntityDynamicObjects();
        for (int j = 0; j < entryObjects.size(); j++) {
            DynamicObject securitylevel = entryObjects.get(j).getDynamicObject("code");
            if (securitylevel == null) {
                continue;
            }
            if (HRStringUtils.equals(securitylevel.getString("codelevel"), "LP") ||
                HRStringUtils.equals(securitylevel.getString("codelevel"), "LN")) {
                continue;
            }
            // Indexes are compared as strings. With flag false, each row ranked before the clicked
            // one is set to "1". With flag true, each row ranked after it is set to "0". The
            // clicked row compares equal and is left as it is.
            if (!flag) {
                if (securitylevel.getString("index").compareTo(index) < 0) {
                    this.getModel().setValue("levelswitch", "1", j);
                }
            } else {
                if (securitylevel.getString("index").compareTo(index) > 0) {
                    this.getModel().setValue("levelswitch", "0", j);
                }
            }
        }
    }

    /**
     * Rows come from the grid's entry data, returned as a fixed-size list view over that array.
     */
    private List<DynamicObject> getEntryEntityDynamicObjects() {
        EntryGrid entryGrid = this.getView().getControl("secfunconfentity");
        EntryData entryData = entryGrid.getEntryData();
        DynamicObject[] dataEntitys = entryData.getDataEntitys();
        return Arrays.asList(dataEntitys);
    }

    public void cellDoubleClick(CellClickEvent evt) {
    }
}
