/*
 * Gathers the inputs for AI label linkage on a resume: appRsmId, a scope typeId, aiId and
 * aitypeId, a targetKey, switches for showing, editing and folding, and a list of label categories
 * to hide. It is a plain serializable bean with no logic, and every value is null until its setter
 * is called.
 */
package kd.tsc.tsrbd.common.entity.label;

import java.io.Serializable;
import java.util.List;

/**
 * @description: ai 标签联动传入参数
 */
public class AiInsightParamEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 简历id
     */
    private Long appRsmId;
    /**
     * 适用范围id
     */
    private Long typeId;

    private Long aiId;

    private Long aitypeId;
    /**
     * 第一个的key
     */
    private String targetKey;
    /**
     * 是否支持查看自己的标签
     */
    private Boolean isShowMyLabel;
    /**
     * 是否支持编辑标签
     */
    private Boolean isCanEditLabel;
    /**
     * 是否可以折叠
     */
    private Boolean isFold;
    /**
     * 不显示的标签分类字段
     */
    List<String> excludeCategorys;

    public Long getAiId() {
        return aiId;
    }

    public void setAiId(Long aiId) {
        this.aiId = aiId;
    }

    public Long getAitypeId() {
        return aitypeId;
    }

    public void setAitypeId(Long aitypeId) {
        this.aitypeId = aitypeId;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show in this object; null when
     * never set.
     */
    public List<String> getExcludeCategorys() {
        return excludeCategorys;
    }

    public void setExcludeCategorys(List<String> excludeCategorys) {
        this.excludeCategorys = excludeCategorys;
    }

    public Long getAppRsmId() {
        return appRsmId;
    }

    public void setAppRsmId(Long appRsmId) {
        this.appRsmId = appRsmId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    /**
     * The Boolean accessors drop the is prefix of their fields, so under JavaBeans naming the
     * properties are showMyLabel, canEditLabel and fold, not isShowMyLabel and the like; binding
     * by field name gives different keys.
     */
    public Boolean getShowMyLabel() {
        return isShowMyLabel;
    }

    public void setShowMyLabel(Boolean showMyLabel) {
        isShowMyLabel = showMyLabel;
    }

    public Boolean getCanEditLabel() {
        return isCanEditLabel;
    }

    public void setCanEditLabel(Boolean canEditLabel) {
        isCanEditLabel = canEditLabel;
    }

    public Boolean getFold() {
        return isFold;
    }

    public void setFold(Boolean fold) {
        isFold = fold;
    }
}
