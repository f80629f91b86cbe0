/*
 * Context for calling the rule engine with many inputs at once. It hands the engine a list of
 * parameter maps and passes the returned list of result maps to buildBizSceneResult before running
 * afterExecute.
 */
package kd.tsc.tsrbd.business.domain.rule.context;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 批量调用场景的上下文
 **/
public abstract class BatchRuleContext extends AbstractRuleContext {

    /**
     * 规则引擎的输入参数列表
     */
    private List<Map<String, Object>> inputParamList;

    /**
     * 获取规则引擎执行步骤的参数
     *
     * @return
     */
    @Override
    public Object getInputParams() {
        // setInputParamList must be called before the engine reads the inputs.
        Objects.requireNonNull(this.inputParamList, "inputParams can not be null");
        return this.inputParamList;
    }

    @Override
    public void setSceneResult(Object obj) {
        // Assumes the result is a list of maps. The business structure is built first so that
        // afterExecute can use it.
        this.buildBizSceneResult((List<Map<String, Object>>)obj);
        this.afterExecute();
    }

    /**
     * 根据列表的规则列表，自定义业务所需数据结构
     * @param resultList
     */
    protected abstract void buildBizSceneResult(List<Map<String, Object>> resultList);

    public void setInputParamList(List<Map<String, Object>> inputParamList) {
        this.inputParamList = inputParamList;
    }
}
