/*
 * Holds four tsc-tsrbd module names as string constants, one per module.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * @Description 存储当前插件属于哪个包下面
 */
public interface TSRBDProjectNameConstants {
    String TSC_TSRBD_BUSINESS = "tsc-tsrbd-business";

    String TSC_TSRBD_COMMON = "tsc-tsrbd-common";

    String TSC_TSRBD_FORMPLUGIN = "tsc-tsrbd-formplugin";

    String TSC_TSRBD_OPPLUGIN = "tsc-tsrbd-opplugin";
}
