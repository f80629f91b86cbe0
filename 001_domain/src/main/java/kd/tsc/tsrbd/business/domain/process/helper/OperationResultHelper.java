package kd.tsc.tsrbd.business.domain.process.helper;

import java.util.Collection;

import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;

/**
 * 操作结果帮助类
 *
 * <p>Builds the result of an operation that a check refused, for the page to show.</p>
 */
public class OperationResultHelper {

    private OperationResultHelper() {
    }

    /**
     * @param messages the reasons for the refusal, one error each
     * @param pkId the record refused, or null when the refusal is not tied to one (no error names it)
     * @return a failed result that carries every message as an error
     */
    public static OperationResult getFatalErrorOperateResult(Collection<String> messages, Object pkId) {
        OperationResult result = new OperationResult();
        messages.forEach(message -> {
            OperateErrorInfo errorInfo = new OperateErrorInfo(message);
            errorInfo.setPkValue(pkId);
            result.addErrorInfo(errorInfo);
        });
        return result;
    }
}
