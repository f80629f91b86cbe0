package kd.tsc.tsrbd.business.domain.msgtrack.service;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.MessageContentDO;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.MsgTrackConstants;
import kd.tsc.tsrbd.common.entity.msgtrack.MsgTrackDTO;

/**
 * 消息跟踪帮助类
 *
 * <p>A message track (tsrbd_msgtrack) records one message sent: receiver, notice method (channel),
 * push scene, sender, content, its message log, send status ("0" sending, "1" sent, "2" failed)
 * with the reason, send time and resend count. Its object (tsrbd_msgtrackobj) names the business
 * object it was sent for and the operation that sent it.</p>
 */
public class MsgTrackHelper {

    private MsgTrackHelper() {
    }

    private static HRBaseServiceHelper tracks() {
        return ServiceHelperCache.getHrBaseServiceHelper(MsgTrackConstants.TSRBD_MSGTRACK);
    }

    private static HRBaseServiceHelper trackObjects() {
        return ServiceHelperCache.getHrBaseServiceHelper(MsgTrackConstants.TSRBD_MSGTRACKOBJ);
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /** The track with this id, or null. */
    public static DynamicObject queryMsgTrack(Long msgTrackId) {
        return tracks().loadSingle(msgTrackId);
    }

    public static DynamicObject[] queryMsgTrackList(List<Long> msgTrackIds) {
        return tracks().query(new QFilter[] {new QFilter("id", "in", msgTrackIds)});
    }

    /** The track objects of a business object: operation record and track ids. */
    public static DynamicObject[] queryMsgTrackObjList(Long bizObjId) {
        return trackObjects().query("oprecordid,msgtrackid",
            new QFilter[] {new QFilter(MsgTrackConstants.BIZOBJ, "=", bizObjId)});
    }

    /** Whether the track's notice method is still in use (its channel enabled). */
    public static boolean judgeNotmethod(DynamicObject msgTrack) {
        DynamicObject notMethod = msgTrack.getDynamicObject(MsgTrackConstants.NOTMETHOD);
        return notMethod != null && notMethod.getBoolean("enable");
    }

    /** The tracks are sent again by the current user: sending, one more resend, sent now. */
    public static void updateMsgTrackByResend(List<Long> msgTrackIds) {
        DynamicObject[] msgTracks = queryMsgTrackList(msgTrackIds);
        for (DynamicObject msgTrack : msgTracks) {
            msgTrack.set(MsgTrackConstants.SENDSTATUS, "0");
            msgTrack.set(MsgTrackConstants.REPEATCOUNT, msgTrack.getInt(MsgTrackConstants.REPEATCOUNT) + 1);
            msgTrack.set(MsgTrackConstants.SENDER, RequestContext.get().getCurrUserId());
            msgTrack.set(MsgTrackConstants.SENDTIME, now());
        }
        tracks().save(msgTracks);
    }

    /** The message log ids of the tracks. */
    public static List<Long> queryMsgLogIdById(List<Long> msgTrackIds) {
        return Arrays.stream(queryMsgTrackList(msgTrackIds)).map(track -> track.getLong(MsgTrackConstants.MSGLOGID))
            .filter(id -> id != 0L).collect(Collectors.toList());
    }

    /** The tracks of these message logs take the logs' result. */
    public static void updateMsgTrackByMsgLog(List<Long> msgLogIds) {
        DynamicObject[] msgTracks = tracks().query(new QFilter[] {new QFilter(MsgTrackConstants.MSGLOGID, "in",
            msgLogIds)});
        for (DynamicObject msgTrack : msgTracks) {
            takeResult(msgTrack, msgTrack.getLong(MsgTrackConstants.MSGLOGID));
        }
        tracks().save(msgTracks);
    }

    private static void takeResult(DynamicObject msgTrack, Long msgLogId) {
        DynamicObject log = MessageCenterServiceHelper.getMessageLog(msgLogId);
        msgTrack.set(MsgTrackConstants.MSGLOGID, msgLogId);
        msgTrack.set(MsgTrackConstants.SENDSTATUS, log == null ? "2" : log.getString("sendstatus"));
        msgTrack.set(MsgTrackConstants.FAIREASON, log == null ? null : log.getString("failreason"));
        msgTrack.set(MsgTrackConstants.SENDTIME, log == null ? now() : log.get("sendtime"));
    }

    /** Saves a track, and its object, of each message sent that asks for one. */
    public static void batchSaveMsgTrackAndObj(List<MessageContentDO> messages) {
        List<DynamicObject> msgTracks = new ArrayList<>(messages.size());
        List<DynamicObject> msgTrackObjs = new ArrayList<>(messages.size());
        for (MessageContentDO message : messages) {
            MsgTrackDTO dto = message.getMsgTrackDTO();
            if (dto == null) {
                continue;
            }
            long id = ID.genLongId();
            DynamicObject msgTrack = tracks().generateEmptyDynamicObject();
            msgTrack.set("id", id);
            msgTrack.set("number", String.valueOf(id));
            msgTrack.set("name", dto.getName());
            msgTrack.set(MsgTrackConstants.PUSHSCENE, dto.getPushScene());
            msgTrack.set(MsgTrackConstants.RECTYPE, dto.getRecType());
            msgTrack.set(MsgTrackConstants.RECNAME, dto.getRecName());
            msgTrack.set(MsgTrackConstants.RECEMAIL, dto.getRecEmail());
            msgTrack.set(MsgTrackConstants.RECPHONE, dto.getRecPhone());
            msgTrack.set(MsgTrackConstants.NOTMETHOD, dto.getNotMethod());
            msgTrack.set(MsgTrackConstants.EMAILTITLE, dto.getEmailTitle());
            msgTrack.set(MsgTrackConstants.SENDER, dto.getSender());
            msgTrack.set(MsgTrackConstants.MSGCONTENT, dto.getMsgContent());
            msgTrack.set(MsgTrackConstants.REPEATCOUNT, 0);
            msgTrack.set("createtime", now());
            takeResult(msgTrack, message.getMsgLogId());
            msgTracks.add(msgTrack);

            DynamicObject msgTrackObj = trackObjects().generateEmptyDynamicObject();
            msgTrackObj.set(MsgTrackConstants.MSGTRACKID, id);
            msgTrackObj.set(MsgTrackConstants.OPRECORDID, dto.getOpRecordID());
            msgTrackObj.set(MsgTrackConstants.BIZENTITY, dto.getBizEntity());
            msgTrackObj.set(MsgTrackConstants.BIZOBJ, dto.getBizObj());
            msgTrackObjs.add(msgTrackObj);
        }
        tracks().save(msgTracks.toArray(new DynamicObject[0]));
        trackObjects().save(msgTrackObjs.toArray(new DynamicObject[0]));
    }
}
