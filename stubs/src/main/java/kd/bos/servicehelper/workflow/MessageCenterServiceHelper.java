// Stand-in for the host platform: the message center. It sends a message through its channel and
// logs it in the store (entity "msg_log": channel, receiver, title, content, cc, bcc, attachment
// names, send status "1" sent or "2" failed, fail reason, send time, send count). A message fails
// when it has no receiver or its channel is out of service (a caller can take a channel out of
// service and bring it back). Resending sends a logged message again and logs the new result.
package kd.bos.servicehelper.workflow;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;
import kd.bos.workflow.engine.msg.info.MessageInfo;

public final class MessageCenterServiceHelper {
    public static final String LOG_ENTITY = "msg_log";
    private static final Set<String> OUT_OF_SERVICE = ConcurrentHashMap.newKeySet();

    private MessageCenterServiceHelper() {
    }

    /** Sends the message and returns the id of its log. */
    public static Long sendMessage(MessageInfo message) {
        DynamicObject log = DataStore.newObject(LOG_ENTITY);
        log.set("channel", message.getChannel());
        log.set("receiver", message.getReceiver());
        log.set("title", message.getTitle());
        log.set("content", message.getContent());
        log.set("cc", join(message.getCcList()));
        log.set("bcc", join(message.getBccList()));
        log.set("attachmentnames", message.getAttachment() == null ? null
            : join(message.getAttachment().getAttachmentNames()));
        log.set("sendcount", 0);
        send(log);
        return (Long) log.getPkValue();
    }

    /** Sends the logged message again; false when no message has this log id. */
    public static boolean resendMessage(Long logId) {
        DynamicObject log = getMessageLog(logId);
        if (log == null) {
            return false;
        }
        send(log);
        return true;
    }

    /** The log of a message sent, or null. */
    public static DynamicObject getMessageLog(Long logId) {
        return DataStore.load(LOG_ENTITY, logId);
    }

    /** Takes a channel ("email", "sms", "yunzhijia") out of service, or brings it back. */
    public static void setChannelInService(String channel, boolean inService) {
        if (inService) {
            OUT_OF_SERVICE.remove(channel);
        } else {
            OUT_OF_SERVICE.add(channel);
        }
    }

    private static void send(DynamicObject log) {
        String reason = StringUtils.isBlank(log.getString("receiver")) ? "No receiver"
            : OUT_OF_SERVICE.contains(log.getString("channel")) ? "Channel " + log.getString("channel")
            + " is out of service" : null;
        log.set("sendstatus", reason == null ? "1" : "2");
        log.set("failreason", reason);
        log.set("sendtime", new Timestamp(System.currentTimeMillis()));
        log.set("sendcount", log.getInt("sendcount") + 1);
        DataStore.save(log);
    }

    private static String join(List<String> values) {
        return values == null ? null : String.join(",", values);
    }
}
