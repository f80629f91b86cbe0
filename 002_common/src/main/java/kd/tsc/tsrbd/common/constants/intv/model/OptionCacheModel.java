package kd.tsc.tsrbd.common.constants.intv.model;

import java.util.Objects;

/**
 * 问卷题目选项的缓存模型
 *
 * <p>An option has an id (null until it is saved) and a name. The name is an Object, like the
 * question content, so it can hold a multi-language value. The no-argument constructor and the
 * getter/setter pairs let a question copy its options property by property.</p>
 */
public class OptionCacheModel implements IQuestionnaireCacheModel {

    private Long id;

    private Object name;

    public OptionCacheModel() {
    }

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

    /**
     * Compares id and name, so that QuestionCacheModel.equals, which compares the option lists,
     * sees two questions with the same options as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OptionCacheModel that = (OptionCacheModel) obj;
        return Objects.equals(this.id, that.id) && Objects.equals(this.name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
