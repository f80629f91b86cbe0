/*
 * Carries the details of one interview time slot, such as time, place and candidate, all as plain
 * strings set and read through paired accessors. The accessors do no checks or conversion, so null
 * or any text passes through unchanged, and nothing ties one field to another.
 */
package kd.tsc.tsrbd.common.constants.intv.model;

public class IntvArTimeBean {
    /**
     * Stored as a finished string; nothing here parses it into a date or time.
     */
    private String intvTime;
    private String location;
    private String room;
    private String candidateName;
    private String evaluateStatus;
    private String intvEvlRslt;
    private String position;
    private String intvMethod;

    /**
     * Bean introspection derives the property name intverveIoAddress from these accessors, so
     * renaming them changes that key.
     */
    private String intverveIoAddress;

    /**
     * The lowercase s in getHandlestatus and setHandlestatus makes the bean property handlestatus,
     * matching the handlestatus key in IntvConstants.
     */
    private String handlestatus;

    public String getIntvTime() {
        return intvTime;
    }

    public void setIntvTime(String intvTime) {
        this.intvTime = intvTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getIntvEvlRslt() {
        return intvEvlRslt;
    }

    public void setIntvEvlRslt(String intvEvlRslt) {
        this.intvEvlRslt = intvEvlRslt;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIntvMethod() {
        return intvMethod;
    }

    public void setIntvMethod(String intvMethod) {
        this.intvMethod = intvMethod;
    }

    public void setIntverveIoAddress(String intverveIoAddress) {
        this.intverveIoAddress=intverveIoAddress;
    }

    public String getIntverveIoAddress(){
           return intverveIoAddress;
    }

    public String getHandlestatus() {
        return handlestatus;
    }

    public void setHandlestatus(String handlestatus) {
        this.handlestatus = handlestatus;
    }
}
