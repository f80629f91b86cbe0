/*
 * Tests the recruitment channel directory, its channel card, and the account, contact and contract
 * lists the card shows under its tabs. Setup seeds the following data: an org, a second user, two
 * job-level schemes with one level each, a fully filled enabled channel, a disabled channel, four
 * accounts, one contact and two contracts. Tests revoke single permission items for user 1 to
 * check the tips shown; the after-each hook restores permissions and clears dispatch handlers so
 * no test leaks into the next. Forms are driven through FormHost, and each test asserts messages,
 * statuses and list columns.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.column;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Label;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class RecruitChannelTest {
    /**
     * Permission item ids passed to revoke; revoking EDIT yields the modify-permission tips and
     * revoking VIEW the view-permission tip.
     */
    private static final String EDIT = "4715a0df000000ac";
    private static final String VIEW = "47150e89000000ac";
    /**
     * The enabled channel with dates, countries, org and job level that most tests open.
     */
    private DynamicObject boss;
    private DynamicObject schemeA;
    private DynamicObject levelA;
    /**
     * User 2, creator of accounts that user 1 did not create.
     */
    private DynamicObject other;

    @BeforeEach
    void channels() {
        DataStore.clear();
        // Id 100000 is the same org that account() writes as createorg.
        DynamicObject org = saved("bos_org", "id", 100000L, "number", "HQ", "name", "Head office");
        other = saved("bos_user", "id", 2L, "name", "Bob");
        schemeA = saved("hbjm_joblevelscmhr", "number", "A", "name", "Scheme A");
        // Level A1 is in scheme A and enabled; B1 sits in scheme B, so the level F7 filtered by
        // scheme A lists only A1.
        levelA = saved("hbjm_joblevelhr", "number", "A1", "name", "Level A1", "joblevelscm", schemeA,
            "enable", "1");
        saved("hbjm_joblevelhr", "number", "B1", "name", "Level B1", "joblevelscm",
            saved("hbjm_joblevelscmhr", "number", "B"));
        // Epoch 0 to 365 days later gives the rectime cell 1970-01-01-1971-01-01; multifunctional
        // holds two values that the card shows as two captions.
        boss = saved("tsrbd_recruchnlnm", "name", "Boss", "enable", "1", "advertisement", "1", "multifunctional",
            ",1,2,", "efftime", new Date(0), "expiretime", new Date(86_400_000L * 365), "resacqmthd", "2",
            "country", List.of(saved("bd_country", "name", "China").getPkValue()), "recorg", List.of(org.getPkValue()),
            "recjoblevel", List.of(levelA.getPkValue()));
        DynamicObject old = saved("tsrbd_recruchnlnm", "name", "Old", "enable", "0");
        // The card's account list shows public and mine but not others, created by Bob, or closed,
        // which belongs to the disabled channel.
        account("public", boss, "0", other);
        account("mine", boss, "1", null);
        account("others", boss, "1", other);
        account("closed", old, "0", null);
        saved("tsrbd_channelcontact", "number", "C1", "recruchnlnm", boss);
        saved("tsrbd_channelcontract", "number", "K1", "recruchnlnm", boss, "rate", new BigDecimal("12.500"));
        saved("tsrbd_channelcontract", "number", "K2", "recruchnlnm", boss, "rate", new BigDecimal("0.00"));
    }

    @AfterEach
    void reset() {
        PermissionServiceHelper.reset();
        DispatchServiceHelper.clear();
    }

    /**
     * ispublic is stored as the first char of the string, and a null creator becomes user 1, the
     * user whose permissions the tests revoke.
     */
    private static void account(String number, DynamicObject channel, String isPublic, DynamicObject creator) {
        saved("tsrbd_channelaccount", "number", number, "recruchnlnm", channel, "ispublic", isPublic.charAt(0),
            "createorg", 100000L, "creator", creator == null ? 1L : creator.getPkValue());
    }

    /** The channel's card, opened from the directory. */
    private IFormView card() {
        ListView list = FormHost.openList("tsrbd_recruchnlnm");
        FormHost.rowDoubleClick(list, boss.getPkValue());
        return FormHost.shownForm(list);
    }

    @Test
    void addChannelWithJobLevels() {
        ListView list = FormHost.openList("tsrbd_recruchnlnm");
        assertEquals("1970-01-01-1971-01-01", list.getCells().get(0).get("rectime"));
        // With the add permission item revoked, tblnew shows an error and opens no form until
        // reset.
        PermissionServiceHelper.revoke(1L, "tsrbd_recruchnlnm", "47156aff000000ac");
        FormHost.itemClick(list, "toolbarap", "tblnew", null);
        assertEquals(List.of("error: 无“招聘渠道”的“新增”权限，请联系管理员。"), FormHost.messages(list));
        PermissionServiceHelper.reset();

        FormHost.itemClick(list, "toolbarap", "tblnew", null);
        IFormView add = FormHost.shownForm(list);
        // The level field stays disabled until a scheme is picked.
        assertFalse(add.getControl("recjoblevel").isEnable());
        FormHost.pick(FormHost.f7(add, "recjoblevelmeth"), schemeA.getPkValue());
        // Clearing the scheme after picking one means the level F7 opens nothing and a tip asks
        // for a scheme.
        FormHost.setValue(add, "recjoblevelmeth", null);
        assertNull(FormHost.f7(add, "recjoblevel"));
        assertEquals(List.of("tip: 请选择适用HR职级方案!"), FormHost.messages(add));
        FormHost.pick(FormHost.f7(add, "recjoblevelmeth"), schemeA.getPkValue());
        ListView levels = FormHost.f7(add, "recjoblevel");
        assertEquals(List.of("A1"), column(levels, "number"));
        FormHost.pick(levels, levelA.getPkValue());
        add.getModel().setValue("name", "Lagou");
        FormHost.itemClick(add, "tbmain", "btnsave", "save");
        // The new channel appears after the seeded ones, and its level name is read through the
        // multi-basedata path.
        assertEquals(List.of("Boss", "Old", "Lagou"), column(list, "name"));
        assertEquals("Level A1", FormHost.rows(list).get(2).get("recjoblevel.fbasedataid.name"));
    }

    @Test
    void copyAndOpenChannel() {
        ListView list = FormHost.openList("tsrbd_recruchnlnm");
        FormHost.itemClick(list, "toolbarap", "tblcopy", null);
        // Copy with no selected row only shows a tip; with a row selected it opens an ADDNEW form
        // carrying resacqmthd and efftime.
        assertEquals(List.of("tip: 请选择需要复制数据"), FormHost.messages(list));
        list.select(boss.getPkValue());
        FormHost.itemClick(list, "toolbarap", "tblcopy", null);
        IFormView copy = FormHost.shownForm(list);
        assertEquals(List.of(OperationStatus.ADDNEW, "2", new Date(0)), Arrays.asList(copy.getFormShowParameter()
            .getStatus(), copy.getModel().getValue("resacqmthd"), copy.getModel().getValue("efftime")));

        // Without edit permission on the add form, the name hyperlink opens the channel in view
        // mode.
        PermissionServiceHelper.revoke(1L, "tsrbd_recruchnlnm_add", EDIT);
        FormHost.hyperLinkClick(list, "name", boss.getPkValue());
        IFormView opened = FormHost.shownForm(list);
        assertEquals(List.of(OperationStatus.VIEW, "Boss"), Arrays.asList(opened.getFormShowParameter().getStatus(),
            opened.getModel().getValue("name")));
    }

    @Test
    void channelCardWithTabs() {
        IFormView card = card();
        assertEquals("Boss", card.getFormShowParameter().getCaption());
        // Enum fields render as captions and the base-data fields render as names.
        assertEquals(List.of("广告发布", "简历下载,职位发布", "China", "Head office", "Level A1"),
            Arrays.stream(new String[] {"labadvertisement", "labmultifunctional", "lblcountry", "lblrecorg",
                "lblrecjoblevel"}).map(key -> card.<Label>getControl(key).getText()).collect(Collectors.toList()));
        // The card's first shown form is the embedded account list.
        assertEquals(List.of("public", "mine"), column((ListView) FormHost.shownForm(card), "number"));
        FormHost.click(card, "btn_close");
        // btn_close shows panel 43 and hides panel 42.
        assertEquals(List.of(true, false), Arrays.asList(FormHost.isVisible(card, "flexpanelap43"),
            FormHost.isVisible(card, "flexpanelap42")));

        // Without view permission on contacts, activating that tab gives a tip instead of a list.
        PermissionServiceHelper.revoke(1L, "tsrbd_channelcontact", VIEW);
        card.<Tab>getControl("tabap").activeTab("tabchncontact");
        assertEquals(List.of("tip: 无“渠道联系人”的“查看”权限，请联系管理员。"), FormHost.messages(card));
        PermissionServiceHelper.revoke(1L, "tsrbd_recruchnlnm", EDIT);
        FormHost.click(card, "lblmodify");
        // Messages accumulate on the card, so the edit-permission tip is the second one.
        assertEquals("tip: 无“招聘渠道”的“修改”权限，请联系管理员。", FormHost.messages(card).get(1));
        PermissionServiceHelper.reset();
        FormHost.click(card, "lblmodify");
        IFormView edit = FormHost.shownForm(card);
        edit.getModel().setValue("name", "Boss Pro");
        FormHost.itemClick(edit, "tbmain", "btnsave", "save");
        edit.close();
        // After the edit view saves and closes, the card shows the new name.
        assertEquals("Boss Pro", card.getModel().getValue("name"));
    }

    @Test
    void channelAccounts() {
        IFormView card = card();
        ListView accounts = (ListView) FormHost.shownForm(card);
        // The account list embedded in the card hides refresh, unlike the standalone list used in
        // newAccountFromAccountList.
        assertFalse(FormHost.isVisible(accounts, "tblrefresh"));
        FormHost.itemClick(accounts, "toolbarap", "new_check", "new_check");
        IFormView add = FormHost.shownForm(accounts);
        FormShowParameter shown = add.getFormShowParameter();
        // From the card, new_check opens a modal add form whose channel is prefilled and locked,
        // with selecty on and selectn off.
        assertEquals(List.of("tsrbd_channelaccount", OperationStatus.ADDNEW, ShowType.Modal, false),
            Arrays.asList(shown.getFormId(), shown.getStatus(), shown.getOpenStyle().getShowType(),
                add.getControl("recruchnlnm").isEnable()));
        assertEquals(List.of(true, false, boss.getPkValue()), Arrays.asList(add.getModel().getValue("selecty"),
            add.getModel().getValue("selectn"), add.getModel().getValue("recruchnlnm.id")));
        add.getModel().setValue("password", "密码1");
        // This password value raises a field tip on password.
        assertTrue(((FormView) add).getFieldTips().containsKey("password"));
        add.getModel().setValue("selectn", true);
        // Turning selectn on clears selecty and sets ispublic to the char '1'.
        assertEquals(List.of(false, '1'), Arrays.asList(add.getModel().getValue("selecty"),
            add.getModel().getValue("ispublic")));
        add.getModel().setValue("number", "new");
        FormHost.itemClick(add, "tbmain", "btnsave", "save");
        card.<Tab>getControl("tabap").activeTab("tabchnaccount");
        accounts = (ListView) FormHost.shownForm(card);
        // Reactivating the tab reloads the list, with the new account first.
        assertEquals(List.of("new", "public", "mine"), column(accounts, "number"));

        // Row 1 is the public account, created by Bob rather than the current user.
        Object publicId = FormHost.rows(accounts).get(1).getPkValue();
        // The stub returns its first argument as the result of the check.
        DispatchServiceHelper.register("tssrm", "IChannelAccountService", "checkOpChannelAccount", args -> args[0]);
        FormHost.hyperLinkClick(accounts, "number", publicId);
        IFormView othersAccount = FormHost.shownForm(accounts);
        // Another creator's account opens in view mode with createorg locked, a close button
        // visible and a tip that only one's own data can be changed.
        assertEquals(List.of(OperationStatus.VIEW, false, true), Arrays.asList(othersAccount.getFormShowParameter()
            .getStatus(), othersAccount.getControl("createorg").isEnable(), FormHost.isVisible(othersAccount,
            "btnclose")));
        assertEquals(List.of("tip: 仅能修改自己创建的数据"), FormHost.messages(othersAccount));
        // With edit permission revoked, the tip changes to the view-only wording.
        PermissionServiceHelper.revoke(1L, "tsrbd_channelaccount", EDIT);
        FormHost.hyperLinkClick(accounts, "number", publicId);
        assertEquals(List.of("tip: 无“渠道账号”的“修改”权限，仅可查看。"), FormHost.messages(FormHost.shownForm(accounts)));
    }

    @Test
    void newAccountFromAccountList() {
        ListView accounts = FormHost.openList("tsrbd_channelaccount");
        FormHost.itemClick(accounts, "toolbarap", "new_check", "new_check");
        IFormView add = FormHost.shownForm(accounts);
        assertEquals(OperationStatus.ADDNEW, add.getFormShowParameter().getStatus());
        add.getModel().setValue("number", "new");
        add.getModel().setValue("recruchnlnm", boss.getPkValue());
        FormHost.itemClick(add, "tbmain", "btnsave", "save");
        // The standalone list needs an explicit refresh before the saved account shows.
        FormHost.itemClick(accounts, "toolbarap", "tblrefresh", "refresh");
        assertEquals(List.of("new", "public", "mine"), column(accounts, "number"));
    }

    @Test
    void channelContactsAndContracts() {
        IFormView card = card();
        card.<Tab>getControl("tabap").activeTab("tabchncontact");
        ListView contacts = (ListView) FormHost.shownForm(card);
        FormHost.hyperLinkClick(contacts, "number", FormHost.rows(contacts).get(0).getPkValue());
        IFormView contact = FormHost.shownForm(contacts);
        // The contact opens in edit mode with its number locked.
        assertEquals(List.of(OperationStatus.EDIT, false), Arrays.asList(contact.getFormShowParameter().getStatus(),
            contact.getControl("number").isEnable()));
        contact.getModel().setValue("telephone", "123");
        contact.getModel().setValue("email", "a".repeat(101));
        // A telephone of 123 and an email of 101 characters each raise a field tip, in that order.
        assertEquals(List.of("telephone", "email"), List.copyOf(((FormView) contact).getFieldTips()
            .keySet()));
        PermissionServiceHelper.revoke(1L, "tsrbd_channelcontact", EDIT);
        FormHost.hyperLinkClick(contacts, "number", FormHost.rows(contacts).get(0).getPkValue());
        assertEquals(List.of("tip: 无“渠道联系人”的“修改”权限，仅可查看。"), FormHost.messages(FormHost.shownForm(contacts)));

        card.<Tab>getControl("tabap").activeTab("tabchncontract");
        ListView contracts = (ListView) FormHost.shownForm(card);
        // A rate of 12.500 shows as 12.5% and a zero rate as a dash.
        assertEquals(List.of("12.5%", "-"), contracts.getCells().stream().map(cells -> cells.get("rate"))
            .collect(Collectors.toList()));
        PermissionServiceHelper.revoke(1L, "tsrbd_channelcontract", EDIT);
        // Without edit permission, contract K2 in row 1 opens in view mode.
        FormHost.hyperLinkClick(contracts, "number", FormHost.rows(contracts).get(1).getPkValue());
        IFormView contract = FormHost.shownForm(contracts);
        assertEquals(List.of("tsrbd_channelcontract", OperationStatus.VIEW, "K2"), Arrays.asList(contract
            .getFormShowParameter().getFormId(), contract.getFormShowParameter().getStatus(),
            contract.getModel().getValue("number")));
    }
}
