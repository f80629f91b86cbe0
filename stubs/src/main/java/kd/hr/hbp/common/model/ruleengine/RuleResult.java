// Stand-in for the host platform: the outcome of one rule run by the rule engine.
// matchResults maps each result flag to the value the matched rule gives it.
package kd.hr.hbp.common.model.ruleengine;

import java.util.Map;

public class RuleResult {

    private Map<String, Object> matchResults;

    public Map<String, Object> getMatchResults() {
        return matchResults;
    }

    public void setMatchResults(Map<String, Object> matchResults) {
        this.matchResults = matchResults;
    }
}
