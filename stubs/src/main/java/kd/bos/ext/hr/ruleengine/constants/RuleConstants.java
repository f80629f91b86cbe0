// Stand-in for the host platform: rule engine constants that the project's own constants extend.
// The project reads none of the inherited values, so it holds none.
package kd.bos.ext.hr.ruleengine.constants;

public interface RuleConstants {
}
