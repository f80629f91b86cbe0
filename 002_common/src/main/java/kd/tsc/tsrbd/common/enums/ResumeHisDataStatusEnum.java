/*
 * Holds the status codes stored on talent history records: deleted, effective and blacklisted.
 */
package kd.tsc.tsrbd.common.enums;

public enum ResumeHisDataStatusEnum {

    /**
     * 人才状态（errtm_resumehisdata.datastatus）
     */
    DELETED("-2"),
    EFFECTING("1"),
    /**
     * 人才状态（黑名单）
     */
    BLACK_LIST("-4");

    private final String status;

    public String getStatus() {
        return status;
    }

    private ResumeHisDataStatusEnum(String status) {
        this.status = status;
    }
}
