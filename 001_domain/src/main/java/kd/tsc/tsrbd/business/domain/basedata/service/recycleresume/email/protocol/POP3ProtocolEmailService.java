/*
 * Reads a mailbox over POP3 so resumes can be recovered from it. getConn builds a POP3 session
 * from the inherited mailbox settings record, logs in, and wraps the store in a MailConn.
 * getMessage opens that store's INBOX read-only and keeps only messages not sent before the
 * record's recycle date. parseMail passes each kept message to the inherited parseMimeMessage, and
 * getUID gives each message a key made from the mailbox address and its POP3 UID. getConn must run
 * before getMessage, because getMessage reads the store from the MailConn; colse closes the store
 * held by the inherited conn field.
 */
package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.protocol;

import com.google.common.collect.Lists;
import com.sun.mail.pop3.POP3Folder;
import com.sun.mail.pop3.POP3Message;
import com.sun.mail.pop3.POP3Store;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.MailConn;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.MailItem;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.UniversalMail;

public class POP3ProtocolEmailService extends AbstractProtocolEmailService{

    private static final Log logger = LogFactory.getLog(POP3ProtocolEmailService.class);
    
    /**
     * 邮箱服务器地址
     */
    private static final String PROPS_HOST = "mail.pop3.host";
    
    /**
     * 邮箱端口
     */
    private static final String PROPS_PORT = "mail.pop3.port";
    
    /**
     * 是否启用ssl
     */
    private static final String PROPS_SSL = "mail.pop3.ssl.enable";

    /**
     * 服务认证
     */
    private static final String PROPS_AUTH = "mail.pop3.auth";


    public POP3ProtocolEmailService(DynamicObject mailInfo) {
        super(mailInfo);
    }
    
    @Override
    protected MailConn getConn() throws MessagingException {
        DynamicObject mailInfoDyn = this.getMailInfoDyn();
        final String emailAddress = mailInfoDyn.getString("emailaddr");
        final String emailPassword = mailInfoDyn.getString("emailpassword");
        final int port =  mailInfoDyn.getInt("port");
        final String serverAddress = mailInfoDyn.getString("serveraddr");
        final boolean useSSL = mailInfoDyn.getBoolean("isusessl");
        Properties properties = new Properties();
        properties.put("mail.store.protocol", "pop3");
        properties.put(PROPS_PORT, String.valueOf(port));
        properties.put(PROPS_HOST, serverAddress);
        properties.put(PROPS_AUTH, String.valueOf(true));
        properties.put(PROPS_SSL, String.valueOf(useSSL));
        Session session = Session.getInstance(properties);
        POP3Store store = (POP3Store) session.getStore("pop3");
        // A bad login or an unreachable host throws MessagingException here, and it propagates to
        // the caller.
        store.connect(emailAddress, emailPassword);
        MailConn mailConn = new MailConn();
        mailConn.setPop3Store(store);
        return mailConn;
    }

    @Override
    protected List<MailItem> getMessage(MailConn mailConn) throws MessagingException {
        // A null recycle date turns the date filter off, so every inbox message is kept.
        final Date recyleDate = this.getMailInfoDyn().getDate("recyledate");
        boolean hasRecycleDate =true;
        if (recyleDate==null) {
            hasRecycleDate=false;
        }
        // 获取 pop3Store实例
        POP3Store store = mailConn.getPop3Store();
        POP3Folder folder = (POP3Folder) store.getFolder("INBOX");
        // Read-only access leaves the messages on the server untouched.
        folder.open(Folder.READ_ONLY);
        // 获取邮件内容
        Message[] messages = folder.getMessages();
        List<MailItem> pop3MailItemList = Lists.newArrayListWithExpectedSize(messages.length);
        for (Message message : messages) {
            Date sentDate = message.getSentDate();
            // With a recycle date set, a message that has no sent date or was sent earlier is
            // skipped and only logged. A message sent at exactly the recycle date fails before()
            // and is kept. Without a recycle date, every message is kept.
            final boolean sentBeforeRecycleDate = hasRecycleDate&& (sentDate==null || sentDate.before(recyleDate));
            if (sentBeforeRecycleDate){
                logger.info(" message receivedDate is :{}",sentDate);
                logger.info("message title is:{}",message.getSubject());
            }else {
                MailItem mailItem= new MailItem();
                // The cast holds because these messages come from the POP3Folder opened above.
                mailItem.setPop3Message((POP3Message) message);
                pop3MailItemList.add(mailItem);
            }
        }
        return pop3MailItemList;
    }

    @Override
    protected UniversalMail parseMail(MailItem pop3MailItem, List<String> existUids) {
        return parseMimeMessage(pop3MailItem.getPop3Message(),existUids);
    }

    @Override
    protected String getUID(final MimeMessage mimeMessage) throws MessagingException {
        final Folder folder = mimeMessage.getFolder();
        final String mailAddress= this.getMailInfoDyn().getString("emailaddr");
        // The cast needs a message from a POP3Folder, such as one returned by getMessage. The
        // result looks like "<emailaddr>-<uid>", so equal server UIDs in two mailboxes still give
        // different keys.
        final String uid = ((POP3Folder) folder).getUID(mimeMessage);
        return mailAddress+ "-" + uid;
    }

    /**
     * @desc 关闭连接
     */
    @Override
    public void colse() {
        // conn is inherited. A close failure is logged at debug level and swallowed, so colse does
        // not throw MessagingException.
        if (conn!=null){
            try {
                conn.getPop3Store().close();
            } catch (MessagingException e) {
                logger.debug("store close error");
            }
        }
    }
}
