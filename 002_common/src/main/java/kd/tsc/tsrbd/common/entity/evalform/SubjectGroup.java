/*
 * Holds one question group of an evaluation form as a serializable bean. It stores the qId, title,
 * description and type, flags for a required answer and comment, the given comment and answer, its
 * index and its OptionGroup items. Every field has a plain getter and setter with no checks, so
 * the object carries only what callers put in.
 */
package kd.tsc.tsrbd.common.entity.evalform;

import java.io.Serializable;
import java.util.List;

public class SubjectGroup implements Serializable { //题目大类
    public void setqId(String qId) {
        this.qId = qId;
    }

    public void setqTitle(String qTitle) {
        this.qTitle = qTitle;
    }

    public void setqDesc(String qDesc) {
        this.qDesc = qDesc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    public void setSubComment(String subComment) {
        this.subComment = subComment;
    }

    public void setIsReqComment(Boolean isReqComment) {
        this.isReqComment = isReqComment;
    }

    public void setItems(List<OptionGroup> items) {
        this.items = items;
    }

    public void setIsHaveComment(Boolean isHaveComment) {
        this.isHaveComment = isHaveComment;
    }

    public void setSubAnswer(String subAnswer) {
        this.subAnswer = subAnswer;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Pinned to 1 so that serialized forms stay compatible across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String qId;

    private String qTitle;

    private String qDesc;

    private String type;

    /**
     * The flags are Boolean wrappers and stay null when unset; unboxing one into a boolean then
     * throws NullPointerException.
     */
    private Boolean isRequired;

    private String subComment;

    private Boolean isReqComment;

    private Boolean isHaveComment;

    private String subAnswer;

    /**
     * A primitive, so it reads 0 when never set.
     */
    private int index;

    /**
     * Null until setItems is called.
     */
    private List<OptionGroup> items;

    public String getqId() {
        return qId;
    }

    public List<OptionGroup> getItems() {
        return items;
    }

    public String getqTitle() {
        return qTitle;
    }

    public String getqDesc() {
        return qDesc;
    }

    public String getType() {
        return type;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public String getSubComment() {
        return subComment;
    }

    public Boolean getIsReqComment() {
        return isReqComment;
    }

    public Boolean getIsHaveComment() {
        return isHaveComment;
    }

    public String getSubAnswer() {
        return subAnswer;
    }

    public int getIndex() {
        return index;
    }
}
