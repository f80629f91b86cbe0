// Stand-in for the host platform: the control that edits one field of the page's data; keeps
// whether the page made the field must-input.
package kd.bos.form.field;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {

    private boolean mustInput;

    public String getFieldKey() {
        return getKey();
    }

    /** The field's property in the page's data entity. */
    public IDataEntityProperty getProperty() {
        return getView().getModel().getDataEntity().getDataEntityType().getProperty(getFieldKey());
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
