package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.api.MessageChannels;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;

/**
 * 配置化消息发送服务
 *
 * <p>Sends messages through the host's message center, one per channel and receiver, and sends
 * logged messages again.</p>
 */
public class CfgMessageService {

    private static final Log LOGGER = LogFactory.getLog(CfgMessageService.class);

    private CfgMessageService() {
    }

    /**
     * Sends each message to its receiver's address on its channel; each keeps the id of its log.
     *
     * @return the log ids, in order
     */
    public static List<Long> sendMessage(List<MessageContentDO> messages) {
        List<Long> msgLogIds = new ArrayList<>(messages.size());
        for (MessageContentDO message : messages) {
            MessageInfo info = new MessageInfo();
            MessageChannels channel = message.getMessageChannel();
            info.setChannel(channel.getNumber());
            info.setReceiver(channel == MessageChannels.EMAIL ? message.getReceiverEmail()
                : channel == MessageChannels.SMS ? message.getReceiverPhone()
                : message.getUserId() == null ? null : String.valueOf(message.getUserId()));
            if (channel == MessageChannels.EMAIL) {
                info.setTitle(message.getEmailTitle());
                info.setCcList(message.getEmailCrList());
                info.setBccList(message.getEmailSrList());
                info.setAttachment(message.getMessageAttachment());
            }
            info.setContent(message.getMessageContent());
            Long msgLogId = MessageCenterServiceHelper.sendMessage(info);
            message.setMsgLogId(msgLogId);
            msgLogIds.add(msgLogId);
        }
        LOGGER.info("CfgMessageService.sendMessage msgLogIds: {}", msgLogIds);
        return msgLogIds;
    }

    /**
     * Sends the logged messages again; their tracks then show the new result.
     */
    public static void resendMsgByMsgLogId(List<Long> msgLogIds) {
        msgLogIds.forEach(MessageCenterServiceHelper::resendMessage);
        MsgTrackHelper.updateMsgTrackByMsgLog(msgLogIds);
    }
}
