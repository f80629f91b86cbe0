package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain;

import com.sun.mail.pop3.POP3Message;

/**
 * 邮件条目
 *
 * <p>One message fetched from a mailbox, not parsed yet.</p>
 */
public class MailItem {

    /**
     * POP3 邮件
     */
    private POP3Message pop3Message;

    public POP3Message getPop3Message() {
        return pop3Message;
    }

    public void setPop3Message(POP3Message pop3Message) {
        this.pop3Message = pop3Message;
    }
}
