/*
 * Holds HTML fragments for notification emails as MessageFormat patterns, where {0} and {1} mark
 * values the caller fills in. HTML_HEAD_START, HTML_BODY, HTML_BODY_TABLE and HTML_HEAD_END form a
 * fixed styled sample message. The members from HTML_HEAD_BODY_BEGIN to HTML_END are pieces a
 * caller strings together: a titled body, text lines, then a table of rows and cells. The static
 * getHtml formats a fragment with arguments, and the instance getHtml returns the raw pattern.
 */
package kd.tsc.tsrbd.common.enums;

import java.text.MessageFormat;

/**
 * 简历推荐筛选通知邮件模板
 */
public enum CfgMsgHtmlTag {

    /**
     * Contains literal CSS braces, which MessageFormat parses as argument markers, so the instance
     * getHtml is the one that returns this text unchanged.
     */
    HTML_HEAD_START("<!DOCTYPE html>" +
            "<html>" +
            "<head><title></title>" +
            "<style>\n" +
            "    .tbl_candidate {\n" +
            "        text-align: left;\n" +
            "        border: 1px solid #CCCCCC;\n" +
            "        font-size: 12px;\n" +
            "        margin: 18px auto;\n" +
            "        width: 100%\n" +
            "    }\n" +
            "\n" +
            "    .interview_table {\n" +
            "        margin-top: 12px\n" +
            "    }\n" +
            "\n" +
            "    .tbl_candidate tr td {\n" +
            "        width: 12.5%;\n" +
            "        border-right: 1px solid #CCCCCC\n" +
            "    }" +
            "</style>" +
            "</head>"),

    /**
     * Leaves three divs open: the outer box, the padded content box and a final empty div.
     * HTML_BODY_TABLE closes one of them and HTML_HEAD_END the other two, so joining the four
     * fragments in order gives balanced markup. The sample texts sit in elements with ids resscr_0
     * to resscr_2.
     */
    HTML_BODY("<body>" +
            "<div style=\"font-size: 14px;" +
            "width: 950px;color:#333333;" +
            "border-radius: 8px;" +
            "overflow: hidden;" +
            "box-shadow: 7px 10px 12px 0px rgba(0, 0, 0, 0.1);" +
            "margin: auto;\">" +
            "<div style=\"height:54px;" +
            "background: linear-gradient(225deg, #55E2EE 0%, #437FEC 100%);" +
            "line-height: 54px;" +
            "padding-left:30px;" +
            "font-size: 18px;" +
            "color: #fff;" +
            "font-weight: bold;\">筛选通知：</div>" +
            "<div style=\"padding: 20px 30px;background: #fff\">" +
            "<div id=\"resscr_0\">张三，你好！</div>" +
            "<div id=\"resscr_1\">王五想您推荐了 4 份简历，请您及时进行筛选和反馈，谢谢。</div>" +
            "<div style=\"color:#5582F3;font-weight: bold;margin: 16px 0 20px\" id=\"resscr_2\">推荐留言：这几个候选人都有HR产品经验，其中小明很有意向，麻烦尽快筛选。</div>" +
            "<div>"),

    /**
     * A complete table holding only the header row (cell ids resscr_3 to resscr_10), followed by
     * the closing tag for the last div opened in HTML_BODY.
     */
    HTML_BODY_TABLE("<table  border=\"1\" width=\"100%\"  align=\"center\" cellpadding=\"10\" cellspacing=\"3\"  rules=\"rows\"  style=\"text-align: left;" +
            "border:1px solid #CCCCCC;" +
            "font-size:12px;" +
            "margin-bottom: 31px\" id=\"user_list\"><tr style=\"background: #F3F3F5;" +
            "height: 34px\"><td style=\"border-right: 1px solid #CCCCCC;" +
            "text-align: center;\" id=\"resscr_3\">姓名</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_4\">应聘职位</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_5\">性别</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_6\">学历</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_7\">毕业院校</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_8\">专业</td><td style=\"border-right: 1px solid #CCCCCC;\" id=\"resscr_9\">工作年限</td><td style=\"text-align: center;\" id=\"resscr_10\">操作</td></tr></table>" +
            "</div>"),

    /**
     * Closes the two remaining content divs, then body and html; its link and footer lines carry
     * ids resscr_11, resscr_12, resscr_department and resscr_send_date.
     */
    HTML_HEAD_END("<div><span id=\"resscr_11\">更多操作，请前往我的招聘/人人面试官</span><a style=\"" +
            "display:inlint-block;" +
            "color:#5582F3;" +
            "font-weight: bold;" +
            "cursor: pointer;" +
            "text-decoration: none;\" href=\"\" id=\"resscr_12\">立即登录</a>" +
            "</div><div style=\"text-align: right;" +
            "margin-top: 31px\" id=\"resscr_department\">示例公司人力资源部</div><div style=\"text-align: right;\" id=\"resscr_send_date\">2020-10-30</div>" +
            "</div>" +
            "</div>" +
            "</body>" +
            "</html>"),

    /**
     * {0} is the link target and {1} the link text of a centered cell.
     */
    TD_A("<td style=\"text-align: center;\"><a href=\"{0}\"style=\"color:#5582F3;text-decoration: none\">{1}</a></td>"),
    TD("<td>{0}</td>"),
    /**
     * Holds only the bare element name, without angle brackets, unlike the full markup in the
     * other members.
     */
    TR("tr"),

    /**
     * Opens body and the outer flex container, then writes a full-width header bar whose text is
     * {0}; the container div is still open after this fragment.
     */
    HTML_HEAD_BODY_BEGIN("<body><div style=\"font-size: 14px;" +
            "color:#333333;" +
            "border-radius: 8px;" +
            "overflow: auto;" +
            "display: flex;" +
            "align-items: stretch;" +
            "flex-direction: column;" +
            "flex-grow: 0;" +
            "flex-shrink: 1;" +
            "flex-wrap: nowrap;" +
            "box-shadow: 7px 10px 12px 0px rgba(0, 0, 0, 0.1);" +
            "width:100%;\">" +
            "<div style=\"height:54px;" +
            "background: linear-gradient(225deg, #55E2EE 0%, #437FEC 100%);" +
            "line-height: 54px;" +
            "padding-left:16.84px;" +
            "font-size: 16px;" +
            "color: #fff;" +
            "font-weight: bold;\">{0}</div>"),

    /**
     * One text line: {0} becomes the element id and {1} its content, and break-all wraps long
     * unspaced text inside the box.
     */
    HTML_HEAD_BODY_LINE("<div style = \"word-break: break-all;overflow-wrap: break-word;\" id=\"{0}\">{1}</div>"),

    HTML_BODY_TABLE_BEGIN("<div><table  border=\"1\" width=\"100%\"  align=\"center\" cellpadding=\"10\" cellspacing=\"3\"  rules=\"rows\"  style=\"text-align: left;" +
            "border:1px solid #CCCCCC;" +
            "font-size:12px;" +
            "margin-bottom: 31px\" id=\"user_list\">"),

    HTML_BODY_TABLE_COLUMN("<td style=\"border-right: 1px solid #CCCCCC ;text-align: center;\" id=\"{0}\">{1}</td>"),

    HTML_BODY_TABLE_ROW_BEGIN("<tr style=\"background: #F3F3F5;" +
            "height: 34px\">"),

    HTML_BODY_TABLE_ROW_END("</tr>"),

    HTML_BODY_TABLE_END("</table></div>"),

    HTML_BODY_TABLE_REF_COLUMN("<td style=\"border-right: 1px solid #CCCCCC;text-align: center;\"><a href=\"{0}\"style=\"color:#5582F3;text-decoration: none\">{1}</a></td>"),

    HTML_BODY_LINE_REF_ITEM("<a href=\"{0}\"style=\"color:#5582F3;text-decoration: none\">{1}</a>"),

    /**
     * Link-styled text with no href, taking a single argument.
     */
    HTML_BODY_LINE_REF_ITEM_PREVIEW("<a style=\"color:#5582F3;text-decoration: none\">{0}</a>"),

    HTML_BODY_TABLE_REF_PREVIEW("<td style=\"border-right: 1px solid #CCCCCC;color: #5582F3;text-align: center;\" id=\"{0}\">{1}</td>"),

    HTML_END("</body></html>");



    private String html;

    CfgMsgHtmlTag(String html) {
        this.html = html;
    }

    /**
     * A non-null tag always matches itself in the loop and is formatted, so only a null tag
     * reaches the empty string. Missing arguments leave their marker in place; for example, TD
     * with no arguments gives "<td>{0}</td>". Numbers follow the default locale, so 12345 becomes
     * "12,345" under an English locale.
     */
    public static String getHtml(CfgMsgHtmlTag htmlTag, Object... arguments) {
        for (CfgMsgHtmlTag tag : CfgMsgHtmlTag.values()) {
            if (tag == htmlTag) {
                return MessageFormat.format(tag.html, arguments);
            }
        }

        return "";
    }

    /**
     * Returns the pattern untouched, braces and placeholders included.
     */
    public String getHtml() {
        return this.html;
    }
}
