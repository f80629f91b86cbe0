// Stand-in for the host platform: org units, read from the store. Orgs are "bos_org" records
// ("number", "name", "parent", flag "iscompany"); the org views are "bos_org_structure" records
// placing an "org" in a "view" (the view's number) with its "longnumber".
package kd.bos.servicehelper.org;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public final class OrgUnitServiceHelper {

    private OrgUnitServiceHelper() {
    }

    /** Orgs (by "id") that the org view with the given number holds. */
    public static QFilter getBizOrgFilter(String viewNumber) {
        List<Long> orgIds = DataStore.find("bos_org_structure", new QFilter[] {new QFilter("view", "=", viewNumber)},
            null).stream().map(row -> DynamicObject.toLong(row.get("org"))).collect(Collectors.toList());
        return new QFilter("id", "in", orgIds);
    }

    /** Order of the org structure: parents before their children. */
    public static String getOrgStructureSortFields() {
        return "longnumber";
    }

    /** id, number and name of the company the org belongs to (itself or its nearest parent company). */
    public static Map<String, Object> getCompanyfromOrg(long orgId) {
        Map<String, Object> company = new HashMap<>();
        DynamicObject org = findUp(orgId, "iscompany");
        if (org != null) {
            company.put("id", org.getPkValue());
            company.put("number", org.get("number"));
            company.put("name", org.getString("name"));
        }
        return company;
    }

    /** The org or its nearest parent whose flag is set, or null. */
    static DynamicObject findUp(long orgId, String flag) {
        Set<Long> seen = new HashSet<>();
        DynamicObject org = DataStore.load("bos_org", orgId);
        while (org != null && seen.add(DynamicObject.toLong(org.getPkValue()))) {
            if (org.getBoolean(flag)) {
                return org;
            }
            long parent = DynamicObject.toLong(org.get("parent"));
            org = parent == 0L ? null : DataStore.load("bos_org", parent);
        }
        return null;
    }
}
