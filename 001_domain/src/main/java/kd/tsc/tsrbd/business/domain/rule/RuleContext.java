package kd.tsc.tsrbd.business.domain.rule;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 招聘规则引擎调用上下文
 *
 * <p>A caller fills the context (from an automatic rule configuration or by setters), hands
 * getBaseMap() and getInputParams() to the rule engine, and gives the engine's answer back through
 * setSceneResult, which lets the context build its own business result.</p>
 */
public interface RuleContext {

    /**
     * 获取规则引擎的基础参数
     *
     * @return bizApp, sceneNumber, buNumber and executePolicyIds
     */
    Map<String, Object> getBaseMap();

    /**
     * 根据自动化规则配置设置场景、应用、业务单元和策略
     *
     * @param config 自动化规则配置
     */
    void setAutoRulesConfig(DynamicObject config);

    /**
     * 获取规则引擎执行的输入参数
     *
     * @return the input of one call (a map) or of a batch call (a list of maps)
     */
    Object getInputParams();

    /**
     * 设置规则引擎的执行结果
     *
     * @param obj the engine result, of the type the context expects
     */
    void setSceneResult(Object obj);
}
