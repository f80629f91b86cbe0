// Stand-in for the host platform: application parameters, kept per (application, org). A caller
// saves them; a parameter never saved reads as null.
package kd.bos.servicehelper.parameter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.param.AppParam;

public final class SystemParamServiceHelper {
    private static final Map<List<Object>, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

    private SystemParamServiceHelper() {
    }

    public static void saveAppParameter(AppParam appParam, String key, Object value) {
        PARAMS.computeIfAbsent(key(appParam), k -> new ConcurrentHashMap<>()).put(key, value);
    }

    public static Object loadAppParameterFromCache(AppParam appParam, String key) {
        Map<String, Object> params = PARAMS.get(key(appParam));
        return params == null ? null : params.get(key);
    }

    private static List<Object> key(AppParam appParam) {
        return Arrays.asList(appParam.getAppId(), appParam.getOrgId());
    }
}
