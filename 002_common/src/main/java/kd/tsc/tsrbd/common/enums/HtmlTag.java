/*
 * Holds the HTML fragments of a fixed sample screening-notification email, plus table-cell
 * patterns, as MessageFormat patterns. HTML_HEAD_START, HTML_BODY, HTML_BODY_TABLE and
 * HTML_HEAD_END, joined in that order, form balanced markup. TD_A and TD fill cells from
 * arguments. The static getHtml formats a fragment with arguments, and the instance getHtml
 * returns it raw.
 */
package kd.tsc.tsrbd.common.enums;

import java.text.MessageFormat;

/**
 * 简历推荐筛选通知邮件模板
 */
public enum HtmlTag {

    /**
     * Has no style block and so no literal braces, so the static getHtml returns it unchanged.
     */
    HTML_HEAD_START("<!DOCTYPE html>" +
            "<html>" +
            "<head><title></title></head>"),

    /**
     * Leaves three divs open; HTML_BODY_TABLE closes one and HTML_HEAD_END the other two. The
     * sample texts sit in elements with ids resscr_0 to resscr_2.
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
     * A complete header-row table (cell ids resscr_3 to resscr_10), then the closing tag for the
     * last div opened in HTML_BODY.
     */
    HTML_BODY_TABLE("<table  border=\"1\" width=\"100%\"  align=\"center\" cellpadding=\"10\" cellspacing=\"3\"  rules=\"rows\"  style=\"text-align: left;" +
            "border:1px solid #CCCCCC;" +
            "font-size:12px;" +
            "margin-bottom: 31px\" id=\"user_list\"><tr style=\"background: #F3F3F5;" +
            "height: 34px\"><td style=\"border-right: 1px solid #CCCCCC;" +
            "text-align: center;\" id=\"resscr_3\">姓名</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_4\">应聘职位</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_5\">性别</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_6\">学历</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_7\">毕业院校</td><td style=\"border-right: 1px solid #CCCCCC\" id=\"resscr_8\">专业</td><td style=\"border-right: 1px solid #CCCCCC;\" id=\"resscr_9\">工作年限</td><td style=\"text-align: center;\" id=\"resscr_10\">操作</td></tr></table>" +
            "</div>"),

    /**
     * Closes the last two open divs, then body and html.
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
     * {0} is the link target and {1} the visible text.
     */
    TD_A("<td style=\"text-align: center;\"><a href=\"{0}\"style=\"color:#5582F3;text-decoration: none\">{1}</a></td>"),
    TD("<td>{0}</td>"),
    /**
     * Holds only the bare element name, without angle brackets.
     */
    TR("tr");

    private String html;
    HtmlTag(String html){
        this.html = html;
    }

    /**
     * A non-null tag always matches itself, so only a null tag yields the empty string. Arguments
     * fill {0} and {1} in order; for example, TD with "5" gives "<td>5</td>". A missing argument
     * leaves its marker in place, and a null argument prints as "null".
     */
    public static String getHtml(HtmlTag htmlTag, Object... arguments) {
        for (HtmlTag tag : HtmlTag.values()) {
            if (tag == htmlTag) {
                return MessageFormat.format(tag.html, arguments);
            }
        }

        return "";
    }

    public String getHtml() {
        return this.html;
    }
}
