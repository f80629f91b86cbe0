/*
 * Gates a form's operations by permission items supplied by PermItemCommonService. Creating and
 * loading data apply view-permission handling, and binding adds further handling unless the form
 * is opened read-only. Listener registration subscribes to every button key and toolbar the
 * service reports, which is what makes the before-click hooks fire; there, a failed permission
 * check cancels the click. Combo changes do not cancel anything; they record a failed check in the
 * page cache under "property_changed_perm_checked_result".
 */
package kd.tsc.tsrbd.formplugin.web.perm;

import java.util.EventObject;
import java.util.List;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.IFormView;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.perm.PermItemCommonService;
import kd.tsc.tsrbd.common.entity.perm.OpPermItemEntity;

public class PermItemCommonEdit extends AbstractFormPlugin {

    @Override
    public void createNewData(BizDataEventArgs ee) {
        super.createNewData(ee);
        IFormView formView = this.getView();
        // New records get the same view-permission handling as loaded ones, so both entry paths go
        // through loadDataHandleViewPerm.
        PermItemCommonService.getInstance().loadDataHandleViewPerm(formView);
    }

    @Override
    public void loadData(LoadDataEventArgs ee) {
        IFormView formView = this.getView();
        PermItemCommonService.getInstance().loadDataHandleViewPerm(formView);
    }

    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        // Skipped in VIEW status, so a read-only form receives only the load-time handling.
        if (this.getView().getFormShowParameter().getStatus() != OperationStatus.VIEW) {
            PermItemCommonService.getInstance().afterBindDataHandleViewPerm(this.getView());
        }
    }

    @Override
    public void registerListener(EventObject ee) {
        super.registerListener(ee);

        Set<OpPermItemEntity> opPermItemEntities = PermItemCommonService.getInstance().getPermItemOpList(this.getView());

        for (OpPermItemEntity opPermItemEntity : opPermItemEntities) {
            // Without this registration beforeClick is not raised for the control, and its
            // permission check never runs.
            this.addClickListeners(new String[]{opPermItemEntity.getKey()});
        }

        Set<String> opPermItemToolBars = PermItemCommonService.getInstance().getPermItemOpToolBarSet(this.getView());
        if (opPermItemToolBars != null && !opPermItemToolBars.isEmpty()) {
            // Toolbars get item-click listeners so beforeItemClick can check each toolbar item; a
            // null or empty set registers nothing.
            opPermItemToolBars.forEach(toolBar -> this.addItemClickListeners(new String[]{toolBar}));
        }
    }

    @Override
    public void beforePropertyChanged(PropertyChangedArgs propertyChangedArgs) {
        String name = propertyChangedArgs.getProperty().getName();
        Set<OpPermItemEntity> opPermItemEntities = PermItemCommonService.getInstance().getPermItemPropChangeOpList(this.getView());
        OpPermItemEntity selectOpPermItemEntity = null;
        // Looks for the item whose parent key is the changed property and whose key equals the
        // first change's new value. For example, property "x" changing to "a" selects the item
        // with parent "x" and key "a"; the first match ends the search.
        for (OpPermItemEntity opPermItemEntity : opPermItemEntities) {
            if (!HRStringUtils.equals(name, opPermItemEntity.getParentKey())) {
                continue;
            }
            ChangeData[] changeDataArr = propertyChangedArgs.getChangeSet();
            if (null == changeDataArr || changeDataArr.length <= 0) {
                continue;
            }
            String newValue = (String) changeDataArr[0].getNewValue();
            if (opPermItemEntity.getKey().equals(newValue)) {
                selectOpPermItemEntity = opPermItemEntity;
                break;
            }
        }
        ValueMapItem selectVmi = null;
        if(selectOpPermItemEntity != null) {
            Control control = this.getControl(name);
            // Only combo fields are resolved. The combo item whose value equals the item key
            // supplies the display name passed to the check; for other controls selectVmi stays
            // null.
            if (control instanceof ComboEdit){
                ComboProp comboProp = (ComboProp) ((ComboEdit)control).getProperty();
                List<ValueMapItem> lists = comboProp.getComboItems();
                for (ValueMapItem vmi : lists) {
                    if (selectOpPermItemEntity.getKey().equals(vmi.getValue())) {
                        selectVmi = vmi;
                        break;
                    }
                }
            }
        }
        // A failed check stores "fail". A passed check, or no matching item, removes the entry so
        // a failure from an earlier change does not carry over.
        if (selectVmi != null) {
            boolean checkResult = PermItemCommonService.getInstance().checkPermItemOp(selectOpPermItemEntity, selectVmi.getName(), this.getView());
            if (!checkResult) {
                this.getPageCache().put("property_changed_perm_checked_result", "fail");
            } else {
                this.getPageCache().remove("property_changed_perm_checked_result");
            }
        } else {
            this.getPageCache().remove("property_changed_perm_checked_result");
        }
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {

        String key = evt.getItemKey();
        String opKey = evt.getOperationKey();
        // Cancels the toolbar item whenever the service denies the pair of item key and operation
        // key.
        evt.setCancel(!PermItemCommonService.getInstance().checkPermItemOp(key, opKey, this.getView()));

    }

    @Override
    public void beforeClick(BeforeClickEvent evt) {
        super.beforeClick(evt);

        Control control = (Control) evt.getSource();
        String key = control.getKey();
        String opKey = null;
        if (control instanceof Button) {
            opKey = ((Button)control).getOperationKey();
        }
        // Only buttons with a non-empty operation key are checked; other controls and buttons
        // without an operation are never cancelled here.
        if (HRStringUtils.isNotEmpty(opKey)) {
            evt.setCancel(!PermItemCommonService.getInstance().checkPermItemOp(key, opKey, this.getView()));
        }

    }


}
