// Stand-in for the host platform: permission checks. They answer from a grant set that a caller
// can change: by default every user holds every permission item; grant/revoke add rules for a user
// (null: every user), an entity (form id) and a permission item (null: any), and the newest rule
// that matches a check decides it. Nobody is a super user.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PermissionServiceHelper {

    private static final List<Rule> RULES = new ArrayList<>();

    private record Rule(Long userId, String entityNumber, String permItemId, boolean granted) {
        boolean matches(long user, String entity, String item) {
            return (userId == null || userId == user) && (entityNumber == null || entityNumber.equals(entity))
                && (permItemId == null || permItemId.equals(item));
        }
    }

    private PermissionServiceHelper() {
    }

    /** Gives a user (null: everyone) a permission item (null: all) on an entity (null: all). */
    public static synchronized void grant(Long userId, String entityNumber, String permItemId) {
        RULES.add(new Rule(userId, entityNumber, permItemId, true));
    }

    /** Takes a permission item (null: all) on an entity (null: all) away from a user (null: everyone). */
    public static synchronized void revoke(Long userId, String entityNumber, String permItemId) {
        RULES.add(new Rule(userId, entityNumber, permItemId, false));
    }

    /** Back to the default: every user holds every permission item. */
    public static synchronized void reset() {
        RULES.clear();
    }

    /** Whether the user holds the permission item on the entity (in any application and org). */
    public static synchronized boolean hasPermission(long userId, String entityNumber, String permItemId) {
        for (int i = RULES.size() - 1; i >= 0; i--) {
            Rule rule = RULES.get(i);
            if (rule.matches(userId, entityNumber, permItemId)) {
                return rule.granted();
            }
        }
        return true;
    }

    public static boolean checkPermission(Long userId, String appId, String entityNumber, String permItemId) {
        return hasPermission(Objects.requireNonNull(userId), entityNumber, permItemId);
    }

    /** 1 when the user holds the permission item in the org, else 0. */
    public static int checkPermission(long userId, long orgId, String appId, String entityNumber,
        String permItemId) {
        return hasPermission(userId, entityNumber, permItemId) ? 1 : 0;
    }

    public static boolean hasSpecificPerm(long userId, String appId, String entityNumber, String permItemId) {
        return hasPermission(userId, entityNumber, permItemId);
    }

    public static boolean isSuperUser(long userId) {
        return false;
    }
}
