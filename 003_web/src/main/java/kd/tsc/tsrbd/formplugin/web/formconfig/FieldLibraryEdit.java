/*
 * Mirrors the field library's four boolean flags into companion string fields holding "1" or "0".
 * afterBindData copies each boolean into its _rg counterpart, and beforeDoOperation copies the _rg
 * values back right before a Save. Records marked as system preset have their save and cancel
 * buttons hidden.
 */
package kd.tsc.tsrbd.formplugin.web.formconfig;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.Save;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 功能描述：
 *   字段库编辑界面
 */
public class FieldLibraryEdit extends HRDataBaseEdit {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        if (args.getSource() instanceof Save) {
            IDataModel model = getModel();
            // Any _rg value other than the string "1", including null, becomes false.
            model.setValue("ispersonaldata", Boolean.valueOf("1".equals(model.getValue("ispersonaldata_rg"))));
            model.setValue("issensitivedata", Boolean.valueOf("1".equals(model.getValue("issensitivedata_rg"))));
            model.setValue("ismustinput", Boolean.valueOf("1".equals(model.getValue("ismustinput_rg"))));
            model.setValue("ismodulerequired", Boolean.valueOf("1".equals(model.getValue("ismodulerequired_rg"))));
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        IDataModel model = getModel();
        model.setValue("ispersonaldata_rg", boolean2String("ispersonaldata", model));
        model.setValue("issensitivedata_rg", boolean2String("issensitivedata", model));
        model.setValue("ismustinput_rg", boolean2String("ismustinput", model));
        model.setValue("ismodulerequired_rg", boolean2String("ismodulerequired", model));
        DynamicObject dynamicObject = getModel().getDataEntity();
        // For preset records only the two buttons are hidden. The fields themselves stay enabled.
        boolean issyspreset = dynamicObject.getBoolean("issyspreset");
        if(issyspreset){
            getView().setVisible(Boolean.FALSE,"btnsave","btncancel");
        }
    }

    @Override
    public void beforeClosed(BeforeClosedEvent event) {
        // Closing skips the data-change check, so no unsaved-changes prompt appears even though
        // afterBindData has written the _rg fields.
        event.setCheckDataChange(false);
    }

    /**
     * 函数：boolean字段值转为string值  true -> "1" ; false -> "0"
     */
    private String boolean2String(String key, IDataModel model) {
        // The cast requires each flag to hold a non-null Boolean.
        if ((Boolean) model.getValue(key))
            return "1";
        else
            return "0";
    }
}
