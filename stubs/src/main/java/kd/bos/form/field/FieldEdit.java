// Stand-in for the host platform: the control that edits one field of the page's data.
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class FieldEdit extends Control {

    public String getFieldKey() {
        return getKey();
    }
}
