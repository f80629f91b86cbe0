// Stand-in for the host platform: calls a service of another application.
// A caller registers a handler for (appId, serviceName, methodName) that computes the result from
// the call's arguments; the rule engine's policy service answers through BRMPolicyService unless a
// handler is registered; any other call with no handler registered returns null.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import kd.bos.mvc.FormServiceImpl;
import kd.bos.servicehelper.brm.BRMPolicyService;

public final class DispatchServiceHelper {

    private static final Map<List<String>, Function<Object[], Object>> HANDLERS = new ConcurrentHashMap<>();
    /** The host's own services, answering where no handler is registered; clear() keeps them. */
    private static final Map<List<String>, Function<Object[], Object>> DEFAULTS = Map.of(
        key("brm", "IBRMPolicyService", "addPolicy"), BRMPolicyService::savePolicy,
        key("brm", "IBRMPolicyService", "modifyPolicy"), BRMPolicyService::savePolicy);

    private DispatchServiceHelper() {
    }

    /** Registers (or replaces) the handler that answers calls to appId's serviceName.methodName. */
    public static void register(String appId, String serviceName, String methodName, Function<Object[], Object> handler) {
        HANDLERS.put(key(appId, serviceName, methodName), handler);
    }

    public static void clear() {
        HANDLERS.clear();
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        return invoke(appId, serviceName, methodName, params);
    }

    /** A platform service: the form service (any app) is the host's; others answer as registered. */
    public static Object invokeBOSService(String appId, String serviceName, String methodName, Object... params) {
        if ("FormService".equals(serviceName) && "batchInvokeAction".equals(methodName)) {
            return FormServiceImpl.INSTANCE.batchInvokeAction((String) params[0], (String) params[1]);
        }
        return invoke(appId, serviceName, methodName, params);
    }

    private static Object invoke(String appId, String serviceName, String methodName, Object[] params) {
        List<String> key = key(appId, serviceName, methodName);
        Function<Object[], Object> handler = HANDLERS.getOrDefault(key, DEFAULTS.get(key));
        if (handler == null) {
            return null;
        }
        return handler.apply(params == null ? new Object[0] : params);
    }

    private static List<String> key(String appId, String serviceName, String methodName) {
        return Arrays.asList(appId, serviceName, methodName);
    }
}
