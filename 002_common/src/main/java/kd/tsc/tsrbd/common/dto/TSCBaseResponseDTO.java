/*
 * Wraps a service outcome as an error code, an optional extra message and an optional payload, and
 * turns it into a platform ApiResult. Success depends only on the code being
 * TSCErrorCodeEnum.SUCCESS. The fail factories reject that code, and the success factories always
 * set it.
 */
package kd.tsc.tsrbd.common.dto;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.api.ApiResult;
import kd.tsc.tsrbd.common.enums.TSCErrorCodeEnum;

public class TSCBaseResponseDTO {

    private TSCErrorCodeEnum errorCode;

    /**
     * appended to the error code message when not blank
     */
    private String customLangMessage;

    private Object data;

    /**
     * Throws IllegalArgumentException for SUCCESS so a failure never reports success; a null code
     * passes the check and is stored, and convertApiResult then throws NullPointerException when
     * it reads the code.
     */
    public static TSCBaseResponseDTO fail(TSCErrorCodeEnum errorCode) {
        if (errorCode == TSCErrorCodeEnum.SUCCESS) {
            throw new IllegalArgumentException("TSCErrorCodeEnum must not been success");
        }
        TSCBaseResponseDTO dto = new TSCBaseResponseDTO();
        dto.errorCode = errorCode;
        return dto;
    }

    public static TSCBaseResponseDTO fail(TSCErrorCodeEnum errorCode, String customLangMessage) {
        if (errorCode == TSCErrorCodeEnum.SUCCESS) {
            throw new IllegalArgumentException("TSCErrorCodeEnum must not been success");
        }
        TSCBaseResponseDTO dto = new TSCBaseResponseDTO();
        dto.customLangMessage = customLangMessage;
        dto.errorCode = errorCode;
        return dto;
    }

    public static TSCBaseResponseDTO success() {
        TSCBaseResponseDTO dto = new TSCBaseResponseDTO();
        dto.errorCode = TSCErrorCodeEnum.SUCCESS;
        return dto;
    }

    public static TSCBaseResponseDTO success(Object data) {
        TSCBaseResponseDTO dto = new TSCBaseResponseDTO();
        dto.errorCode = TSCErrorCodeEnum.SUCCESS;
        dto.data = data;
        return dto;
    }

    public TSCErrorCodeEnum getErrorCode() {
        return errorCode;
    }

    public Object getData() {
        return data;
    }

    public String getCustomLangMessage() {
        return customLangMessage;
    }

    public boolean isSuccess() {
        return errorCode == TSCErrorCodeEnum.SUCCESS;
    }

    /**
     * HTTP status is 200 for both outcomes, so callers tell them apart by the success flag and the
     * error code. A non-blank custom message is joined to the code's language message with a
     * comma, so "A" and "B" give "A,B"; a blank one leaves the language message alone. Data is set
     * only when non-null.
     */
    public ApiResult convertApiResult() {
        ApiResult apiResult = new ApiResult();
        apiResult.setSuccess(this.isSuccess());
        apiResult.setHttpStatus(200);
        apiResult.setErrorCode(this.getErrorCode().getCode());
        if (StringUtils.isNotBlank(this.getCustomLangMessage())) {
            apiResult.setMessage(String.join(",", this.getErrorCode().getLangMessage(), this.getCustomLangMessage()));
        }
        else {
            apiResult.setMessage(this.getErrorCode().getLangMessage());
        }
        if (this.getData() != null) {
            apiResult.setData(this.getData());
        }
        return apiResult;
    }
}
