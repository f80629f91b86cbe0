// Stand-in for the host platform: users, read from the store's "bos_user" records. A user's jobs
// are the rows of its "entryentity" ("dpt": the org, "position": the job's name, "ispartjob"); the
// main job is the first row that is not a part-time job (else the first row).
package kd.bos.servicehelper.user;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.DataStore;

public final class UserServiceHelper {

    private UserServiceHelper() {
    }

    public static long getCurrentUserId() {
        return RequestContext.get().getCurrUserId();
    }

    public static String getUserMainJob(long userId) {
        DynamicObject job = mainJob(DataStore.load("bos_user", userId));
        return job == null ? null : job.getString("position");
    }

    public static long getUserMainOrgId(long userId) {
        DynamicObject job = mainJob(DataStore.load("bos_user", userId));
        return job == null ? 0L : DynamicObject.toLong(job.get("dpt"));
    }

    /** One map per stored user (in the given order): its id, the fields, and the main job's entry fields. */
    public static List<Map<String, Object>> get(List<Long> userIds, String[] fields, String[] entryFields) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Long userId : userIds) {
            DynamicObject user = userId == null ? null : DataStore.load("bos_user", userId);
            if (user == null) {
                continue;
            }
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("id", user.getPkValue());
            for (String field : fields == null ? new String[0] : fields) {
                values.put(field, user.get(field));
            }
            DynamicObject job = mainJob(user);
            for (String field : entryFields == null ? new String[0] : entryFields) {
                values.put(field, job == null ? null : job.get(field));
            }
            users.add(values);
        }
        return users;
    }

    private static DynamicObject mainJob(DynamicObject user) {
        Object rows = user == null ? null : user.get("entryentity");
        if (!(rows instanceof DynamicObjectCollection) || ((DynamicObjectCollection) rows).isEmpty()) {
            return null;
        }
        List<DynamicObject> jobs = (DynamicObjectCollection) rows;
        return jobs.stream().filter(job -> !job.getBoolean("ispartjob")).findFirst().orElse(jobs.get(0));
    }

    /** The orgs ("dpt") of the user's jobs, in order, part-time jobs only when asked for. */
    public static List<Long> getUserDepartment(long userId, boolean includePartJob) {
        DynamicObject user = DataStore.load("bos_user", userId);
        List<Long> orgs = new ArrayList<>();
        if (user == null) {
            return orgs;
        }
        for (DynamicObject job : user.getDynamicObjectCollection("entryentity")) {
            if (includePartJob || !job.getBoolean("ispartjob")) {
                orgs.add(DynamicObject.toLong(job.get("dpt")));
            }
        }
        return orgs;
    }
}
