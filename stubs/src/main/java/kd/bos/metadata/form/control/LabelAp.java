// Stand-in for the host platform: design metadata of a label built in code. Custom styles are kept
// as given (Base64 text).
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.metadata.form.ControlAp;

public class LabelAp extends ControlAp {
    private String customeStyles;

    public void setCustomeStyles(String customeStyles) {
        this.customeStyles = customeStyles;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        put(control, "customeStyles", customeStyles);
        return control;
    }
}
