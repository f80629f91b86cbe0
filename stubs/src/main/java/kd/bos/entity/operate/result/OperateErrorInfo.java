// Stand-in for the host platform: an error message of an operation.
package kd.bos.entity.operate.result;

public class OperateErrorInfo implements IOperateInfo {

    private final String message;
    private Object pkValue;

    public OperateErrorInfo(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /** The record the error is about. */
    public void setPkValue(Object pkValue) {
        this.pkValue = pkValue;
    }
}
