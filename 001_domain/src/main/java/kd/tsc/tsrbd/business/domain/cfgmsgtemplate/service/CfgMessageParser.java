package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.Map;

/**
 * 消息模板解析器
 *
 * <p>Turns a channel's template into the message: each variable, written in the template as
 * {variable name}, takes the value that the parameters hold under the variable's field.</p>
 */
public interface CfgMessageParser {

    /**
     * @param template the template, or null
     * @param params the values, by variable field
     * @param variables the variables of the template: field to name (null: none to fill)
     * @return the message; a variable without a value stays as written
     */
    String parseMessage(String template, Map<String, Object> params, Map<String, String> variables);
}
