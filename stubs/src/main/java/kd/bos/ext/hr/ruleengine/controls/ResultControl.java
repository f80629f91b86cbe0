// Stand-in for the host platform: a rule engine control on a page; it edits the default results of
// a rule policy (its value is the result JSON).
package kd.bos.ext.hr.ruleengine.controls;

public class ResultControl extends RuleControl {
}
