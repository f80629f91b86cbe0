/*
 * Ad-slot limit keys, each flag paired with a count, for top and urgent slots.
 */
package kd.tsc.tsrbd.common.constants.config;

public interface AdConfigConstants {
    // 顶部广告位-限制最大
    String ISLIMITTOP = "islimittop";
    String TOPNUM = "topnum";

    // 顶部广告位-紧急招聘-限制最大
    String ISLIMITURGENT = "islimiturgent";
    String URGENTNUM = "urgentnum";

}
