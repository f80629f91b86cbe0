// Stand-in for the host platform: whom to call back (a plug-in, a plug-in class name or a field
// control) with which action id when a child form closes.
package kd.bos.form;

public class CloseCallBack {

    private final Object target;
    private final String actionId;

    public CloseCallBack(Object target, String actionId) {
        this.target = target;
        this.actionId = actionId;
    }

    public Object getTarget() {
        return target;
    }

    public String getActionId() {
        return actionId;
    }
}
