/*
 * Supplies the localized prompts of the business configuration pages: each method loads one text
 * by its resource key, passing its Chinese text along.
 */
package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import kd.bos.dataentity.resource.ResManager;

/**
 * 业务配置页面提示语
 */
public class BizConfigKDStringHelper {

    /**
     * Resource project that all three keys are looked up in.
     */
    private static final String PROJECT = "tsc-tsrbd-formplugin";

    private BizConfigKDStringHelper() {
    }

    public static String noViewPrivilege() {
        return ResManager.loadKDString("无查询权限，请联系管理员。", "BizConfigTemplatePlugin_0", PROJECT);
    }

    public static String requiredEmpty() {
        return ResManager.loadKDString("不能为空", "BizConfigTemplatePlugin_1", PROJECT);
    }

    public static String noEditPrivilege() {
        return ResManager.loadKDString("无修改权限，请联系管理员。", "BizConfigTemplatePlugin_2", PROJECT);
    }
}
