/*
 * Exercises the message-template forms. It covers the template tree list grouped by scene
 * category, copy and edit limits on preset data, and the scene list with its F7 lookup. It also
 * covers the template editor, whose fields, variables and tabs follow the chosen push scene and
 * receiver, and the save checks on variables, subjects and channels. Each test starts from
 * MsgFixture.setUp; helpers then save templates straight into DataStore or open them through the
 * list. For scene 1080, email and SMS content sit in per-channel child views, reached through the
 * CHANNEL_PAGE_JSON entry of the page cache.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openFromList;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.CHANNELS;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.EMAIL;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.SMS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.tree.TreeNode;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.IFormView;
import kd.bos.form.container.Tab;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.field.FieldEdit;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;

class CfgMsgTemplateTest {

    @BeforeEach
    void store() {
        MsgFixture.setUp();
    }

    /**
     * Saves a template with shared defaults (receiver 1030, enabled, both channels), then applies
     * more as key/value pairs in order. An odd-length more throws ArrayIndexOutOfBoundsException
     * on its last key. The value returned by the second save is what the tests compare against
     * list row ids.
     */
    private static Object template(String name, long scene, Object... more) {
        DynamicObject template = saved("tsrbd_cfgmsgtemplate", "name", name, "msgpushscene", scene,
            "msgreceiver", 1030L, "enable", "1", "msgchannellist", CHANNELS);
        for (int i = 0; i < more.length; i += 2) {
            template.set((String) more[i], more[i + 1]);
        }
        return DataStore.save(template);
    }

    /** A template opened from the template list: a new one ("new"), else the row double-clicked. */
    static IFormView open(Object pk) {
        return openFromList(FormHost.openList("tsrbd_cfgmsgtemplate"), pk);
    }

    /**
     * Reads the items list from the panel's control metadata and renders each item as key=name,
     * e.g. labelemail_candidatename=候选人姓名, so variable labels compare as plain strings.
     */
    private static List<String> labels(IFormView view, String panel) {
        List<?> items = (List<?>) ((FormView) view).getControlMetadata(panel).get("items");
        return items.stream().map(item -> ((Map<?, ?>) item).get("key") + "=" + ((Map<?, ?>) item).get("name"))
            .collect(Collectors.toList());
    }

    /**
     * True only if every key is visible; with no keys, allMatch returns true.
     */
    private static boolean visible(IFormView view, String... keys) {
        return List.of(keys).stream().allMatch(key -> FormHost.isVisible(view, key));
    }

    private static boolean mustInput(IFormView view, String key) {
        return view.<FieldEdit>getControl(key).isMustInput();
    }

    /**
     * Template saves go through the tbmain toolbar, while list actions use toolbarap.
     */
    private static void save(IFormView view) {
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
    }

    @Test
    void browseTemplatesInSceneTree() {
        // One preset interview template, one cancel-interview template and one offer template give
        // the categories different contents.
        Object preset = template("面试安排", 1020L, "issyspreset", true);
        Object cancel = template("取消面试", 1040L);
        Object offer = template("录用", 1080L);
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_cfgmsgtemplate");
        List<TreeNode> categories = list.getTreeModel().getRoot().getChildren();
        assertEquals(List.of("面试", "录用", "人才库盘活"), categories.stream().map(TreeNode::getText)
            .collect(Collectors.toList()));
        // a category whose one scene bears its name shows no scene
        assertEquals(List.of(2, 2), List.of(categories.get(0).getChildren().size(),
            categories.get(1).getChildren().size()));
        assertNull(categories.get(2).getChildren());
        // With no node chosen all three templates are listed. Category node 10 narrows the list to
        // its two scenes, and scene node 1080 to its one template.
        assertEquals(List.of(preset, cancel, offer), ids(FormHost.rows(list)));
        FormHost.treeNodeClick(list, "10");
        assertEquals(List.of(preset, cancel), ids(FormHost.rows(list)));
        FormHost.treeNodeClick(list, "1080");
        assertEquals(List.of(offer), ids(FormHost.rows(list)));
        // The receiver filter offers only 1030, although 1050 is also an enabled receiver type.
        assertEquals(List.of(1030L), ids(FormHost.filterF7(list, "msgreceiver.name")));

        // A selected preset row hides the org-permission and control-change buttons, and modify on
        // it is refused.
        list.select(preset);
        FormHost.rowClick(list, preset);
        assertFalse(FormHost.isVisible(list, "orgpermchange") || FormHost.isVisible(list, "bdctrlchange"));
        FormHost.itemClick(list, "toolbarap", "tblmodify", "modify_list");
        // A non-preset row shows both buttons. Copying the cancel-interview template is refused
        // because that message is sent automatically.
        list.select(cancel);
        FormHost.rowClick(list, cancel);
        assertTrue(visible(list, "orgpermchange", "bdctrlchange"));
        FormHost.itemClick(list, "toolbarap", "tblcopy", "copy");
        // Modify with two rows selected is refused as a batch edit. The three errors collect in
        // order: preset, copy, batch.
        list.select(cancel, offer);
        FormHost.itemClick(list, "toolbarap", "tblmodify", "modify_list");
        assertEquals(List.of("error: 不可修改系统预置数据", "error: 取消面试消息为系统自动发出，不允许复制。",
            "error: 不支持批量修改，请重新选择数据。"), FormHost.messages(list));
    }

    @Test
    void copyTemplateFromList() {
        Object source = template("录用推荐", 1050L);
        ListView list = FormHost.openList("tsrbd_cfgmsgtemplate");
        list.select(source);
        FormHost.itemClick(list, "toolbarap", "tblcopy", "copy");
        // Copy opens a new form in ADDNEW prefilled with the source's name and channels; saving it
        // adds a second row rather than overwriting the source.
        IFormView copy = FormHost.shownForm(list);
        assertEquals(List.of(OperationStatus.ADDNEW, "录用推荐", CHANNELS), List.of(copy.getFormShowParameter()
            .getStatus(), copy.getModel().getValue("name").toString(), copy.getModel().getValue("msgchannellist")));
        save(copy);
        assertEquals(2, DataStore.find("tsrbd_cfgmsgtemplate", null, null).size());
    }

    @Test
    void browseAndLookUpScenes() {
        TreeListView scenes = (TreeListView) FormHost.openList("tsrbd_cfgmsgscene");
        // Browsed as a list, scenes hide flexpanelap1 and btnnew. Opened as the msgpushscene F7,
        // the panel shows while new and delete stay hidden.
        assertFalse(FormHost.isVisible(scenes, "flexpanelap1") || FormHost.isVisible(scenes, "btnnew"));
        FormHost.treeNodeClick(scenes, "10");
        assertEquals(List.of(1020L, 1040L), ids(FormHost.rows(scenes)));
        ListView lookUp = FormHost.f7(open(null), "msgpushscene");
        assertTrue(FormHost.isVisible(lookUp, "flexpanelap1"));
        assertFalse(FormHost.isVisible(lookUp, "btnnew") || FormHost.isVisible(lookUp, "btndel"));
    }

    /**
     * Stores an enabled hbss_recruscene whose recruitmentcategory entry points at the given
     * recruitment type id, so the recruscene F7 can be filtered by type.
     */
    private static Object recruitmentScene(long recruitmentType) {
        DynamicObject scene = DataStore.newObject("hbss_recruscene");
        scene.getDynamicObjectCollection("recruitmentcategory").addNew().set("fbasedataid", recruitmentType);
        scene.set("enable", "1");
        return DataStore.save(scene);
    }

    @Test
    void editTemplateHeaderByPushScene() {
        // Only type 1030 exists as hbss_recrutyp; the scene for 1040 is there to be filtered out.
        saved("hbss_recrutyp", "id", 1030L, "name", "社招");
        Object campus = recruitmentScene(1030L);
        recruitmentScene(1040L);
        IFormView view = open(null);
        // A new template gets the new-template caption and hides name and receiver until a scene
        // is picked.
        assertEquals("新增消息模板", view.getFormShowParameter().getCaption());
        assertFalse(FormHost.isVisible(view, "name") || FormHost.isVisible(view, "msgreceiver"));

        // Scene 1050 shows name and receiver, hides the recruitment fields and fills in both
        // channels. The receiver F7 lists only 1030, the one receiver type whose pushmsgscene
        // includes 1050.
        view.getModel().setValue("msgpushscene", 1050L);
        assertTrue(visible(view, "name", "msgreceiver") && mustInput(view, "name"));
        assertFalse(visible(view, "recrutype") || visible(view, "intvmethodlist") || mustInput(view, "recrutype"));
        assertEquals(CHANNELS, view.getModel().getValue("msgchannellist"));
        assertEquals(List.of(1030L), ids(FormHost.rows(FormHost.f7(view, "msgreceiver"))));

        // Scene 1040 shows and requires recruitment type and interview method, and defaults
        // recrutype to 1030.
        view.getModel().setValue("msgpushscene", 1040L);
        assertTrue(visible(view, "recrutype", "recruscene", "intvcategorylist", "intvmethodlist"));
        assertTrue(mustInput(view, "recrutype") && mustInput(view, "intvmethodlist"));
        assertEquals(1030L, ((DynamicObject) view.getModel().getValue("recrutype")).getPkValue());
        // the copied person (1050) receives messages of scene 1040, but not those that change or cancel an interview
        assertEquals(List.of(1030L), ids(FormHost.rows(FormHost.f7(view, "msgreceiver"))));
        // With recrutype 1030, the recruscene F7 lists only the scene saved for that type.
        assertEquals(List.of(campus), ids(FormHost.rows(FormHost.f7(view, "recruscene"))));
        // Clearing recrutype disables recruscene, whose lookup is filtered by the type.
        view.getModel().setValue("recrutype", null);
        assertFalse(view.getControl("recruscene").isEnable());

        // A preset template opens with recrutype and description locked and without save-and-new,
        // and opening it leaves the model unchanged.
        IFormView preset = open(template("预置", 1050L, "issyspreset", true));
        assertFalse(preset.getControl("recrutype").isEnable() || preset.getControl("description").isEnable()
            || FormHost.isVisible(preset, "bar_saveandnew"));
        assertFalse(preset.getModel().getDataChanged());
    }

    @Test
    void authorEmailAndSmsWithVariables() {
        IFormView view = open(null);
        view.getModel().setValue("msgpushscene", 1050L);
        view.getModel().setValue("msgreceiver", 1030L);
        // Once scene and receiver are set, each panel lists one label per tsrbd_cfgmsgtempfd row
        // for that pair. Clicking a label inserts {name}, wrapped in <p> in the email rich text
        // and bare in the SMS text.
        assertEquals(List.of("labelemail_candidatename=候选人姓名"), labels(view, "flexpanelap131211"));
        assertEquals(List.of("labelsms_candidatename=候选人姓名"), labels(view, "flexpanelap1312111"));
        assertTrue(visible(view, "tabap", "tabpageap", "tabpageap1"));
        FormHost.click(view, "labelemail_candidatename");
        FormHost.click(view, "labelsms_candidatename");
        assertEquals("<p>{候选人姓名}</p>", view.getModel().getValue("emailrichtextfd_tag"));
        assertEquals("{候选人姓名}", view.getModel().getValue("smstemplate"));

        view.getModel().setValue("name", "录用推荐");
        view.getModel().setValue("emailtheme", "推荐");
        RichTextEditor editor = view.getControl("emailrichtext");
        // A variable nested inside another, as in {候选{人}姓名}, is refused with a tip and nothing is
        // stored.
        editor.setText("<p>{候选{人}姓名}</p>");
        save(view);
        assertEquals(List.of("tip: 请不要在变量当中插入变量，将导致变量无法取值"), FormHost.messages(view));
        assertTrue(DataStore.find("tsrbd_cfgmsgtemplate", null, null).isEmpty());
        // A valid save stores status C and writes one msgchannel entry per channel, email first,
        // following msgchannellist.
        editor.setText("<p>{候选人姓名}，您好</p>");
        save(view);
        DynamicObject stored = DataStore.load("tsrbd_cfgmsgtemplate", view.getModel().getValue("id"));
        assertEquals(List.of("<p>{候选人姓名}，您好</p>", "C", EMAIL, SMS), List.of(stored.getString("emailrichtextfd_tag"),
            stored.getString("status"), stored.get("msgchannel.fbasedataid.id"),
            stored.getDynamicObjectCollection("msgchannel").get(1).get("fbasedataid.id")));
    }

    @Test
    void variableWhoseFieldHasUnderscores() {
        // An offer config with sendtype 1 is stored first, as in the other scene-1080 tests.
        saved("tsrbd_businessconfigdata", "number", "tsrbd_offerconfig", "data", "{\"sendtype\":\"1\"}");
        // The variable's field name cand_fullname contains underscores, so its label keys do too;
        // clicking them must still insert {全名}.
        for (long scene : new long[] {1050L, 1080L}) {
            saved("tsrbd_cfgmsgtempfd", "name", "全名", "fieldname", "cand_fullname", "msgscene", scene,
                "msgreceiver", 1030L);
        }
        IFormView view = open(null);
        view.getModel().setValue("msgpushscene", 1050L);
        view.getModel().setValue("msgreceiver", 1030L);
        FormHost.click(view, "labelemail_cand_fullname");
        FormHost.click(view, "labelsms_cand_fullname");
        assertEquals(List.of("<p>{全名}</p>", "{全名}"), List.of(view.getModel().getValue("emailrichtextfd_tag"),
            view.getModel().getValue("smstemplate")));
        // Under scene 1080 the SMS label lives in the SMS child view. That tab is activated before
        // the click, and the text lands in the child's model.
        view.getModel().setValue("msgpushscene", 1080L);
        view.getModel().setValue("msgreceiver", 1030L);
        IFormView smsTab = channelTab(view, SMS);
        view.<Tab>getControl("tabap").activeTab(smsTab.getPageId());
        FormHost.click(smsTab, "labelsms_cand_fullname");
        assertEquals("{全名}", smsTab.getModel().getValue("smstemplate"));
    }

    @Test
    void smsTabOnlyWithSmsChannel() {
        IFormView view = open(null);
        view.getModel().setValue("msgpushscene", 1050L);
        // With only the email channel, the email tab shows and the SMS tab hides; channel lists
        // are comma-wrapped ids.
        view.getModel().setValue("msgchannellist", "," + EMAIL + ",");
        view.getModel().setValue("msgreceiver", 1030L);
        assertTrue(FormHost.isVisible(view, "tabpageap") && !FormHost.isVisible(view, "tabpageap1"));
    }

    @Test
    void emailSubjectIsEncodedOnce() {
        IFormView view = open(null);
        view.getModel().setValue("msgpushscene", 1050L);
        view.getModel().setValue("msgreceiver", 1030L);
        view.getModel().setValue("name", "问答");
        view.getModel().setValue("emailtheme", "Q&A");
        view.<RichTextEditor>getControl("emailrichtext").setText("<p>{候选人姓名}</p>");
        save(view);
        save(view);
        assertEquals("Q&amp;A", DataStore.load("tsrbd_cfgmsgtemplate", view.getModel().getValue("id"))
            .getString("emailtheme"));

        // In scene 1080 the escaping happens as the value is set in the email child view, so its
        // model already holds the escaped text.
        saved("tsrbd_businessconfigdata", "number", "tsrbd_offerconfig", "data", "{\"sendtype\":\"1\"}");
        IFormView offer = open(null);
        offer.getModel().setValue("msgpushscene", 1080L);
        channelTab(offer, EMAIL).getModel().setValue("emailtheme", "Offer & welcome");
        assertEquals("Offer &amp; welcome", channelTab(offer, EMAIL).getModel().getValue("emailtheme"));
    }

    /**
     * Maps a channel id to its child view. CHANNEL_PAGE_JSON in the parent's page cache is a JSON
     * object keyed by the channel id as text, whose values are child page ids; it is used after
     * scene 1080 has been set.
     */
    private static IFormView channelTab(IFormView view, long channel) {
        return view.getView(JSONObject.parseObject(view.getPageCache().get("CHANNEL_PAGE_JSON")).getString(
            String.valueOf(channel)));
    }

    @Test
    void authorOfferContentPerChannelTab() {
        saved("tsrbd_businessconfigdata", "number", "tsrbd_offerconfig", "data", "{\"sendtype\":\"1\"}");
        IFormView view = open(null);
        // Scene 1080 takes both channels and copies sendtype from the stored offer config.
        view.getModel().setValue("msgpushscene", 1080L);
        view.getModel().setValue("name", "录用通知");
        view.getModel().setValue("recrutype", 1030L);
        assertEquals(List.of(EMAIL + "," + SMS, "1"), List.of(view.getModel().getValue("msgchannellist"),
            view.getModel().getValue("sendtype")));
        // The fixed email and SMS tab pages hide; per-channel tabs take their place, with the
        // email tab active first.
        assertFalse(FormHost.isVisible(view, "tabpageap") || FormHost.isVisible(view, "tabpageap1"));
        IFormView emailTab = channelTab(view, EMAIL);
        IFormView smsTab = channelTab(view, SMS);
        assertEquals(emailTab.getPageId(), view.<Tab>getControl("tabap").getCurrentTab());
        // Setting the receiver fills each child's variable panel, and scene 1080 adds the
        // offer-link variable from the fixture.
        view.getModel().setValue("msgreceiver", 1030L);
        assertEquals(List.of("labelemail_candidatename=候选人姓名", "labelemail_offerurl=录用链接"),
            labels(emailTab, "emailvariablesap"));
        view.<Tab>getControl("tabap").activeTab(smsTab.getPageId());
        assertEquals(List.of("labelsms_candidatename=候选人姓名", "labelsms_offerurl=录用链接"),
            labels(smsTab, "smsvariablesap"));
        FormHost.click(smsTab, "labelsms_offerurl");
        emailTab.<RichTextEditor>getControl("emailrichtext").setText("<p>{候选人姓名}，您好</p>");
        save(view);
        // Saving without a subject in the email child is refused with a tip.
        assertEquals(List.of("tip: 请填写邮件主题."), FormHost.messages(view));

        emailTab.getModel().setValue("emailtheme", "Offer");
        save(view);
        DynamicObject stored = DataStore.load("tsrbd_cfgmsgtemplate", view.getModel().getValue("id"));
        // Each channel gets one entryentity row, keyed by channel id and category, holding that
        // channel's subject and body; the other channel's fields stay empty strings.
        assertEquals(List.of(List.of(EMAIL, "email", "Offer", "<p>{候选人姓名}，您好</p>", ""),
            List.of(SMS, "shortMsg", "", "", "{录用链接}")), stored.getDynamicObjectCollection("entryentity")
            .stream().map(row -> List.of(row.get("channelid"), row.get("category"), row.get("emailtitle"),
                row.get("emailtempcontext"), row.get("smstempcontext"))).collect(Collectors.toList()));
        // Reopening the saved template rebuilds the child views from those rows.
        IFormView reopened = open(stored.getPkValue());
        assertEquals("Offer", channelTab(reopened, EMAIL).getModel().getValue("emailtheme"));
        assertEquals("{录用链接}", channelTab(reopened, SMS).getModel().getValue("smstemplate"));
    }

    @Test
    void previewOfferTemplatePerChannel() {
        saved("tsrbd_businessconfigdata", "number", "tsrbd_offerconfig", "data", "{\"sendtype\":\"2\"}");
        IFormView view = open(null);
        view.getModel().setValue("msgpushscene", 1080L);
        view.getModel().setValue("msgreceiver", 1030L);
        // an offer letter sent as an attachment has no link to offer
        assertEquals(List.of("labelemail_candidatename=候选人姓名"), labels(channelTab(view, EMAIL), "emailvariablesap"));
        // Preview opens a form whose first shown child is the email preview. With an empty email
        // body it shows the no-data image and label, the SMS child shows the text with its
        // variable unresolved, and the email tab is active.
        channelTab(view, SMS).getModel().setValue("smstemplate", "{候选人姓名}，请查收");
        FormHost.click(view, "previewlbl");
        IFormView preview = FormHost.shownForm(view);
        IFormView emailPreview = SessionManager.getCurrent().getView(((FormView) preview).getShownForms().get(0)
            .getPageId());
        assertTrue(visible(emailPreview, "nodataimageap", "nodatalabelap"));
        assertEquals(Map.of("text", "{候选人姓名}，请查收"), FormHost.shownForm(preview).<CustomControl>getControl("smscustomap")
            .getData());
        assertEquals(emailPreview.getPageId(), preview.<Tab>getControl("tabap").getCurrentTab());
    }

    @Test
    void talentSceneRequiresEmail() {
        IFormView view = open(null);
        // Scene 1100 makes name must-input, so saving without it fails with the generic must-input
        // error.
        view.getModel().setValue("msgpushscene", 1100L);
        save(view);
        assertEquals(List.of("error: \"name\" is must-input: fill it in."), FormHost.messages(view));
        view.getModel().setValue("name", "邀请更新简历");
        // Dropping email for this scene sets a field tip at once, and save is then blocked with an
        // error, storing nothing.
        view.getModel().setValue("msgchannellist", "," + SMS + ",");
        assertEquals("该类型消息模板电子邮件为必填项", ((FormView) view).getFieldTips().get("msgchannellist").getTip());
        save(view);
        assertEquals("error: 该推送场景通知方式的“电子邮件”是必选项，请重新填写通知方式。", lastMessage(view));
        assertTrue(DataStore.find("tsrbd_cfgmsgtemplate", null, null).isEmpty());
        // Restoring both channels clears the tip, and the save goes through.
        view.getModel().setValue("msgchannellist", CHANNELS);
        assertTrue(((FormView) view).getFieldTips().isEmpty());
        save(view);
        assertEquals(1, DataStore.find("tsrbd_cfgmsgtemplate", null, null).size());
    }
}
