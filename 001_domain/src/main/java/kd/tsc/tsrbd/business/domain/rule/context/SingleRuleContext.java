/*
 * Context for calling the rule engine with a single input map. It keeps the returned SceneResult
 * so that afterExecute and later callers can read it through getSceneResult.
 */
package kd.tsc.tsrbd.business.domain.rule.context;

import java.util.Map;
import java.util.Objects;

import kd.hr.hbp.common.model.ruleengine.SceneResult;

/**
 * 单个调用场景上下文
 **/
public abstract class SingleRuleContext extends AbstractRuleContext {

    /**
     * 规则引擎的输入参数
     */
    private Map<String, Object> inputParams;

    /**
     * sceneResult
     */
    private SceneResult sceneResult;


    /**
     * 获取规则引擎执行步骤的参数
     *
     * @return
     */
    @Override
    public Object getInputParams() {
        Objects.requireNonNull(this.inputParams, "inputParams can not be null");
        return this.inputParams;
    }

    @Override
    public void setSceneResult(Object obj) {
        // Anything other than a SceneResult causes a ClassCastException. The result is stored
        // before afterExecute runs, so the hook already sees it through getSceneResult.
        this.sceneResult = (SceneResult) obj;
        afterExecute();
    }

    public SceneResult getSceneResult() {
        return sceneResult;
    }

    public void setInputParams(Map<String, Object> inputParams) {
        this.inputParams = inputParams;
    }

}
