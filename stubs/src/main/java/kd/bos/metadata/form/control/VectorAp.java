// Stand-in for the host platform: design metadata of a vector icon built in code.
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.metadata.form.ControlAp;

public class VectorAp extends ControlAp {
    private String fontClass;
    private Boolean needHoverClass;

    public void setfontClass(String fontClass) {
        this.fontClass = fontClass;
    }

    public void setNeedHoverClass(boolean needHoverClass) {
        this.needHoverClass = needHoverClass;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        put(control, "fontClass", fontClass);
        put(control, "needHoverClass", needHoverClass);
        return control;
    }
}
