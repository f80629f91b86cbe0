// Stand-in for the host platform SDK: the result a business service call returns;
// success tells whether the call did its work.
package kd.sdk.tsc.common.vo;

public class BizResult {

    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
