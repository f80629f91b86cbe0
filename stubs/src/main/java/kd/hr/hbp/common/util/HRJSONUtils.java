// Stand-in for the host platform: JSON conversions. Delegates to Jackson.
package kd.hr.hbp.common.util;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class HRJSONUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private HRJSONUtils() {
    }

    /** Reads JSON as a generic type, e.g. cast(json, HashMap.class, String.class, Long.class). */
    public static <T> T cast(String json, Class<T> type, Class<?>... typeArguments) throws IOException {
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructParametricType(type, typeArguments));
    }

    public static String toString(Object value) throws IOException {
        return MAPPER.writeValueAsString(value);
    }
}
