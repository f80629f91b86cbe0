package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.Map;

import kd.bos.util.SecurityUtils;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;
import kd.tsc.tsrbd.common.enums.CfgMsgHtmlTag;

/**
 * 邮件消息解析器
 *
 * <p>Fills the variables of an HTML template: a value is HTML-encoded; a link value shows as a link
 * named after its variable, one that leads to it only when the parameters ask for the link
 * (URL_REPLACE_FLAG true, as when sending to the receiver himself; not in a preview or a copy).</p>
 */
public class EmailMessageParser extends SmsMessageParser {

    @Override
    protected String format(String name, Object value, Map<String, Object> params) {
        String text = String.valueOf(value);
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            return SecurityUtils.htmlEncode(text);
        }
        return Boolean.TRUE.equals(params.get(MsgTplConstants.URL_REPLACE_FLAG))
            ? CfgMsgHtmlTag.getHtml(CfgMsgHtmlTag.HTML_BODY_LINE_REF_ITEM, text, name)
            : CfgMsgHtmlTag.getHtml(CfgMsgHtmlTag.HTML_BODY_LINE_REF_ITEM_PREVIEW, name);
    }
}
