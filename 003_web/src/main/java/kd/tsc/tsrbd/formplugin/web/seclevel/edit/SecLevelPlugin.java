/*
 * Shows a security-level combo, secselect, on forms whose entity has security configuration, and
 * keeps it in step with the seclevel basedata field. After new, loaded or copied data, setSeclevel
 * hides the combo and maps the entity to a configuration id through SecConfPageEnum. It stops
 * there when SecConfHelper reports no configuration. Otherwise it makes the combo required and
 * visible, copies the stored level's number into it, and builds its items for the position or
 * talent id. When the user picks an item, propertyChanged sets seclevel by that number.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.edit;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecConfHelper;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecuserHelper;
import kd.tsc.tsrbd.common.enums.SecConfPageEnum;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class SecLevelPlugin extends HRDataBaseEdit {

    private static final String SECLEVEL = "seclevel";
    private static final String SECSELECT = "secselect";
    /**
     * Number of the public level, offered as the only item when the current user has no talent
     * level.
     */
    private static final String PUB_SECLEVEL = "1070_S";
    private static final Long SUP_SECLEVEL = 1020L;
    private static final Long POSITION = 1010L;
    private static final Long TALENT = 1020L;

    @Override
    public void afterCreateNewData(EventObject eventObject) {
        super.afterCreateNewData(eventObject);
        String entityId = this.getView().getEntityId();
        setSeclevel(entityId, true);
    }

    @Override
    public void afterLoadData(EventObject eventObject) {
        super.afterLoadData(eventObject);
        String entityId = this.getView().getEntityId();
        setSeclevel(entityId, true);
    }

    /**
     * Copied data passes false, so a copied level that is not among the offered items is cleared
     * rather than kept.
     */
    @Override
    public void afterCopyData(EventObject eventObject) {
        super.afterCopyData(eventObject);
        String entityId = this.getView().getEntityId();
        setSeclevel(entityId, false);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String fieldName = args.getProperty().getName();
        if (HRStringUtils.equals(SECSELECT, fieldName)) {
            // Only the first change of the set is read. An empty new value leaves seclevel as it
            // was.
            ChangeData changeData = args.getChangeSet()[0];
            String newValue = (String) changeData.getNewValue();
            if (HRStringUtils.isNotEmpty(newValue)) {
                BasedataEdit secLevel = this.getView().getControl(SECLEVEL);
                secLevel.setItemByNumber(newValue);
            }
        }

    }

    /**
     * 设置 密级下拉框
     */
    private void setSeclevel(String entityId, boolean keepStoredLevel) {
        // The combo is hidden first, so it stays hidden for entities without security
        // configuration.
        this.getView().setVisible(false, new String[]{SECSELECT});
        Long pkIdByName = SecConfPageEnum.getPkIdByName(entityId);
        boolean flag = SecConfHelper.querySecurityConf(pkIdByName);
        if (!flag) {
            return;
        }
        ComboEdit comboEdit = (ComboEdit) this.getControl(SECSELECT);
        comboEdit.setMustInput(true);
        this.getView().setVisible(true, new String[]{SECSELECT});

        // The stored level, if any, becomes the combo's current value before the items are built.
        DynamicObject dynamicObject = (DynamicObject) this.getModel().getValue(SECLEVEL);
        if (dynamicObject != null) {
            this.getModel().setValue(SECSELECT, dynamicObject.getString("number"));
        }
        // For any other configuration id the combo is shown, but its items are not set here.
        if (POSITION.equals(pkIdByName)) {
            setPositionSec(comboEdit, dynamicObject, keepStoredLevel);
        }
        if (TALENT.equals(pkIdByName)) {
            setTalentSec(comboEdit, dynamicObject, keepStoredLevel);
        }
    }

    /**
     * 职位密级 设置
     */
    private void setPositionSec(ComboEdit comboEdit, DynamicObject dynamicObject, boolean keepStoredLevel) {
        DynamicObjectCollection resultColl = SecConfHelper.listSecurityConf(POSITION);
        List<ComboItem> data = new ArrayList<>();
        boolean storedLevelMissing = true;
        for (DynamicObject rescoll : resultColl) {
            // Each item shows codelevel followed by name in full-width brackets, for example
            // "L2（Internal）", and carries the level's number as its value. This lets
            // propertyChanged find seclevel by that number.
            String showSec = rescoll.getString("codelevel") + "（" + rescoll.getString("name") + "）";
            data.add(new ComboItem(new LocaleString(showSec), rescoll.getString("number")));
            if (HRDynamicObjectUtils.equals(rescoll, dynamicObject)) {
                storedLevelMissing = false;
            }
        }
        // When the stored level matches none of the configured levels, setSecByType either appends
        // it or clears it, depending on keepStoredLevel.
        if (storedLevelMissing) {
            data = setSecByType(dynamicObject, keepStoredLevel, data);
        }
        comboEdit.setComboItems(data);
    }

    /**
     * 人才密级 设置
     */
    private void setTalentSec(ComboEdit comboEdit, DynamicObject dynamicObject, boolean keepStoredLevel) {
        List<ComboItem> data = new ArrayList<>();
        boolean storedLevelMissing = true;
        BasedataEdit secLevel = (BasedataEdit) this.getView().getControl(SECLEVEL);
        DynamicObject userLevel;
        // Super users get the level looked up by SUP_SECLEVEL; every other user gets their own
        // talent level.
        if (PermissionServiceHelper.isSuperUser(TSCRequestContext.getUserId())) {
            userLevel = SecuserHelper.getSecurityLevel(SUP_SECLEVEL);
        } else {
            userLevel = SecuserHelper.queryUserSecurityLevel(TSCRequestContext.getUserId(), TALENT);
        }
        // With no level for the user, the public level is the only item and seclevel is set to it.
        if (userLevel == null) {
            data.add(new ComboItem(new LocaleString(ResManager.loadKDString("LN（公开）", "SecLevelPlugin_0", "tsc-tsrbd-formplugin", new Object[0])), PUB_SECLEVEL));
            secLevel.setItemByNumber(PUB_SECLEVEL);
        } else {
            DynamicObjectCollection resultColl = SecConfHelper.listSecurityConf(TALENT);
            int idx = userLevel.getInt("index");
            for (DynamicObject rescoll : resultColl) {
                // Only levels at or above the user's index are offered. With a user index of 3 and
                // levels indexed 1 to 5, the items are those indexed 3, 4 and 5.
                if (rescoll.getInt("index") >= idx) {
                    String showSec = rescoll.getString("codelevel") + "（" + rescoll.getString("name") + "）";
                    data.add(new ComboItem(new LocaleString(showSec), rescoll.getString("number")));
                }
                if (HRDynamicObjectUtils.equals(rescoll, dynamicObject)) {
                    storedLevelMissing = false;
                }
            }
            if (storedLevelMissing) {
                data = setSecByType(dynamicObject, keepStoredLevel, data);
            }
        }
        comboEdit.setComboItems(data);
    }

    /**
     * With keepStoredLevel false, both seclevel and secselect are cleared. With keepStoredLevel
     * true and a stored level, that level is appended with its last flag false, so the stored
     * value still has a matching item.
     */
    private List<ComboItem> setSecByType(DynamicObject dynamicObject, boolean keepStoredLevel, List<ComboItem> data) {
        if (!keepStoredLevel) {
            this.getModel().setValue(SECLEVEL, null);
            this.getModel().setValue(SECSELECT, null);
        }
        if (dynamicObject != null && keepStoredLevel) {
            String showSec = dynamicObject.getString("codelevel") + "（" + dynamicObject.getString("name") + "）";
            data.add(new ComboItem(null, new LocaleString(showSec), dynamicObject.getString("number"), false));
        }
        return data;
    }
}
