package kd.tsc.tsrbd.business.domain.cfgresurule.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.CfgResumeRuleConstants;

/**
 * 简历匹配规则帮助类
 */
public class CfgResumeRuleHelper {

    private CfgResumeRuleHelper() {
    }

    /**
     * 生成简历匹配规则可用的过滤字段
     *
     * <p>The fields come from the rule set (tsrbd_cfgresurulefd): each names a master-data field
     * and the entry that holds it; its key is "entry.fieldkey".</p>
     *
     * @return the field keys in rule set order, and the caption of each key
     */
    public static Tuple<ArrayList<String>, HashMap<String, ILocaleString>> generateFilterFieldKeys() {
        String selectFields = String.join(",", CfgResumeRuleConstants.RULE_FILED_ENTRY_NAME_KEY,
            CfgResumeRuleConstants.RULE_FILED_FIELD_KEY, CfgResumeRuleConstants.RULE_FILED_NAME);
        DynamicObject[] ruleFields = new HRBaseServiceHelper(CfgResumeRuleConstants.RULE_SET_ENTITY_NAME)
            .queryOriginalArray(selectFields, new QFilter[0]);
        ArrayList<String> fieldKeys = new ArrayList<>(ruleFields.length);
        HashMap<String, ILocaleString> fieldNames = new HashMap<>(ruleFields.length);
        for (DynamicObject ruleField : ruleFields) {
            String fieldKey = ruleField.getString(CfgResumeRuleConstants.RULE_FILED_ENTRY_NAME_KEY) + "."
                + ruleField.getString(CfgResumeRuleConstants.RULE_FILED_FIELD_KEY);
            fieldKeys.add(fieldKey);
            fieldNames.put(fieldKey, ruleField.getLocaleString(CfgResumeRuleConstants.RULE_FILED_NAME));
        }
        return new Tuple<>(fieldKeys, fieldNames);
    }

    /**
     * 过滤条件转换为 QFilter
     *
     * <p>Each row with a field, a compare type and a value gives one condition (several values are
     * all offered to the compare type); the rows are joined with and.</p>
     *
     * @param entityNumber 条件字段所属实体
     * @param filterCondition 过滤条件
     * @return the filter, or null when no row is complete
     */
    public static QFilter getQFilterFromFilterCondition(String entityNumber, FilterCondition filterCondition) {
        QFilter filter = null;
        for (Map<String, Object> row : filterCondition == null ? List.<Map<String, Object>>of()
            : filterCondition.getFilterRow()) {
            String fieldName = (String) row.get("fieldName");
            String compareType = (String) row.get("compareType");
            List<?> values = (List<?>) row.get("value");
            if (HRStringUtils.isEmpty(fieldName) || HRStringUtils.isEmpty(compareType) || values == null
                || values.isEmpty()) {
                continue;
            }
            QFilter condition = new QFilter(fieldName, compareType, values.size() == 1 ? values.get(0) : values);
            filter = filter == null ? condition : filter.and(condition);
        }
        return filter;
    }
}
