/*
 * Checks the message track list and the candidate notice tab, covering detail views, resending,
 * the selection limit and a disabled channel. track sends a real message through the
 * message-center helper and stores a track row. It also stores a track-object row tying that
 * message to candidate 21 and an operation record. status condenses a stored track to
 * "sendstatus/repeatcount", so one assertion checks both the outcome and the resend count.
 */
package kd.tsc.tsrbd.formplugin.web.msgtrack;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.EMAIL;
import static kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture.SMS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Html;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgFixture;

class MsgTrackTest {

    @BeforeEach
    void store() {
        MsgFixture.setUp();
    }

    /** A message sent for candidate 21 by an operation, with its track; the channel may be out of service. */
    private static Object track(long channel, long opRecord, int day, boolean inService) {
        // The channel id picks the channel number, "email" for EMAIL and "sms" for any other id,
        // and the matching receiver.
        String number = channel == EMAIL ? "email" : "sms";
        MessageInfo message = new MessageInfo();
        message.setChannel(number);
        message.setReceiver(channel == EMAIL ? "zs@hr.test" : "13800000001");
        message.setContent("<p>张三，您好</p>");
        // The channel is put out of service only for this one send and then restored. Without the
        // restore, later sends and resends on it would fail as well.
        MessageCenterServiceHelper.setChannelInService(number, inService);
        Long log = MessageCenterServiceHelper.sendMessage(message);
        MessageCenterServiceHelper.setChannelInService(number, true);
        // day counts days after the epoch in milliseconds: day 2 gives 172,800,000. A larger day
        // means a later create and send time.
        Timestamp time = new Timestamp(day * 86_400_000L);
        // The stored status is "1" when the channel was in service and "2" otherwise, and each
        // track starts with 0 resends.
        Object id = saved("tsrbd_msgtrack", "number", "MT" + log, "pushscene", 1050L, "notmethod", channel,
            "sender", 1L, "emailtitle", "录用推荐", "msgcontent", message.getContent(), "msglogid", log, "repeatcount", 0,
            "sendstatus", inService ? "1" : "2", "createtime", time, "sendtime", time).getPkValue();
        saved("tsrbd_msgtrackobj", "msgtrackid", id, "oprecordid", opRecord, "bizentity", "tstpm_stdrsm",
            "bizobj", 21L);
        return id;
    }

    private static String status(Object track) {
        DynamicObject stored = DataStore.load("tsrbd_msgtrack", track);
        return stored.getString("sendstatus") + "/" + stored.getInt("repeatcount");
    }

    @Test
    void viewAndResendFromTrackList() {
        Object failed = track(EMAIL, 1L, 1, false);
        Object failedToo = track(EMAIL, 2L, 2, false);
        Object delivered = track(SMS, 3L, 3, true);
        ListView list = FormHost.openList("tsrbd_msgtrack");
        FormHost.hyperLinkClick(list, "number", failed);
        IFormView detail = FormHost.shownForm(list);
        assertEquals(List.of("录用推荐", "录用推荐"), List.of(detail.getModel().getValue("pushscene"),
            detail.getModel().getValue("emailtitle")));
        assertEquals("<p>张三，您好</p>", detail.<Html>getControl("emailcontent").getContent());
        // An email track's detail hides the message-content panel, and an SMS detail hides the
        // email panel.
        assertFalse(FormHost.isVisible(detail, "msgflexpanel"));
        FormHost.hyperLinkClick(list, "number", delivered);
        assertEquals("<p>张三，您好</p>", FormHost.shownForm(list).getModel().getValue("msgcontent"));
        assertFalse(FormHost.isVisible(FormHost.shownForm(list), "emailflexpanel"));

        list.select(failed, delivered);
        FormHost.itemClick(list, "toolbarap", "tblresend", "resend");
        FormHost.answer(list, MessageBoxResult.Yes);
        // Resending a failed and a delivered track changes only the failed one, to "1/1". The
        // delivered track keeps "1/0", and the unselected failedToo stays "2/0".
        assertEquals(List.of("1/1", "1/0", "2/0"), List.of(status(failed), status(delivered), status(failedToo)));
        list.select(failedToo);
        FormHost.itemClick(list, "toolbarap", "tblresend", "resend");
        FormHost.answer(list, MessageBoxResult.Yes);
        assertEquals("1/1", status(failedToo));
        assertEquals("success: 操作“重新发送”成功，请在列表查看消息发送结果。", FormHost.messages(list).get(2));

        // 3001 ids in the selection, 3000 copies plus one more, exceed the limit of 3000, so the
        // resend is refused with a tip.
        List<Object> tooMany = new ArrayList<>(Collections.nCopies(3000, delivered));
        tooMany.add(failed);
        list.select(tooMany.toArray());
        FormHost.itemClick(list, "toolbarap", "tblresend", "resend");
        assertEquals("tip: 最多可选择3000条数据执行。", FormHost.messages(list).get(3));
    }

    @Test
    void noticeTabShowsHistoryAndResends() {
        Object email = track(EMAIL, 1L, 2, false);
        Object sms = track(SMS, 1L, 2, true);
        Object older = track(EMAIL, 2L, 1, true);
        List<Object> informed = new ArrayList<>();
        DispatchServiceHelper.register("tstpm", "talentPoolServiceApi", "updateStdRsmActInfo", args -> {
            informed.add(((List<?>) args[0]).size());
            return null;
        });
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tsrbd_noticetab");
        parameter.setCustomParam("id", 21L);
        IFormView tab = FormHost.open(parameter);
        // Tracks of the same operation record share a row, with email and SMS side by side. Record
        // 2 has no SMS, so its msgid is 0 and its SMS text fields are empty. The day-2 row comes
        // before the day-1 row.
        assertEquals(List.of(List.of(email, "发送失败，其他原因", "录用推荐", sms, "发送成功", "管理员"),
            List.of(older, "发送成功", "录用推荐", 0L, "", "")), tab.getModel().getEntryEntity("entryentity").stream()
            .map(row -> List.of(row.get("emailid"), row.get("emailresult"), row.get("pushscene"),
                row.getLong("msgid"), row.get("msgresult"), row.get("msgsender"))).collect(Collectors.toList()));

        EntryGrid grid = tab.getControl("entryentity");
        grid.cellClick(1, "emailnotice");
        assertEquals("<p>张三，您好</p>", FormHost.shownForm(tab).<Html>getControl("emailcontent").getContent());
        grid.cellClick(0, "emailresend");
        FormHost.itemClick(FormHost.shownForm(tab), "toolbarap", "btnok", "btnok");
        // A successful email resend updates the row in place, to success with one repeat. The
        // candidate-activity service is called once, with one item.
        assertEquals(List.of("发送成功", 1, "1/1"), List.of(tab.getModel().getValue("emailresult", 0),
            tab.getModel().getValue("emailrepeat", 0), status(email)));
        assertEquals(List.of("success: 操作成功，请在发送状态区域查看发送结果。"), FormHost.messages(tab));
        assertEquals(List.of(1), informed);

        DynamicObject channel = DataStore.load("msg_channel", SMS);
        channel.set("enable", "0");
        DataStore.save(channel);
        grid.cellClick(0, "msgresend");
        FormHost.itemClick(FormHost.shownForm(tab), "toolbarap", "btnok", "btnok");
        // With the SMS channel disabled, the resend is refused and the track keeps "1/0".
        assertEquals("error: 短信的通知方式已禁用，无法重新发送。", FormHost.messages(tab).get(1));
        assertEquals("1/0", status(sms));

        // sameSecond has the same time as older, and it is expected ahead of it, so the
        // later-stored track sorts first among equal times.
        Object sameSecond = track(EMAIL, 3L, 1, true);
        assertEquals(List.of(email, sameSecond, older), FormHost.open(parameter).getModel()
            .getEntryEntity("entryentity").stream().map(row -> row.get("emailid")).collect(Collectors.toList()));
    }
}
