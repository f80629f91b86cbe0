/*
 * Lists message scenes, each with a display name and a base-data code from "1010" to "1140", and
 * turns a code back into its name.
 */
package kd.tsc.tsrbd.common.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CfgMsgScenes {
    RECOMMEND_FILTER("简历推荐筛选","1010"),
    ARRANGE_INTERVIEW("安排面试","1020"),
    CANCEL_INTERVIEW("修改面试","1030"),
    UPDATE_INTERVIEW("取消面试","1040"),
    HIRE_RECOMMEND("录用推荐","1050"),
    HIRE_JOB_RANK("发起定岗定级","1060"),
    HIRE_SALARY("发起定薪","1070"),
    OFFER_NOTIFY("发送offer通知","1080"),
    TALENT_NOTIFY("人才库盘活-发通知","1090"),
    TALENT_UPDATE_RESUME("人才库盘活-邀请更新简历","1100"),
    RSM_UPDATE_RESUME("邀请更新应聘信息","1110"),
    TALENT_DELIVER_RESUME("人才库盘活-邀请投递简历","1120"),
    TALENT_SHARE_CANDIDATE("人才库分享候选人","1130"),
    WRITTEN_INVITATION("笔试邀约","1140");

    private String name;
    private String baseDataId;

    CfgMsgScenes(String name,String baseDataId){
        this.name = name;
        this.baseDataId = baseDataId;
    }

    public String getName() {
        return this.name;
    }

    public String getBaseDataId() {
        return this.baseDataId;
    }

    /**
     * 通过场景ID获取其名称
     * @param baseDataId 场景ID
     * @return 名称字符串
     */
    public static String getSceneNameById(String baseDataId){
        CfgMsgScenes[] values = CfgMsgScenes.values();
        // Collects every matching constant and takes the first. An unknown code throws
        // IndexOutOfBoundsException at get(0), and a null code throws NullPointerException because
        // equals is called on baseDataId. For example, "1020" returns the name of
        // ARRANGE_INTERVIEW, "安排面试".
        List<CfgMsgScenes> collect = Arrays.stream(values).filter(i -> baseDataId.equals(i.getBaseDataId())).collect(Collectors.toList());
        return collect.get(0).getName();
    }
}
