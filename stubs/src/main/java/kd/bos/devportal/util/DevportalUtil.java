// Stand-in for the host platform: developer portal helpers. It remembers, per user, the forms whose
// first-login flag was updated (the user has seen them and asked not to be shown them again).
package kd.bos.devportal.util;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DevportalUtil {
    private static final Set<List<Object>> SEEN = ConcurrentHashMap.newKeySet();

    private DevportalUtil() {
    }

    public static void updateFirstLoginFlag(long userId, String formId) {
        SEEN.add(List.of(userId, formId));
    }

    /** True until the user's first-login flag for the form is updated. */
    public static boolean isFirstLogin(long userId, String formId) {
        return !SEEN.contains(List.of(userId, formId));
    }
}
