// Stand-in for the host platform: org services on the store's "bos_org" records. The control unit
// (CU) of an org is the org itself or its nearest parent with the flag "isctrlunit".
package kd.bos.servicehelper.org;

import kd.bos.dataentity.entity.DynamicObject;

public final class OrgServiceHelper {

    private OrgServiceHelper() {
    }

    /** The id of the org's control unit, 0 when it has none. */
    public static long getCuByOrgId(long orgId) {
        DynamicObject cu = OrgUnitServiceHelper.findUp(orgId, "isctrlunit");
        return cu == null ? 0L : DynamicObject.toLong(cu.getPkValue());
    }
}
