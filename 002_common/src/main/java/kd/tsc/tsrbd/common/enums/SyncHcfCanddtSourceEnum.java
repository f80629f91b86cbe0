/*
 * Names the outside systems that candidate data can be synced from, each by its source code.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * Description 外部系统来源
 */
public enum SyncHcfCanddtSourceEnum {
    /**
     * 战招
     */
    RSM("rsm"),
    /**
     * 校招
     */
    ARF("arf");

    private String source;

    SyncHcfCanddtSourceEnum(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
