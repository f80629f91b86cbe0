/*
 * Lists the candidate blacklist sources, each with a source code and a display name, and finds a
 * constant by its code.
 */
package kd.tsc.tsrbd.common.enums;

import java.util.Arrays;

/**
 * 候选人黑名单来源枚举
 */
public enum BlackListSourceEnum {

    TSC("1", "人才库");

    private String source;

    private String name;

    public String getName() {
        return this.name;
    }

    BlackListSourceEnum(String source,String name){
        this.source = source;
        this.name = name;
    }



    public String getSource() {
        return this.source;
    }

    /**
     * 通过source获取枚举
     */
    public static BlackListSourceEnum getBlackListSourceEnumBySource(String source){
        // Throws NoSuchElementException from Optional.get when no constant matches, a null source
        // included; "1" yields TSC.
        return Arrays.stream(BlackListSourceEnum.values()).filter(item -> item.getSource().equals(source)).findFirst().get();
    }

}
