/*
 * Edits a user's security-level grant, with one entry row in tsrbd_levelentry for each function
 * that SecuserHelper reports as open. A new bill gets one row per open function. When an existing
 * bill is bound, beforeBindData rebuilds the rows for the functions open now and carries over each
 * saved user level by function id, so levels of functions no longer open drop out. A combo column,
 * filled from all security levels, mirrors userlevel: picking an item sets userlevel in the same
 * row by number. Choosing a user who already has a record switches the form to that record.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.edit;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.DateEdit;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecuserHelper;

/**
 * @description: 密级授权单据编辑界面plugin
 */
public class SecuserLevelEdit extends HRDataBaseEdit {

    private static final String ADD_NEW = "ADDNEW";
    private static final String COMBO = "combofield";

    @Override
    public void afterCreateNewData(EventObject event) {
        // With no open functions, the entry stays empty and no expiration limit is set.
        DynamicObject[] dynamicObjects = SecuserHelper.queryOpenFunction();
        int size = dynamicObjects.length;
        if (size == 0) {
            return;
        }
        IDataModel model = this.getModel();
        // Rows 0 to size-1 then line up with the array positions of the functions.
        model.batchCreateNewEntryRow("tsrbd_levelentry", size);
        for (int i = 0; i < size; i++) {
            model.setValue("functionlevel", dynamicObjects[i], i);
        }
        // The minimum expiration date is set only if an effective date is already present.
        changeExpirationDate();
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String name = args.getProperty().getName();
        if (HRStringUtils.equals(COMBO, name)) {
            ChangeData changeData = args.getChangeSet()[0];
            // The combo sits in the entry, so the change's row index selects which userlevel cell
            // to update.
            int rowIndex = changeData.getRowIndex();
            String newValue = (String) changeData.getNewValue();
            BasedataEdit secLevel = (BasedataEdit) this.getView().getControl("userlevel");
            secLevel.setItemByNumber(newValue, rowIndex);
        }
        if (name.equals("effectivedate")) {
            // The old expiration date is cleared because it may now fall before the new minimum.
            this.getModel().setValue("expirationdate", null);
            changeExpirationDate();
        } else if (name.equals("userid")) {
            DynamicObject user = (DynamicObject) this.getModel().getValue("userid");
            if (user == null) {
                return;
            }
            Object pkValue = user.getPkValue();
            DynamicObject userInfo = SecuserHelper.queryOneSecUserInfo(pkValue);
            if (userInfo != null) {
                IFormView view = this.getView();
                // The current form is pointed at the existing record in view status and refreshed
                // in place, so no second record is started for the same user.
                BillShowParameter billShowParameter = (BillShowParameter) view.getFormShowParameter();
                billShowParameter.setStatus(OperationStatus.VIEW);
                billShowParameter.setPkId(userInfo.get("id"));
                view.invokeOperation("refresh");
                this.getView().showTipNotification(ResManager.loadKDString("该用户已存在，无法重复创建，已打开对应用户分级信息", "SecuserLevelEdit_0", "tsc-tsrbd-formplugin", new Object[0]));
            }
        }

    }

    //失效日期最早只能选生效日期的后一天
    private void changeExpirationDate() {
        final IFormView view = this.getView();
        Date date = (Date) this.getModel().getValue("effectivedate");
        if (date != null) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Adding one day through Calendar rolls over month and year ends. An effective date on
            // a month's last day gives the next month's first day as the minimum.
            calendar.add(Calendar.DATE, 1);
            DateEdit dateEdit = (DateEdit) view.getControl("expirationdate");
            dateEdit.setMinDate(calendar.getTime());
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        EntryGrid entryGrid = (EntryGrid) this.getControl("tsrbd_levelentry");
        entryGrid.selectRows(0);
    }

    @Override
    public void beforeBindData(EventObject event) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // The status is matched to ADD_NEW by its enum name.
        String statusName = formShowParameter.getStatus().name();
        ComboEdit comboEdit = (ComboEdit) this.getControl(COMBO);
        List<ComboItem> data = Lists.newArrayListWithExpectedSize(16);
        DynamicObject[] securityLevels = SecuserHelper.getSecurityLevels();
        for (DynamicObject securityLevel : securityLevels) {
            String showSec = securityLevel.getString("codelevel") + "（" + securityLevel.getString("name") + "）";
            data.add(new ComboItem(new LocaleString(showSec), securityLevel.getString("number")));
        }
        comboEdit.setComboItems(data);
        if (HRStringUtils.equals(statusName, ADD_NEW)) {
            // New bills keep the rows built in afterCreateNewData and start with no pending
            // changes.
            this.getModel().setDataChanged(false);
            return;
        }
        IDataModel model = this.getModel();
        DynamicObject[] dynamicObjects = SecuserHelper.queryOpenFunction();
        int size = dynamicObjects.length;
        if (size == 0) {
            // With no open function, every saved row is removed.
            model.deleteEntryData("tsrbd_levelentry");
            this.getModel().setDataChanged(false);
            return;
        }

        DynamicObjectCollection entryEntity = this.getModel().getEntryEntity("tsrbd_levelentry");
        Map<Long, DynamicObject> map = Maps.newHashMapWithExpectedSize(16);
        // Expects every saved row to carry a function. If two rows share one, the later row's
        // level wins.
        for (DynamicObject dynamicObject : entryEntity) {
            long functionId = dynamicObject.getDynamicObject("functionlevel").getLong("id");
            DynamicObject userLevel = dynamicObject.getDynamicObject("userlevel");
            map.put(functionId, userLevel);
        }
        model.deleteEntryData("tsrbd_levelentry");
        model.batchCreateNewEntryRow("tsrbd_levelentry", size);

        for (int i = 0; i < size; i++) {
            model.setValue("functionlevel", dynamicObjects[i], i);
            long functionId = dynamicObjects[i].getLong("id");
            // Open functions without a saved level get empty userlevel and combo cells.
            DynamicObject dynamicObject = map.get(functionId);
            if (dynamicObject != null) {
                model.setValue("userlevel", dynamicObject, i);
                this.getModel().setValue(COMBO, dynamicObject.getString("number"), i);
            } else {
                model.setValue("userlevel", null, i);
                this.getModel().setValue(COMBO, null, i);
            }
        }
        // The model is marked unchanged, so the rebuild itself does not count as an edit.
        this.getModel().setDataChanged(false);
    }

}
