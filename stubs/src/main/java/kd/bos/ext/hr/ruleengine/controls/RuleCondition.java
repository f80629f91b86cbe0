// Stand-in for the host platform: a rule engine control on a page; it edits the conditions of a
// rule (its value is the condition JSON: {"conditions":[{"param","operator","value"}, ...]}, all of
// which must hold).
package kd.bos.ext.hr.ruleengine.controls;

public class RuleCondition extends RuleControl {
}
