package kd.tsc.tsrbd.business.domain.label.service;

import java.util.Date;
import java.util.Objects;

/**
 * 标签业务对象
 *
 * <p>One label as seen on a tag object: the label (id, name, category) plus, when it was read from a
 * relation, the relation id and the relation's create time.</p>
 *
 * <p>Two LabelBOs are equal when they have the same label id and the same category. Name, relation
 * id and create time are left out, because a LabelBO built from a user's selection carries only id
 * and category, while one read from the store carries everything; batchEdit compares the two kinds
 * to find the labels to add and to remove.</p>
 */
public class LabelBO {

    /**
     * 标签ID
     */
    private Long id;

    /**
     * 标签名称
     */
    private String name;

    /**
     * 标签类别：A 个人标签，B 公共标签，C AI标签
     */
    private String labelCategory;

    /**
     * 标签关联关系ID，用于前端删除标签关联关系
     */
    private Long labelTagObjId;

    /**
     * 标签关联关系的创建时间，用于排序
     */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabelCategory() {
        return labelCategory;
    }

    public void setLabelCategory(String labelCategory) {
        this.labelCategory = labelCategory;
    }

    public Long getLabelTagObjId() {
        return labelTagObjId;
    }

    public void setLabelTagObjId(Long labelTagObjId) {
        this.labelTagObjId = labelTagObjId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LabelBO that = (LabelBO) obj;
        return Objects.equals(this.id, that.id) && Objects.equals(this.labelCategory, that.labelCategory);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, labelCategory);
    }
}
