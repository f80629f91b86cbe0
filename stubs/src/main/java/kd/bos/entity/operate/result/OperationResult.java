// Stand-in for the host platform: the outcome of an operation: success, the primary keys it
// handled, its messages, and whether the page shows its message.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

    private boolean success = true;
    private boolean showMessage = true;
    private String message;
    private List<Object> successPkIds = new ArrayList<>();
    private final List<IOperateInfo> errorInfos = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public void setSuccessPkIds(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    public List<IOperateInfo> getAllErrorOrValidateInfo() {
        return errorInfos;
    }

    /** Records an error and marks the operation failed. */
    public void addErrorInfo(IOperateInfo info) {
        errorInfos.add(info);
        success = false;
    }

    @Override
    public String toString() {
        return (success ? "success" : "failure") + (message == null ? "" : ": " + message) + errorInfos;
    }
}
