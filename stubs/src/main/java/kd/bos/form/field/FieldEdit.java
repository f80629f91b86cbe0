// Stand-in for the host platform: the control that edits one field of the page's data; keeps
// whether the page made the field must-input (else as the form metadata makes it) and the tips it
// added beside the field.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.Tips;
import kd.bos.form.control.Control;
import kd.bos.mvc.form.FormDataModel;

public class FieldEdit extends Control {

    private Boolean mustInput;
    private final List<Tips> tips = new ArrayList<>();

    public String getFieldKey() {
        return getKey();
    }

    /** The field's property in the page's data entity (or in the rows of one of its entries). */
    public IDataEntityProperty getProperty() {
        return ((FormDataModel) getView().getModel()).getProperty(getFieldKey());
    }

    public boolean isMustInput() {
        return mustInput != null ? mustInput
            : getProperty() instanceof DynamicProperty && ((DynamicProperty) getProperty()).isMustInput();
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public void addTips(Tips tip) {
        tips.add(tip);
    }
}
