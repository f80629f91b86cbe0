/*
 * Pairs adding to and removing from the blacklist with the operate-type codes "0" and "1".
 */
package kd.tsc.tsrbd.common.enums;

public enum BlackListOpEnum {
    ADD_BLACK_LIST("0"),
    REMOVE_BLACK_LIST("1");

    private String operateType;

    BlackListOpEnum(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return this.operateType;
    }
}
