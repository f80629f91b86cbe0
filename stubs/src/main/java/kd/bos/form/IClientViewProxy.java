// Stand-in for the host platform: the channel through which a view sends actions to the client.
package kd.bos.form;

import java.util.Arrays;
import java.util.Map;

public interface IClientViewProxy {

    void addAction(String actionName, Object param);

    /** Calls a method of a control on the client (sent as an action with key, method and arguments). */
    default void invokeControlMethod(String key, String methodName, Object... args) {
        addAction("InvokeControlMethod", Map.of("key", key, "methodname", methodName, "args", Arrays.asList(args)));
    }
}
