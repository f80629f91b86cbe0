// Stand-in for the host platform: the outcome of running a rule scene, handed to the project's
// rule contexts: the results of the scene's policies.
package kd.hr.hbp.common.model.ruleengine;

import java.util.List;

public class SceneResult {

    private List<PolicyResult> policyResults;

    public List<PolicyResult> getPolicyResults() {
        return policyResults;
    }

    public void setPolicyResults(List<PolicyResult> policyResults) {
        this.policyResults = policyResults;
    }
}
