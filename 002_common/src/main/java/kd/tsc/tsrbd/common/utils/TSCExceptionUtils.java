/*
 * Raises business exceptions from an error code enum. The methods always throw, and the declared
 * return type lets callers write throw before the call to end a branch.
 */
package kd.tsc.tsrbd.common.utils;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.tsc.tsrbd.common.enums.TSCErrorCodeEnum;

public class TSCExceptionUtils {

    public static KDBizException throwBizException(TSCErrorCodeEnum code) {

        throw new KDBizException(new ErrorCode(code.getCode(), code.getMessage()), new Object[] {});
    }

    public static KDBizException throwBizException(TSCErrorCodeEnum code, String customLangMessage) {

        // Keeps the enum's code but replaces its message with the given text.
        throw new KDBizException(new ErrorCode(code.getCode(), customLangMessage), new Object[] {});
    }
}
