/*
 * Defines the service error codes with an English message and a localized message looked up by
 * code. A code map is built lazily on the first static lookup and then shared by all threads.
 * codeOf and the static getLangMessage both read that map after making sure it exists.
 */
package kd.tsc.tsrbd.common.enums;

import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.resource.ResManager;

/****
 * 人力云解决方案错误代码枚举类
 * 错误代码有六位，前3位是服务编码，后3位是错误编码。
 */
public enum TSCErrorCodeEnum {
    SUCCESS("0", "success"),//如果服务器操作成功就返回0
    INTERNAL_ERROR("1", "internal error"),//如果服务器操作发生异常就返回1
    //参数一般错误
    PARAM_ERROR("101000", "param error"),
    //参数不合法（参数对象没有空，但其属性值不合法）
    PARAM_INVALID("101001", "param invalid"),
    PARAM_OVER_LIMIT("101002", "param over limit"),
    PARAM_MISS("101003", "param miss"),
    PARAM_TYPE_MISMATCH("101004", "param type mismatch"),//参数类型不匹配
    PARAM_VERIFICATION_FAILED("101005", "param verification failed"),//参数验证失败（一般是指schema校验失败）
    //以102开头的错误码为认证和鉴权相关
    AUTH_ERROR("102000", "auth error"),
    //会话过期
    TOKEN_EXPIRE("102001", "token expire"),
    BAD_TOKEN("102002", "bad token"),//不合法的会话
    TOKEN_MISS("102003", "token miss"),//会话丢失
    USERNAME_OR_PASSWORD_INCORRECT("102004", "username or password incorrect"),
    PERMISSION_DENIED("102005", "permission denied"),//鉴权不通过
    REQUEST_FORBIDDEN("102006", "request forbidden"),
    //以103开头的错误码为公共接口服务相关
    FOR_SERVER_SAFE("103000", "for server safe"),
    REQUEST_FREQUENTLY("103001", "request frequently"),
    PROCESS_TIMEOUT("103002", "process timeout"),//处理超时
    SERVER_BUSY("103003", "server busy"),//服务器繁忙
    HTTP_METHOD_ERROR("103004", "http method error"),
    //以104开头的错误码为业务相关
    BUSINESS_ERROR("104000", "business error"),
    USER_NOT_FOUND("104001", "user not found"),
    DATA_NOT_FOUND("104002", "data not found"),
    BAD_DATA("104003", "bad data"),//数据不合法
    OPERATION_FAILED("104004", "operation failed");//操作失败

    private final String code;
    private final String message;

    /**
     * Stays null until the first lookup. It is volatile so a thread that sees it non-null also
     * sees the entries put in before it was assigned.
     */
    private static volatile ConcurrentHashMap<String, TSCErrorCodeEnum> codeMap;
    private static final Object LOCK = new Object();

    TSCErrorCodeEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The resource key is "TSCErrorCodeMessage_" plus the code, so PARAM_MISS looks up
     * "TSCErrorCodeMessage_101003" and uses "param miss" as the default text.
     */
    public String getLangMessage() {
        return ResManager.loadKDString(getMessage(), "TSCErrorCodeMessage" + "_" + code, "tsc-tsrbd-common",
                new Object[0]);
    }

    /**
     * Uses double-checked locking. The second check inside the lock stops a thread that was
     * waiting from building the map again. The map is filled in a local variable before it is
     * assigned, so readers never see it half built.
     */
    private static void initCodeMapIfNull() {
        if (codeMap != null) {
            return;
        }
        synchronized (LOCK) {
            if (codeMap != null) {
                return;
            }
            ConcurrentHashMap<String, TSCErrorCodeEnum> map = new ConcurrentHashMap<>();
            for (TSCErrorCodeEnum value : values()) {
                map.put(value.code, value);
            }
            codeMap = map;
        }
    }

    /**
     * Returns null for an unregistered code such as "999". A null code throws
     * NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    public static TSCErrorCodeEnum codeOf(String code) {
        initCodeMapIfNull();
        return codeMap.get(code);
    }

    /**
     * Returns defMsg unchanged when the code is not registered, and otherwise the localized text
     * for the code.
     */
    public static String getLangMessage(String code, String defMsg) {
        initCodeMapIfNull();
        TSCErrorCodeEnum errorCode = codeMap.get(code);
        if (errorCode == null) {
            return defMsg;
        } else {
            return errorCode.getLangMessage();
        }
    }
}
