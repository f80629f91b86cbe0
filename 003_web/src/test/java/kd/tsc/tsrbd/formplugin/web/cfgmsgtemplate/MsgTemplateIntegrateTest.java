/*
 * Tests the send form tsrbd_cfgmsgintegrate. It is opened with scene, receiver type, business
 * entity and receivers in custom parameters, picks a template, resolves variables per receiver and
 * writes msg_log and tracking rows. Setup seeds the fixture plus two enabled scene-1050 templates,
 * the preset one saved first. Results are read from msg_log rows, each rendered as channel,
 * receiver, title, content and attachment names, and from tsrbd_msgtrack joined to
 * tsrbd_msgtrackobj. Further tests cover template attachments, offer letters with copy and
 * blind-copy users, and the preview and attachment forms fed from AppCache.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.CHANNELS;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.EMAIL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.cache.AppCache;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Html;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;

class MsgTemplateIntegrateTest {
    /**
     * Keys of the preset and the plain scene-1050 templates, compared against the template the
     * send form preselects.
     */
    private Object older;
    private Object newer;

    @BeforeEach
    void templates() {
        MsgFixture.setUp();
        older = saved("tsrbd_cfgmsgtemplate", "name", "预置推荐", "msgpushscene", 1050L, "msgreceiver", 1030L,
            "enable", "1", "issyspreset", true, "msgchannellist", CHANNELS, "emailtheme", "{候选人姓名}的录用推荐",
            "emailrichtextfd_tag", "<p>{候选人姓名}，您好</p>", "smstemplate", "{候选人姓名}，您好").getPkValue();
        newer = saved("tsrbd_cfgmsgtemplate", "name", "推荐", "msgpushscene", 1050L, "msgreceiver", 1030L,
            "enable", "1", "msgchannellist", CHANNELS, "emailtheme", "录用推荐",
            "emailrichtextfd_tag", "<p>{候选人姓名}：请见附件</p>", "smstemplate", "{候选人姓名}，请查收邮件").getPkValue();
    }

    /**
     * Builds one mutable receiver map with oprecordid fixed at 11. The phone is left out when
     * null, and such a receiver gets no SMS.
     */
    private static Map<String, Object> receiver(String name, String email, String phone, long bizObj) {
        Map<String, Object> receiver = new HashMap<>(Map.of("candidatename", name, "email", email, "oprecordid", 11L,
            "bizobj", bizObj));
        if (phone != null) {
            receiver.put("phone", phone);
        }
        return receiver;
    }

    /**
     * Defaults to scene 1050, receiver 1030 and entity tstpm_stdrsm. params are applied
     * afterwards, so they override the defaults, as msgSceneType 1100 does below.
     */
    private static FormShowParameter sendParameter(Map<String, Object> params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tsrbd_cfgmsgintegrate");
        parameter.setCustomParam("msgSceneType", "1050");
        parameter.setCustomParam("msgReceiverType", "1030");
        parameter.setCustomParam("bizentity", "tstpm_stdrsm");
        params.forEach(parameter::setCustomParam);
        return parameter;
    }

    private static IFormView openSend(Map<String, Object> params) {
        return FormHost.open(sendParameter(params));
    }

    private static void send(IFormView view) {
        FormHost.itemClick(view, "toolbarap", "btnsend", "sendmessage");
    }

    /**
     * Each log becomes one string, so a missing title or attachment list prints as null.
     */
    private static List<String> sent() {
        return DataStore.find("msg_log", null, null).stream().map(log -> log.getString("channel") + " "
            + log.getString("receiver") + " " + log.getString("title") + " " + log.getString("content") + " "
            + log.getString("attachmentnames")).collect(Collectors.toList());
    }

    @Test
    void sendMessagesFromTemplate() {
        IFormView view = openSend(Map.of("receiver_list", new ArrayList<>(List.of(
            receiver("张三", "zs@hr.test", "13800000001", 21L), receiver("李四", "ls@hr.test", null, 22L)))));
        // With no template chosen, the preset one is preselected.
        assertEquals(older, ((DynamicObject) view.getModel().getValue("msgtemplate")).getPkValue());
        // A disabled template saved later is left out of the F7, which lists the two enabled ones.
        saved("tsrbd_cfgmsgtemplate", "name", "停用", "msgpushscene", 1050L, "msgreceiver", 1030L, "enable", "0");
        ListView templates = FormHost.f7(view, "msgtemplate");
        assertEquals(List.of(older, newer), ids(templates));
        FormHost.pick(templates, newer);
        assertEquals("录用推荐", view.getModel().getValue("emailtheme"));
        assertTrue(FormHost.isVisible(view, "tabpageap") && FormHost.isVisible(view, "tabpageap1"));
        // An empty subject blocks sending with a tip, and no log row is written.
        view.getModel().setValue("emailtheme", "");
        send(view);
        assertEquals(List.of(List.of("tip: 请填写邮件主题."), List.of()), List.of(FormHost.messages(view), sent()));
        view.getModel().setValue("emailtheme", "录用推荐");
        // The upload refers to a temp-file cache key, so the bytes are cached before the upload.
        CacheFactory.getCommonCacheFactory().getTempFileCache().put("redis://offer.pdf", new byte[] {1, 2});
        view.<AttachmentPanel>getControl("attachmentpanelap").upload(new HashMap<>(Map.of("uid", "u1",
            "name", "offer.pdf", "url", "redis://offer.pdf")));
        send(view);
        // Email goes to both receivers with variables resolved per receiver and the attachment
        // named; SMS goes only to the receiver with a phone.
        assertEquals(List.of("email zs@hr.test 录用推荐 <p>张三：请见附件</p> offer.pdf",
            "email ls@hr.test 录用推荐 <p>李四：请见附件</p> offer.pdf", "sms 13800000001 null 张三，请查收邮件 null"), sent());
        // Each sent message has a track row whose object row carries that receiver's bizobj. All
        // three have sendstatus 1, and each has a name built per candidate.
        assertEquals(List.of("21 1 张三的录用推荐消息", "22 1 李四的录用推荐消息", "21 1 张三的录用推荐消息"),
            DataStore.find("tsrbd_msgtrack", null, null).stream().map(track -> DataStore.find("tsrbd_msgtrackobj",
                null, null).stream().filter(obj -> obj.getLong("msgtrackid") == track.getLong("id")).findFirst()
                .get().getString("bizobj") + " " + track.getString("sendstatus") + " " + track.getString("name"))
                .collect(Collectors.toList()));

        // the same receivers within a minute: nothing is sent again
        send(view);
        assertEquals(3, sent().size());
        // After this send, a fresh send form preselects newer instead of older.
        assertEquals(newer, ((DynamicObject) openSend(Map.of()).getModel().getValue("msgtemplate")).getPkValue());
    }

    @Test
    void sendAttachmentsOfTheTemplate() {
        // The template is built and saved through the editor, so its attachment is stored with it.
        IFormView template = CfgMsgTemplateTest.open(null);
        template.getModel().setValue("msgpushscene", 1100L);
        template.getModel().setValue("msgreceiver", 1030L);
        template.getModel().setValue("name", "邀请更新简历");
        template.getModel().setValue("emailtheme", "请更新简历");
        CacheFactory.getCommonCacheFactory().getTempFileCache().put("redis://form.docx", new byte[] {1});
        template.<AttachmentPanel>getControl("attachmentpanelap").upload(new HashMap<>(Map.of("uid", "u3",
            "name", "form.docx", "url", "redis://form.docx")));
        FormHost.itemClick(template, "tbmain", "bar_save", "save");
        IFormView view = openSend(Map.of("msgSceneType", "1100", "receiver_list", new ArrayList<>(List.of(
            receiver("张三", "zs@hr.test", null, 21L)))));
        // Picking that template copies its attachment into the send form. The email carries it,
        // and the empty body shows as empty content between two spaces.
        FormHost.pick(FormHost.f7(view, "msgtemplate"), template.getModel().getValue("id"));
        assertEquals(List.of("form.docx"), view.<AttachmentPanel>getControl("attachmentpanelap").getAttachmentData()
            .stream().map(file -> file.get("name")).collect(Collectors.toList()));
        send(view);
        assertEquals(List.of("email zs@hr.test 请更新简历  form.docx"), sent());
    }

    @Test
    void sendOfferLetterWithCopies() {
        saved("tsrbd_cfgmsgtemplate", "name", "录用通知", "msgpushscene", 1080L, "msgreceiver", 1030L, "enable", "1",
            "msgchannellist", "," + EMAIL + ",", "emailtheme", "录用通知", "emailrichtextfd_tag", "<p>{录用链接}</p>");
        saved("bos_user", "id", 2L, "email", "boss@hr.test");
        // For the offer scene the candidate comes straight from custom parameters, with no
        // receiver list; mkuser and bccuser are JSON arrays of user ids.
        IFormView view = openSend(Map.of("msgSceneType", "1080", "letterstatus", "false", "mkuser", "[1]",
            "bccuser", "[2]", "candidatename", "张三", "email", "zs@hr.test", "offerurl", "https://hr.test/offer/1"));
        assertTrue(FormHost.isVisible(view, "mkuser") && FormHost.isVisible(view, "bccuser"));
        send(view);
        DynamicObject log = DataStore.find("msg_log", null, null).get(0);
        // The offer-link variable becomes an anchor to the given URL labelled with the variable
        // name, and the user ids become their emails in cc and bcc.
        assertEquals(List.of("<p><a href=\"https://hr.test/offer/1\"style=\"color:#5582F3;text-decoration: none\">"
            + "录用链接</a></p>", "admin@hr.test", "boss@hr.test"), List.of(log.getString("content"),
            log.getString("cc"), log.getString("bcc")));
    }

    @Test
    void previewParsedMessagePerChannel() {
        // Attachments for the offer object are cached in AppCache under the key later passed as
        // offerattachobjid.
        AppCache.get("offerattach").put("offer-1", new ArrayList<>(List.of(new HashMap<>(Map.of("uid", "u1",
            "name", "offer.pdf", "previewurl", "http://preview")))));
        // opened from another application's candidate list, for the candidates chosen there
        FormShowParameter candidates = new FormShowParameter();
        candidates.setFormId("tstpm_stdrsmlist");
        IFormView opener = FormHost.open(candidates);
        opener.showForm(sendParameter(Map.of("offerattachobjid", "offer-1", "receiver_list", new ArrayList<>(List.of(
            receiver("张三", "zs@hr.test", null, 21L), receiver("李四", "ls@hr.test", null, 22L))))));
        IFormView view = FormHost.shownForm(opener);
        // Preview resolves variables for the first receiver only. It shows the email and SMS tabs,
        // hides the third tab and the no-data image, and lists the cached attachment without its
        // previewurl.
        FormHost.click(view, "previewlbl");
        IFormView preview = FormHost.shownForm(view);
        assertEquals("<p>张三，您好</p>", preview.<Html>getControl("htmlap").getContent());
        assertEquals(Map.of("text", "张三，您好"), preview.<CustomControl>getControl("customcontrolap1").getData());
        assertTrue(FormHost.isVisible(preview, "tabpageap") && FormHost.isVisible(preview, "tabpageap1"));
        assertFalse(FormHost.isVisible(preview, "tabpageap2") || FormHost.isVisible(preview, "nodataimageap"));
        assertEquals(List.of(Map.of("uid", "u1", "name", "offer.pdf")),
            preview.<AttachmentPanel>getControl("attachmentpanelap").getAttachmentData());
    }

    @Test
    void attachmentFormShowsCachedAttachments() {
        // The attachment form loads its list from AppCache by offerattachobjid, and shows none
        // when the id is null.
        AppCache.get("offerattach").put("offer-2", List.of(Map.of("uid", "u2", "name", "letter.pdf")));
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tsrbd_cfgmsgattachment");
        parameter.setCustomParam("offerattachobjid", "offer-2");
        assertEquals(List.of(Map.of("uid", "u2", "name", "letter.pdf")), FormHost.open(parameter)
            .<AttachmentPanel>getControl("attachmentpanelap").getAttachmentData());
        parameter.setCustomParam("offerattachobjid", null);
        // The same parameter is reused, so it gets a new page id for the second open.
        parameter.setPageId("attachments-without-object");
        assertEquals(List.of(), FormHost.open(parameter).<AttachmentPanel>getControl("attachmentpanelap")
            .getAttachmentData());
    }
}
