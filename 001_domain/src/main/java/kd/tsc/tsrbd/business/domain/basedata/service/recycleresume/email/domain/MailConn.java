package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain;

import com.sun.mail.pop3.POP3Store;

/**
 * 邮箱连接
 *
 * <p>Holds the open connection of a mailbox, so that the protocol service that opened it can read
 * the messages and close it again.</p>
 */
public class MailConn {

    /**
     * POP3 连接
     */
    private POP3Store pop3Store;

    public POP3Store getPop3Store() {
        return pop3Store;
    }

    public void setPop3Store(POP3Store pop3Store) {
        this.pop3Store = pop3Store;
    }
}
