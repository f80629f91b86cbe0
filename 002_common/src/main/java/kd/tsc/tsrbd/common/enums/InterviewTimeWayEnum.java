/*
 * Ties each interview-arranging entry point to a page status, "edit" or "view".
 */
package kd.tsc.tsrbd.common.enums;

/**
 * 安排面试动作入口枚举
 */
public enum InterviewTimeWayEnum {

    ENTRANCE_HOMPAGE("edit"),
    ENTRANCE_SELECTED("edit"),
    ENTRANCE_IRM("view");

    private String pageStatus;

    public String getPageStatus() {
        return pageStatus;
    }

    /**
     * Enum constants are single shared instances, so this changes the status that every user of
     * the constant sees for the rest of the run.
     */
    public void setPageStatus(String pageStatus) {
        this.pageStatus = pageStatus;
    }

    InterviewTimeWayEnum(String pageStatus) {
        this.pageStatus = pageStatus;
    }
}
