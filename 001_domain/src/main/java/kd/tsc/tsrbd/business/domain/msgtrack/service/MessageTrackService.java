/*
 * Pushes message-track results to the talent pool application through one shared instance. For the
 * given track ids it reads every track object that points at them and loads each object's track.
 * It turns each pair into one activity map and sends the whole list in one remote call.
 */
package kd.tsc.tsrbd.business.domain.msgtrack.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.MsgTrackConstants;

/**
 * 消息跟踪服务
 */
public class MessageTrackService {

    private static final MessageTrackService INSTANCE = new MessageTrackService();

    private MessageTrackService() {
    }

    public static MessageTrackService getInstance() {
        return INSTANCE;
    }

    /**
     * Tells the talent pool application about the messages of these tracks, so the candidates'
     * activity shows them: for each business object of a track, its entity and id, the track, its
     * send status and time.
     */
    public void updateStdRsmActInfo(List<Long> msgTrackIds) {
        // One track can have several objects, and each one becomes its own activity.
        DynamicObject[] msgTrackObjs = ServiceHelperCache.getHrBaseServiceHelper(MsgTrackConstants.TSRBD_MSGTRACKOBJ)
            .query(new QFilter[] {new QFilter(MsgTrackConstants.MSGTRACKID, "in", msgTrackIds)});
        List<Map<String, Object>> activities = new ArrayList<>(msgTrackObjs.length);
        for (DynamicObject msgTrackObj : msgTrackObjs) {
            // The track is loaded separately for each object, and it must exist, because its
            // fields are read without a null check.
            DynamicObject msgTrack = MsgTrackHelper.queryMsgTrack(msgTrackObj.getLong(MsgTrackConstants.MSGTRACKID));
            Map<String, Object> activity = new HashMap<>(8);
            activity.put(MsgTrackConstants.BIZENTITY, msgTrackObj.getString(MsgTrackConstants.BIZENTITY));
            activity.put(MsgTrackConstants.BIZOBJ, msgTrackObj.getLong(MsgTrackConstants.BIZOBJ));
            activity.put(MsgTrackConstants.MSGTRACKID, msgTrack.getPkValue());
            activity.put(MsgTrackConstants.SENDSTATUS, msgTrack.getString(MsgTrackConstants.SENDSTATUS));
            activity.put(MsgTrackConstants.SENDTIME, msgTrack.getDate(MsgTrackConstants.SENDTIME));
            activities.add(activity);
        }
        // The call is made even when no object matched, with an empty list; it goes to
        // talentPoolServiceApi of app tstpm in cloud tsc.
        DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi", "updateStdRsmActInfo",
            activities);
    }
}
