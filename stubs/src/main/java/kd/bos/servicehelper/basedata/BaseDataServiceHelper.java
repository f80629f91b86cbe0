// Stand-in for the host platform: base-data control by organization. Base data here is under no
// control strategy: an org sees the data it created and the data created by no org. The orgs that
// control an entity's base data are those a caller set (none by default).
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    private static final Map<String, List<Long>> CTRL_ORGS = new ConcurrentHashMap<>();

    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        return new QFilter("createorg", "=", orgId).or(new QFilter("createorg", "is null", null));
    }

    public static void setBdCtrlOrgs(String entityName, List<Long> orgIds) {
        CTRL_ORGS.put(entityName, new ArrayList<>(orgIds));
    }

    public static List<Long> getBdCtrlOrgs(String entityName) {
        return new ArrayList<>(CTRL_ORGS.getOrDefault(entityName, List.of()));
    }
}
