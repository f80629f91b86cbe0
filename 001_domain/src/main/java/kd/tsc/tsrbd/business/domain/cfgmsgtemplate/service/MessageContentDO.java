/*
 * Plain mutable holder with one private field and one public getter and setter pair per value.
 * Nothing is checked, copied or defaulted, so every field reads null until it is set. Setters
 * store exactly the reference they are given, and getters hand that same reference back.
 */
package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.List;

import kd.bos.message.api.MessageChannels;
import kd.bos.workflow.engine.msg.info.MessageAttachment;
import kd.tsc.tsrbd.common.entity.msgtrack.MsgTrackDTO;

/**
 * 消息内容
 *
 * <p>One message to send: its channel, the parsed content, the receiver's address on that channel,
 * the email's title, copies and attachments, and the track to keep of it (when the sender wants
 * one). Once sent, it holds the id of its message log.</p>
 */
public class MessageContentDO {

    /**
     * Nothing ties the channel to the address fields: receiverPhone and receiverEmail can both be
     * set at once, and picking the one that fits the channel is up to the caller.
     */
    private MessageChannels messageChannel;

    private String messageContent;

    private String receiverPhone;

    private String receiverEmail;

    /**
     * A boxed Long, so an unset user id reads as null rather than zero, and unboxing it without a
     * check throws NullPointerException.
     */
    private Long userId;

    private MessageAttachment messageAttachment;

    private String emailTitle;

    private String boType;

    /**
     * Both address lists are kept by reference, not copied: later changes the caller makes to a
     * list show through the getters, and a null list stays null.
     */
    private List<String> emailCrList;

    private List<String> emailSrList;

    private MsgTrackDTO msgTrackDTO;

    /**
     * Boxed like userId, so null can be told apart from every real log id.
     */
    private Long msgLogId;

    public MessageChannels getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(MessageChannels messageChannel) {
        this.messageChannel = messageChannel;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public MessageAttachment getMessageAttachment() {
        return messageAttachment;
    }

    public void setMessageAttachment(MessageAttachment messageAttachment) {
        this.messageAttachment = messageAttachment;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public String getBoType() {
        return boType;
    }

    public void setBoType(String boType) {
        this.boType = boType;
    }

    public List<String> getEmailCrList() {
        return emailCrList;
    }

    public void setEmailCrList(List<String> emailCrList) {
        this.emailCrList = emailCrList;
    }

    public List<String> getEmailSrList() {
        return emailSrList;
    }

    public void setEmailSrList(List<String> emailSrList) {
        this.emailSrList = emailSrList;
    }

    public MsgTrackDTO getMsgTrackDTO() {
        return msgTrackDTO;
    }

    public void setMsgTrackDTO(MsgTrackDTO msgTrackDTO) {
        this.msgTrackDTO = msgTrackDTO;
    }

    public Long getMsgLogId() {
        return msgLogId;
    }

    public void setMsgLogId(Long msgLogId) {
        this.msgLogId = msgLogId;
    }
}
