package kd.tsc.tsrbd.common.constants.intv.model;

/**
 * 问卷评价维度的缓存模型
 *
 * <p>An evaluation dimension of the questionnaire being edited: its id (given when the dimension
 * is added, kept when it is saved), name and description (multi-language values). Its questions
 * are cached apart, under its id.</p>
 */
public class DimensionCacheModel implements IQuestionnaireCacheModel {

    private Long id;

    private Object name;

    private Object description;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public void setName(Object name) {
        this.name = name;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }
}
