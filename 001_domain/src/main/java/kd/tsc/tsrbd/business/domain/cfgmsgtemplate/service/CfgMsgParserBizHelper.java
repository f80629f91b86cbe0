package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.Map;

/**
 * 消息解析业务帮助类
 */
public class CfgMsgParserBizHelper {

    private CfgMsgParserBizHelper() {
    }

    /**
     * @param theme the email subject template, or null
     * @param variables the variables: field to name
     * @param params the values, by variable field
     * @return the subject with its variables filled as plain text
     */
    public static String parseEmailTheme(String theme, Map<String, String> variables, Map<String, Object> params) {
        return new SmsMessageParser().parseMessage(theme, params, variables);
    }
}
