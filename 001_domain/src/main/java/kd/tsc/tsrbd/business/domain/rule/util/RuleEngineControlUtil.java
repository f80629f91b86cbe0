package kd.tsc.tsrbd.business.domain.rule.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 规则引擎控件校验
 *
 * <p>A rule needs at least one condition and one result, each filled in completely; otherwise the
 * page shows a tip and the operation is cancelled.</p>
 */
public class RuleEngineControlUtil {

    private static final String APP = "tsc-tsrbd-business";

    /**
     * 私有化构造方法
     */
    private RuleEngineControlUtil() {

    }

    /**
     * 校验规则条件
     *
     * @param view 页面
     * @param args 操作参数，校验不通过时取消
     * @param conditionJson 规则条件
     */
    public static void validCondition(IFormView view, BeforeDoOperationEventArgs args, String conditionJson) {
        valid(view, args, RuleTextParUtil.items(conditionJson, "conditions"),
            new String[] {"param", "operator", "value"},
            ResManager.loadKDString("请设置规则条件。", "RuleEngineControlUtil_0", APP),
            ResManager.loadKDString("规则条件未填写完整，请修改。", "RuleEngineControlUtil_1", APP));
    }

    /**
     * 校验规则结果
     *
     * @param view 页面
     * @param args 操作参数，校验不通过时取消
     * @param resultJson 规则结果
     */
    public static void validRuleResult(IFormView view, BeforeDoOperationEventArgs args, String resultJson) {
        valid(view, args, RuleTextParUtil.items(resultJson, "results"), new String[] {"param", "value"},
            ResManager.loadKDString("请设置规则结果。", "RuleEngineControlUtil_2", APP),
            ResManager.loadKDString("规则结果未填写完整，请修改。", "RuleEngineControlUtil_3", APP));
    }

    private static void valid(IFormView view, BeforeDoOperationEventArgs args, JSONArray items, String[] keys,
        String emptyTip, String incompleteTip) {
        String tip = items.isEmpty() ? emptyTip : null;
        for (Object item : items) {
            for (String key : keys) {
                if (HRStringUtils.isBlank(((JSONObject) item).getString(key))) {
                    tip = incompleteTip;
                }
            }
        }
        if (tip != null) {
            view.showTipNotification(tip);
            args.setCancel(true);
        }
    }
}
