/*
 * Runs POP3ProtocolEmailService against an in-memory GreenMail POP3 server. Each test gets a new
 * server on a free local port, with one mailbox user. Messages are delivered straight into that
 * mailbox, and a tsrbd_cfgmail record tells the service where to log in and with what credentials.
 * The test then calls login, getMessage, parseMail and colse in that order, and checks which
 * messages come back and what each parsed mail holds.
 */
package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.MailItem;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.domain.UniversalMail;

class POP3ProtocolEmailServiceTest {
    private static final String ADDRESS = "hr@corp.test";
    private GreenMail server;
    private GreenMailUser user;

    @BeforeEach
    void startServer() {
        // Port 0 with dynamicPort takes a free port, so the mailbox record must read the port back
        // from the server and not use a fixed number.
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort());
        server.start();
        // The login name and the email are both the address, and the password is "secret",
        // matching emailaddr and emailpassword in the mailbox record.
        user = server.setUser(ADDRESS, ADDRESS, "secret");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    private void deliver(String subject, Date sent, MimeMultipart body) throws Exception {
        // A null session is enough here because the message is only built and then handed to the
        // GreenMail user.
        MimeMessage message = new MimeMessage((javax.mail.Session) null);
        message.setFrom(new InternetAddress("li@mail.test"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(ADDRESS));
        message.setSubject(subject);
        message.setSentDate(sent);
        message.setContent(body);
        user.deliver(message);
    }

    private static MimeBodyPart part(String text, String type) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setContent(text, type);
        return part;
    }

    @Test
    void readsMessagesSinceRecycleDate() throws Exception {
        // The mail has a plain part and an HTML part, then two attachments that share the file
        // name cv.txt.
        MimeMultipart withCv = new MimeMultipart(part("plain", "text/plain"), part("<b>cv</b>", "text/html"));
        MimeBodyPart cv = new MimeBodyPart();
        cv.setFileName("cv.txt");
        cv.setText("resume", "UTF-8");
        cv.setDisposition(MimeBodyPart.ATTACHMENT);
        withCv.addBodyPart(cv);
        MimeBodyPart sameName = new MimeBodyPart();
        sameName.setFileName("cv.txt");
        sameName.setText("letter", "UTF-8");
        sameName.setDisposition(MimeBodyPart.ATTACHMENT);
        withCv.addBodyPart(sameName);
        // The sent time 1_000_000_000_000 ms is earlier than the recyledate of 1_500_000_000_000
        // ms set on the mailbox below, so "old" is the message expected to be left out; the other
        // two use the current time, which is later.
        deliver("old", new Date(1_000_000_000_000L), new MimeMultipart(part("old", "text/plain")));
        deliver("cv", new Date(), withCv);
        deliver("text", new Date(), new MimeMultipart(part("only text", "text/plain")));

        DynamicObject mailbox = DataStore.newObject("tsrbd_cfgmail");
        mailbox.set("emailaddr", ADDRESS);
        mailbox.set("emailpassword", "secret");
        mailbox.set("serveraddr", "127.0.0.1");
        mailbox.set("port", server.getPop3().getPort());
        mailbox.set("recyledate", new Date(1_500_000_000_000L));
        POP3ProtocolEmailService service = new POP3ProtocolEmailService(mailbox);
        service.login();
        List<MailItem> items = service.getMessage(service.conn);
        // Only the two messages sent after recyledate come back, "cv" first and then "text".
        assertEquals(2, items.size());

        // With null as the list of known uids, the mail is parsed, and its content is expected to
        // be the HTML part rather than the plain one.
        UniversalMail mail = service.parseMail(items.get(0), null);
        assertEquals(List.of("cv", "li@mail.test", "<b>cv</b>"), List.of(mail.getSubject(), mail.getFrom(),
            mail.getContent()));
        // two attachments of the same file name are both kept
        assertEquals(List.of("resume", "letter"), mail.getAttachments().values().stream()
            .map(content -> new String(content, StandardCharsets.UTF_8)).collect(Collectors.toList()));
        // A lookup by the shared file name gives the first attachment's bytes, "resume".
        assertArrayEquals("resume".getBytes(StandardCharsets.UTF_8), mail.getAttachments().get("cv.txt"));
        // The list holds only the first mail's uid, so this second mail is still parsed.
        UniversalMail text = service.parseMail(items.get(1), List.of(mail.getUid()));
        assertEquals("only text", text.getContent());
        // The uid is expected to begin with the mailbox address followed by a hyphen.
        assertEquals(ADDRESS + "-", text.getUid().substring(0, ADDRESS.length() + 1));
        // Once its own uid is in the list, the same item parses to null, so a mail that was seen
        // before is skipped.
        assertNull(service.parseMail(items.get(1), List.of(text.getUid())));
        service.colse();
    }
}
