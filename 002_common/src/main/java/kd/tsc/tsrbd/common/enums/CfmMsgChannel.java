/*
 * Gives each of three message channels a display name and a numeric channel id, and looks up a
 * name by id.
 */
package kd.tsc.tsrbd.common.enums;

public enum CfmMsgChannel {
    EMAIL("电子邮件", 475773782250774528L),
    SMS("短信", 475773159430184960L),
    YUNZHIJIA("云之家", 475756772099906560L);

    private String name;
    private Long channelId;

    CfmMsgChannel(String name, Long channelId) {
        this.name = name;
        this.channelId = channelId;
    }

    public String getName() {
        return this.name;
    }

    public Long getChannelId() {
        return this.channelId;
    }

    public static String getNameByChannelId(Long channelId) {
        CfmMsgChannel[] values = CfmMsgChannel.values();
        String channelName = "";

        for(CfmMsgChannel cfmMsgChannel : values) {
            // Uses equals because ids this large box to separate Long objects, where == compares
            // identity; an unknown or null id leaves the name as the empty string.
            if(cfmMsgChannel.getChannelId().equals(channelId)) {
                channelName = cfmMsgChannel.getName();
                break;
            }
        }

        return channelName;
    }
}
