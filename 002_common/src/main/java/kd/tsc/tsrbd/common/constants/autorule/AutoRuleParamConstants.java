/*
 * Request parameter keys, the same strings as AutoRuleConstants' BIZAPP, SCENENUMBER and BUNUMBER.
 */
package kd.tsc.tsrbd.common.constants.autorule;

public interface AutoRuleParamConstants {
    String BIZ_APP = "bizApp";
    String SCENE_NUMBER = "sceneNumber";
    String BU_NUMBER = "buNumber";
}
