// Stand-in for the host platform: a message to send through the message center: its channel
// ("email", "sms", "yunzhijia"), the receiver's address on that channel (email address, phone
// number or user id), title, content, copies (cc and bcc addresses) and attachments.
package kd.bos.workflow.engine.msg.info;

import java.util.List;

public class MessageInfo {
    private String channel;
    private String receiver;
    private String title;
    private String content;
    private List<String> ccList;
    private List<String> bccList;
    private MessageAttachment attachment;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getCcList() {
        return ccList;
    }

    public void setCcList(List<String> ccList) {
        this.ccList = ccList;
    }

    public List<String> getBccList() {
        return bccList;
    }

    public void setBccList(List<String> bccList) {
        this.bccList = bccList;
    }

    public MessageAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MessageAttachment attachment) {
        this.attachment = attachment;
    }
}
