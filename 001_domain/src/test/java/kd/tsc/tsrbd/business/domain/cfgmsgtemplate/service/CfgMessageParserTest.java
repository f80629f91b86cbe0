/*
 * Checks how the SMS and email parsers fill placeholders, each a variable's display name in
 * braces, from the parameter stored under that variable's key. Email escapes HTML in values and
 * renders the offer URL as a link labelled with the variable name, keeping its href only while
 * URL_REPLACE_FLAG is true.
 */
package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CfgMessageParserTest {

    @Test
    void variablesFilledPerChannel() {
        Map<String, String> variables = Map.of("candidatename", "候选人姓名", "offerurl", "录用链接", "position", "职位");
        Map<String, Object> params = new HashMap<>(Map.of("candidatename", "A<B>", "offerurl", "https://hr.test/o/1",
            "URL_REPLACE_FLAG", true));
        // {职位} has a variable but no parameter, so both parsers leave it as written.
        String template = "{候选人姓名}: {录用链接} {职位}";
        assertEquals("A<B>: https://hr.test/o/1 {职位}",
            new SmsMessageParser().parseMessage(template, params, variables));
        assertEquals("A&lt;B&gt;: <a href=\"https://hr.test/o/1\"style=\"color:#5582F3;text-decoration: none\">录用链接</a>"
            + " {职位}", new EmailMessageParser().parseMessage(template, params, variables));
        params.put("URL_REPLACE_FLAG", false);
        assertEquals("A&lt;B&gt;: <a style=\"color:#5582F3;text-decoration: none\">录用链接</a> {职位}",
            new EmailMessageParser().parseMessage(template, params, variables));
        assertEquals(template, new EmailMessageParser().parseMessage(template, params, null));
    }
}
