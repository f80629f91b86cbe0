package kd.tsc.tsrbd.business.domain.rule.helper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.RuleEngineConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 规则配置帮助类
 */
public class RuleConfigHelper {

    /**
     * 私有化构造方法
     */
    private RuleConfigHelper() {

    }

    /**
     * 根据编码查询规则操作
     *
     * @param number 操作编码，例如 saveOnJobPool
     * @return the operation of the rule operation management page, or null
     */
    public static DynamicObject getRuleOpByNumber(String number) {
        return ServiceHelperCache.getHrBaseServiceHelper(RuleEngineConstants.TSRBD_RULEOPMANAGE)
            .loadDynamicObject(new QFilter("number", "=", number));
    }

    /**
     * 招聘云下的业务应用
     *
     * @return ids of the runtime business apps of the recruitment cloud
     */
    public static List<Object> getTscBizappId() {
        DynamicObject[] apps = ServiceHelperCache.getHrBaseServiceHelper(RuleEngineConstants.HBP_DEVPORTAL_BIZAPP)
            .query("id", new QFilter[] {new QFilter(RuleEngineConstants.BIZCLOUD_ID, "=",
                RuleEngineConstants.HBP_DEVPORTAL_BIZAPP_ID)});
        return Arrays.stream(apps).map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    /**
     * 按编码规则获取规则的新编码
     *
     * @return the next number of the rule configuration's code rule, or null when it has none
     */
    public static String getNumberConfig() {
        DynamicObject rule = ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_RULECONFIG)
            .generateEmptyDynamicObject();
        return CodeRuleServiceHelper.getNumber(TSRBDMetaDataConstants.TSRBD_RULECONFIG, rule,
            String.valueOf(RequestContext.get().getOrgId()));
    }

    /**
     * 校验编码名称格式：仅汉字、字母、数字和下划线
     *
     * @param text 编码或名称
     * @return whether the text matches RuleEngineConstants.RULE_REGEX
     */
    public static boolean checkTextFormat(String text) {
        return text.matches(RuleEngineConstants.RULE_REGEX);
    }
}
