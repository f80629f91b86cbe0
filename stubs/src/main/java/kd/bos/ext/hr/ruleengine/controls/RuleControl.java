// Stand-in for the host platform: base of the rule engine controls on a page. It keeps what the
// user sees and edits: the business app and scene it works in, the rule or policy it is bound to,
// the date it shows and its value (the rule JSON).
package kd.bos.ext.hr.ruleengine.controls;

import kd.bos.form.control.Control;

public class RuleControl extends Control {
    private String bizApp;
    private String scene;
    private String rule;
    private String policy;
    private String date;
    private String value;

    public void setBizApp(String bizApp) {
        this.bizApp = bizApp;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    /** Shows a value (what the user edits through the control as well). */
    public void setValue(String value) {
        this.value = value;
    }
}
