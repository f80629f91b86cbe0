/*
 * A plain holder with no logic. Its fields form two parallel groups, email and message, and each
 * group holds a flag, a track id, a result, a sender, a status, a repeat count and a send time;
 * only the email group has a title.
 */
package kd.tsc.tsrbd.business.domain.msgtrack.service;

/**
 * 消息跟踪聚合
 *
 * <p>One row of a candidate's notice tab: the messages that one operation sent him at the same time,
 * at most an email and a message, each with its track id, result, sender, status, send count and time.</p>
 */
public class MsgTrackEntity {

    private String pushscene;

    /**
     * Times are kept as text, so any formatting happens before they are set, and nothing here
     * parses them.
     */
    private String createtime;

    /**
     * A primitive flag that stays false until set, never null.
     */
    private boolean email;

    /**
     * Boxed, so it stays null until set, unlike the primitive repeat count.
     */
    private Long emailId;

    private String emailResult;

    private String emailTitle;

    private String emailSender;

    private String emailStatus;

    /**
     * Primitive, so an unset count reads 0.
     */
    private int emailrepeat;

    /**
     * Kept as text, like createtime.
     */
    private String emailsendtime;

    /**
     * Has the same default as the email flag: false until set.
     */
    private boolean message;

    /**
     * Stays null until set, like emailId.
     */
    private Long msgId;

    private String msgResult;

    private String msgSender;

    private String msgStatus;

    /**
     * Reads 0 until set, like emailrepeat.
     */
    private int msgrepeat;

    private String msgsendtime;

    public String getPushscene() {
        return pushscene;
    }

    public void setPushscene(String pushscene) {
        this.pushscene = pushscene;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public Long getEmailId() {
        return emailId;
    }

    public void setEmailId(Long emailId) {
        this.emailId = emailId;
    }

    public String getEmailResult() {
        return emailResult;
    }

    public void setEmailResult(String emailResult) {
        this.emailResult = emailResult;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public String getEmailSender() {
        return emailSender;
    }

    public void setEmailSender(String emailSender) {
        this.emailSender = emailSender;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public int getEmailrepeat() {
        return emailrepeat;
    }

    public void setEmailrepeat(int emailrepeat) {
        this.emailrepeat = emailrepeat;
    }

    public String getEmailsendtime() {
        return emailsendtime;
    }

    public void setEmailsendtime(String emailsendtime) {
        this.emailsendtime = emailsendtime;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getMsgResult() {
        return msgResult;
    }

    public void setMsgResult(String msgResult) {
        this.msgResult = msgResult;
    }

    public String getMsgSender() {
        return msgSender;
    }

    public void setMsgSender(String msgSender) {
        this.msgSender = msgSender;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getMsgrepeat() {
        return msgrepeat;
    }

    public void setMsgrepeat(int msgrepeat) {
        this.msgrepeat = msgrepeat;
    }

    public String getMsgsendtime() {
        return msgsendtime;
    }

    public void setMsgsendtime(String msgsendtime) {
        this.msgsendtime = msgsendtime;
    }
}
