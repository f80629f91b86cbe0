// Stand-in for the host platform: when a field tip goes away: on an action ("isChange": a change)
// of any of the listed fields.
package kd.bos.form.fieldtip;

import java.util.ArrayList;
import java.util.List;

public class DeleteRule {

    private String action;
    private List<String> fields = new ArrayList<>();

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }
}
