/*
 * Carries plain values for one message track between callers: who received the message and how,
 * what was sent, and which business object and operation record it belongs to. It holds no logic;
 * each property is a nullable field with a getter and setter.
 */
package kd.tsc.tsrbd.common.entity.msgtrack;

/**
 * 消息跟踪传输对象
 *
 * <p>What a message track records of one message sent to one receiver through one channel: the
 * track itself (tsrbd_msgtrack) and the business object it was sent for (tsrbd_msgtrackobj).</p>
 */
public class MsgTrackDTO {

    private String name;

    /**
     * Like recType, notMethod and sender, this is held as a Long rather than as an object, so the
     * DTO carries no loaded data.
     */
    private Long pushScene;

    private Long recType;

    /**
     * recName, recEmail and recPhone copy the receiver's contact details as plain strings.
     */
    private String recName;

    private String recEmail;

    private String recPhone;

    private Long notMethod;

    private String emailTitle;

    private Long sender;

    private String msgContent;

    /**
     * The accessors keep the capital ID, so the bean property is opRecordID.
     */
    private Long opRecordID;

    /**
     * bizEntity is a string key and bizObj a Long, so the pair names the business object without
     * loading it.
     */
    private String bizEntity;

    private Long bizObj;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getPushScene() {
        return pushScene;
    }

    public void setPushScene(Long pushScene) {
        this.pushScene = pushScene;
    }

    public Long getRecType() {
        return recType;
    }

    public void setRecType(Long recType) {
        this.recType = recType;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecEmail() {
        return recEmail;
    }

    public void setRecEmail(String recEmail) {
        this.recEmail = recEmail;
    }

    public String getRecPhone() {
        return recPhone;
    }

    public void setRecPhone(String recPhone) {
        this.recPhone = recPhone;
    }

    public Long getNotMethod() {
        return notMethod;
    }

    public void setNotMethod(Long notMethod) {
        this.notMethod = notMethod;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public Long getSender() {
        return sender;
    }

    public void setSender(Long sender) {
        this.sender = sender;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Long getOpRecordID() {
        return opRecordID;
    }

    public void setOpRecordID(Long opRecordID) {
        this.opRecordID = opRecordID;
    }

    public String getBizEntity() {
        return bizEntity;
    }

    public void setBizEntity(String bizEntity) {
        this.bizEntity = bizEntity;
    }

    public Long getBizObj() {
        return bizObj;
    }

    public void setBizObj(Long bizObj) {
        this.bizObj = bizObj;
    }
}
