package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.Map;

/**
 * 短信消息解析器
 *
 * <p>Fills the variables of a plain text template with their values as text.</p>
 */
public class SmsMessageParser implements CfgMessageParser {

    @Override
    public String parseMessage(String template, Map<String, Object> params, Map<String, String> variables) {
        if (template == null || params == null || variables == null) {
            return template;
        }
        String message = template;
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            Object value = params.get(variable.getKey());
            if (value != null) {
                message = message.replace("{" + variable.getValue() + "}", format(variable.getValue(), value, params));
            }
        }
        return message;
    }

    /**
     * @param name the variable's name
     * @param value its value
     * @param params all values
     * @return what the message shows for the variable
     */
    protected String format(String name, Object value, Map<String, Object> params) {
        return String.valueOf(value);
    }
}
