/*
 * Checks the mailbox config form and list against a local POP3 server started before each test. A
 * new mailbox takes its server settings from the provider row that matches the address suffix and
 * warns when the address is already configured. Enabling from the list logs in and sets the status
 * only where the login succeeds. The list opens a mailbox page only while the view permission is
 * held, and permissions are reset before and after each test so that revokes do not carry over.
 */
package kd.tsc.tsrbd.formplugin.web.basedata.recyleresume;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class MailConfigTest {
    /**
     * Permission item ids passed to revoke; VIEW guards opening a mailbox and MODIFY the modify
     * button.
     */
    private static final String VIEW = "47150e89000000ac";
    private static final String MODIFY = "4715a0df000000ac";
    private GreenMail server;

    @BeforeEach
    void startServer() {
        DataStore.clear();
        PermissionServiceHelper.reset();
        // Port 0 with dynamicPort() lets the server pick a free port, which mailbox() reads back.
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort());
        server.start();
        // The login is the full address, and "secret" is the only password that succeeds.
        server.setUser("hr@corp.test", "hr@corp.test", "secret");
    }

    @AfterEach
    void stopServer() {
        server.stop();
        PermissionServiceHelper.reset();
    }

    /**
     * Saves a disabled mailbox pointing at the local server with the given password and protocol,
     * returning its primary key.
     */
    private Object mailbox(String password, String protocol) {
        return saved("tsrbd_cfgmail", "emailaddr", "hr@corp.test", "emailpassword", password, "protocoltype",
            protocol, "serveraddr", "127.0.0.1", "port", server.getPop3().getPort(), "enable", "0").getPkValue();
    }

    @Test
    void newMailboxTakesProviderSettings() {
        saved("tsrbd_cfgmailprop", "suffix", "corp.test", "protocoltype", "pop3", "serveraddr", "pop.corp.test",
            "port", 995, "isusessl", true, "isuseauthcode", true, "authurl", "https://corp.test/code");
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_cfgmail");
        IFormView view = FormHost.open(parameter);
        // A new form defaults ctrlstrategy to "5", status to "A" and the recycle date to
        // yesterday, and hides the tips link.
        assertEquals(List.of("5", "A"), values(view, "ctrlstrategy", "status"));
        assertTrue(DateUtils.isSameDay(DateUtils.addDays(new Date(), -1),
            (Date) view.getModel().getValue("recyledate")));
        assertFalse(FormHost.isVisible(view, "tipslink"));

        view.getModel().setValue("protocoltype", "pop3");
        // Entering an address with the provider's suffix copies its server, port, SSL flag and
        // auth-code link and shows the tips link.
        view.getModel().setValue("emailaddrshow", "hr@corp.test");
        assertEquals(List.of("hr@corp.test", "pop.corp.test", 995, true, "https://corp.test/code"),
            values(view, "emailaddr", "serveraddr", "port", "isusessl", "authurl"));
        assertTrue(FormHost.isVisible(view, "tipslink") && ((FormView) view).getFieldTips().isEmpty());

        mailbox("secret", "pop3");
        // The address is changed away and back so the change event runs again now that a mailbox
        // with it is saved, which adds a field tip.
        view.getModel().setValue("emailaddrshow", "x@other.test");
        view.getModel().setValue("emailaddrshow", "hr@corp.test");
        assertTrue(((FormView) view).getFieldTips().containsKey("emailaddrshow"));
        assertTrue(FormHost.isVisible(view, "btnmodify"));
        PermissionServiceHelper.revoke(null, "tsrbd_cfgmail", MODIFY);
        // A form opened after MODIFY is revoked hides the modify button.
        assertFalse(FormHost.isVisible(FormHost.open(parameter), "btnmodify"));
    }

    @Test
    void enablingChecksTheLoginAndTheListGuardsItsPages() {
        Object good = mailbox("secret", "pop3");
        Object wrong = mailbox("guess", "pop3");
        Object imap = mailbox("secret", "imap");
        ListView list = FormHost.openList("tsrbd_cfgmail");
        list.select(good, wrong, imap);
        FormHost.itemClick(list, "toolbarap", "tblenable", "enable");
        // Only the mailbox whose login succeeds is set to "1".
        assertEquals(List.of("1", "0", "0"), Stream.of(good, wrong, imap)
            .map(pk -> DataStore.load("tsrbd_cfgmail", pk).getString("mailstatus")).collect(Collectors.toList()));

        // Modify with three rows selected opens no page, so the first shown form is the one the
        // hyperlink opens, in VIEW status.
        FormHost.itemClick(list, "toolbarap", "tblmodify", "modify");
        FormHost.hyperLinkClick(list, "emailaddr", good);
        FormShowParameter shown = list.getShownForms().get(0);
        assertEquals(List.of(good, OperationStatus.VIEW), List.of(((BillShowParameter) shown).getPkId(),
            shown.getStatus()));
        IFormView mailPage = SessionManager.getCurrent().getView(shown.getPageId());
        mailPage.close();
        // Answering Yes to the close prompt also clears the list's row selection.
        FormHost.answer(mailPage, MessageBoxResult.Yes);
        assertTrue(list.getSelectedRows().isEmpty());
        // Once VIEW is revoked, neither the hyperlink nor modify opens another page, and the
        // messages from 1 to 3 are one tip and two errors.
        PermissionServiceHelper.revoke(null, "tsrbd_cfgmail", VIEW);
        FormHost.hyperLinkClick(list, "emailaddr", good);
        FormHost.itemClick(list, "toolbarap", "tblmodify", "modify");
        assertEquals(1, list.getShownForms().size());
        assertEquals(List.of("tip", "error", "error"), FormHost.messages(list).subList(1, 4).stream()
            .map(m -> m.split(":")[0]).collect(Collectors.toList()));
    }
}
