// Stand-in for the host platform: a rule engine control on a page; it edits the conditions of a
// rule (its value is the condition JSON: {"conditions":[{"param","operator","value"}, ...]}, all of
// which must hold). A date the user picks in it goes through the page's date field "ruledate",
// after the control put its date format into the page cache ("dateFormat").
package kd.bos.ext.hr.ruleengine.controls;

import java.util.Date;

import kd.bos.mvc.form.FormView;

public class RuleCondition extends RuleControl {

    /** The user picks a date for a condition's value. */
    public void pickDate(Date date) {
        FormView.request(() -> {
            getView().getPageCache().put("dateFormat", "yyyy-MM-dd");
            getView().getModel().setValue("ruledate", date);
        });
    }
}
