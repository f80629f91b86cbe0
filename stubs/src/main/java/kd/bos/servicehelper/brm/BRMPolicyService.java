// Stand-in for the host platform: the rule engine application's policy service ("brm",
// "IBRMPolicyService"), which DispatchServiceHelper answers through unless a handler is registered.
// It keeps the policy it is given as the rule engine's policy record (brm_policy_edit) in the store
// and answers the record's id.
package kd.bos.servicehelper.brm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;

public final class BRMPolicyService {

    private BRMPolicyService() {
    }

    /** addPolicy(policy) and modifyPolicy(policy): stores the policy as a new record or over the record of its id. */
    public static Object savePolicy(Object[] args) {
        return DataStore.save((DynamicObject) args[0]);
    }
}
