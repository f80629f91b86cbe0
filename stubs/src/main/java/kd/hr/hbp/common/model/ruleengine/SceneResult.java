// Stand-in for the host platform: the outcome of running a rule scene, handed to the project's
// rule contexts. The project only stores it, so it has no members yet.
package kd.hr.hbp.common.model.ruleengine;

public class SceneResult {
}
