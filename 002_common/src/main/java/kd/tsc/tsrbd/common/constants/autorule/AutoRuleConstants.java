package kd.tsc.tsrbd.common.constants.autorule;

/**
 * 新开通自动化常量等
 */
public interface AutoRuleConstants {
    /**
     * 业务应用
     */
    String BIZAPP = "bizApp";

    /**
     * 业务场景
     */
    String SCENENUMBER = "sceneNumber";

    /**
     * 业务单元
     */
    String BUNUMBER = "buNumber";

    /**
     * 执行策略Id
     */
    String EXEPOLICYIDS = "executePolicyIds";

    /**
     * 输入参数
     */
    String INPUTPARAMS = "inputParams";

    /**
     * 分组
     */
    String GROUP = "group";
    /**
     * 自动化策略
     */
    String POLICY = "policy";

    /**
     * 操作Entry
     */
    String OPERATEENTRY = "entryoperate";

    /**
     * 响应码
     */
    String RESPONSECODE = "responseCode";

    /**
     * 成功码
     */
    String SUCCESS_CODE = "200";

}
