// Stand-in for the host platform: a button. A click that no beforeClick listener cancelled calls
// the click listeners and then runs the operation the button is bound to, if any.
package kd.bos.form.control;

public class Button extends Control {

    private String operationKey;

    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    @Override
    public boolean click() {
        if (!super.click()) {
            return false;
        }
        if (operationKey != null && !operationKey.isEmpty()) {
            getView().invokeOperation(operationKey);
        }
        return true;
    }
}
