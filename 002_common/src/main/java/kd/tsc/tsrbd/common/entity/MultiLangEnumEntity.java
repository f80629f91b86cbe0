package kd.tsc.tsrbd.common.entity;

import kd.bos.dataentity.resource.ResManager;

/**
 * 枚举的多语言描述
 *
 * <p>Holds the three arguments of ResManager.loadKDString (default text, resource key, project) so
 * that an enum constant can keep a localizable label and load it only when it is shown, in the
 * language of the current request.</p>
 */
public class MultiLangEnumEntity {

    /**
     * 默认文本（中文）
     */
    private final String description;

    /**
     * 资源ID
     */
    private final String resourceId;

    /**
     * 资源所属工程
     */
    private final String systemType;

    public MultiLangEnumEntity(String description, String resourceId, String systemType) {
        this.description = description;
        this.resourceId = resourceId;
        this.systemType = systemType;
    }

    /**
     * 加载多语言文本
     *
     * @return the text for the current language; the default text when no translation exists
     */
    public String loadKDString() {
        return ResManager.loadKDString(this.description, this.resourceId, this.systemType);
    }
}
