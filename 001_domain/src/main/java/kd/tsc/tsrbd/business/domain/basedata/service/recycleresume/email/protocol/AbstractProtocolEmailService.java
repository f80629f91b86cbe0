package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.MailConn;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.MailItem;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.UniversalMail;

/**
 * 邮箱协议服务抽象类
 *
 * <p>One instance serves one mailbox record (tsrbd_cfgmail: emailaddr, emailpassword, serveraddr,
 * port, isusessl, recyledate). A protocol subclass opens the connection, fetches the messages,
 * gives each message its uid and closes the connection; the MIME parsing is shared here.</p>
 */
public abstract class AbstractProtocolEmailService {

    private static final Log logger = LogFactory.getLog(AbstractProtocolEmailService.class);

    /**
     * 邮箱配置
     */
    private final DynamicObject mailInfoDyn;

    /**
     * 当前连接，由子类在 colse() 中关闭
     */
    protected MailConn conn;

    protected AbstractProtocolEmailService(DynamicObject mailInfo) {
        this.mailInfoDyn = mailInfo;
    }

    /**
     * 获取邮箱配置
     *
     * @return the mailbox record this service was built with
     */
    protected DynamicObject getMailInfoDyn() {
        return this.mailInfoDyn;
    }

    /**
     * 建立连接
     *
     * @return the open connection
     * @throws MessagingException when the server cannot be reached or refuses the login
     */
    protected abstract MailConn getConn() throws MessagingException;

    /**
     * 获取邮件
     *
     * @param mailConn 连接
     * @return the messages to recycle
     * @throws MessagingException when the messages cannot be read
     */
    protected abstract List<MailItem> getMessage(MailConn mailConn) throws MessagingException;

    /**
     * 解析邮件
     *
     * @param mailItem 邮件
     * @param existUids 已回收邮件的uid
     * @return the parsed mail, or null when it was recycled before or cannot be read
     */
    protected abstract UniversalMail parseMail(MailItem mailItem, List<String> existUids);

    /**
     * 获取邮件唯一标识
     *
     * @param mimeMessage 邮件
     * @return a uid that is unique across mailboxes
     * @throws MessagingException when the uid cannot be read
     */
    protected abstract String getUID(MimeMessage mimeMessage) throws MessagingException;

    /**
     * 关闭连接
     */
    public abstract void colse();

    /**
     * 登录邮箱
     *
     * <p>Opens the connection and keeps it until colse().</p>
     *
     * @throws MessagingException when the server cannot be reached or refuses the login
     */
    public void login() throws MessagingException {
        this.conn = this.getConn();
    }

    /**
     * 解析 MIME 邮件
     *
     * @param mimeMessage 邮件
     * @param existUids 已回收邮件的uid，可为空
     * @return the parsed mail; null when its uid is in existUids (already recycled) or when the
     *         message cannot be read, which is logged
     */
    protected UniversalMail parseMimeMessage(MimeMessage mimeMessage, List<String> existUids) {
        try {
            String uid = this.getUID(mimeMessage);
            if (existUids != null && existUids.contains(uid)) {
                logger.info("mail already recycled, uid is:{}", uid);
                return null;
            }
            UniversalMail mail = new UniversalMail();
            mail.setUid(uid);
            mail.setSubject(mimeMessage.getSubject());
            mail.setSentDate(mimeMessage.getSentDate());
            Address[] froms = mimeMessage.getFrom();
            if (froms != null && froms.length > 0) {
                Address from = froms[0];
                mail.setFrom(from instanceof InternetAddress ? ((InternetAddress) from).getAddress() : from.toString());
            }
            StringBuilder html = new StringBuilder();
            StringBuilder text = new StringBuilder();
            this.parsePart(mimeMessage, mail, html, text);
            // The HTML body is kept when there is one, since it carries the links of the mail.
            mail.setContent(html.length() > 0 ? html.toString() : text.toString());
            return mail;
        } catch (MessagingException | IOException e) {
            logger.error("parse mail error:", e);
            return null;
        }
    }

    /**
     * 递归解析邮件内容：正文和附件
     */
    private void parsePart(Part part, UniversalMail mail, StringBuilder html, StringBuilder text)
        throws MessagingException, IOException {
        String fileName = part.getFileName();
        boolean isAttachment = Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())
            || (fileName != null && !part.isMimeType("multipart/*"));
        if (isAttachment) {
            String baseName = fileName == null ? "attachment" + (mail.getAttachments().size() + 1)
                : MimeUtility.decodeText(fileName);
            String name = baseName;
            for (int i = 1; mail.getAttachments().containsKey(name); i++) {
                name = i + "_" + baseName;
            }
            try (InputStream inputStream = part.getInputStream()) {
                mail.getAttachments().put(name, inputStream.readAllBytes());
            }
        } else if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                this.parsePart(multipart.getBodyPart(i), mail, html, text);
            }
        } else if (part.isMimeType("text/html")) {
            html.append(part.getContent());
        } else if (part.isMimeType("text/plain")) {
            text.append(part.getContent());
        }
    }
}
