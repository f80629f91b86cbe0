// Stand-in for the host platform: a rule engine control on a page; it edits the results of a rule
// (its value is the result JSON: {"results":[{"param","value"}, ...]}).
package kd.bos.ext.hr.ruleengine.controls;

public class RuleResult extends RuleControl {
}
