// Stand-in for the host platform: the result object an open API call returns.
// Holds the values the project sets on it, for the calling application to read.
package kd.bos.entity.api;

public class ApiResult {

    private boolean success;
    private int httpStatus;
    private String errorCode;
    private String message;
    private Object data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
