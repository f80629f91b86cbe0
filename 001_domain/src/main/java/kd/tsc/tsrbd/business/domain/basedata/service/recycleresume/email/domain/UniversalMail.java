package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用邮件
 *
 * <p>A parsed message, the same whatever protocol fetched it: its uid (mailbox address, "-", the
 * server's uid), subject, sender, sent date, body and attachments.</p>
 */
public class UniversalMail {

    /**
     * 邮件唯一标识
     */
    private String uid;

    /**
     * 邮件标题
     */
    private String subject;

    /**
     * 发件人地址
     */
    private String from;

    /**
     * 发送时间
     */
    private Date sentDate;

    /**
     * 邮件正文：有 HTML 正文时为 HTML，否则为纯文本
     */
    private String content;

    /**
     * 附件：文件名 -> 内容，按邮件中的顺序
     */
    private Map<String, byte[]> attachments = new LinkedHashMap<>(4);

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, byte[]> getAttachments() {
        return attachments;
    }
}
