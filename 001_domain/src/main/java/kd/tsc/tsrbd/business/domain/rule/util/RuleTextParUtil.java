package kd.tsc.tsrbd.business.domain.rule.util;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.enums.RuleEngineEnum;

/**
 * 规则条件与结果的预览文本
 *
 * <p>Reads the JSON of the rule engine controls: a condition is {"conditions":[{"param",
 * "operator","value"}]}, all of which must hold; a result is {"results":[{"param","value"}]}.</p>
 */
public class RuleTextParUtil {

    /**
     * 私有化构造方法
     */
    private RuleTextParUtil() {

    }

    /**
     * 规则条件预览
     *
     * @param conditionJson 规则条件
     * @return each condition as "param operator value", the operator in RuleEngineEnum's words for its
     *         token, joined by " 且 "; empty for an empty condition
     */
    public static String getConditionPreviewStr(String conditionJson) {
        List<String> texts = new ArrayList<>();
        for (Object item : items(conditionJson, "conditions")) {
            JSONObject condition = (JSONObject) item;
            texts.add(condition.getString("param") + " " + RuleEngineEnum.getName(condition.getString("operator"))
                + " " + condition.getString("value"));
        }
        return String.join(ResManager.loadKDString(" 且 ", "RuleTextParUtil_0", "tsc-tsrbd-business"), texts);
    }

    /**
     * 规则结果预览
     *
     * @param resultJson 规则结果
     * @return e.g. "pool = A, level = 2"; empty for an empty result
     */
    public static String getResultPreviewStr(String resultJson) {
        List<String> texts = new ArrayList<>();
        for (Object item : items(resultJson, "results")) {
            JSONObject result = (JSONObject) item;
            texts.add(result.getString("param") + " = " + result.getString("value"));
        }
        return String.join(", ", texts);
    }

    /**
     * 规则JSON中的条目
     *
     * @param json 规则条件或结果
     * @param key conditions or results
     * @return the items, empty for a blank JSON or one without that key
     */
    static JSONArray items(String json, String key) {
        if (HRStringUtils.isBlank(json)) {
            return new JSONArray();
        }
        JSONArray items = JSON.parseObject(json).getJSONArray(key);
        return items == null ? new JSONArray() : items;
    }
}
