/*
 * Lists the third-party systems known to the module, each by its short system code.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * ThirdPartSystem Enum
 */
public enum ThirdPartSystemEnum {

    KD("KD"),
    MK("MK"),
    BS("BS"),
    DY("DY"),
    ;

    private String tpSys;

    ThirdPartSystemEnum(String tpSys) {
        this.tpSys = tpSys;
    }

    public String getTpSys() {
        return tpSys;
    }

}
