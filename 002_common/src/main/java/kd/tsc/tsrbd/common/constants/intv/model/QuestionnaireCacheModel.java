package kd.tsc.tsrbd.common.constants.intv.model;

import java.util.List;

/**
 * 面试评价问卷的缓存模型
 *
 * <p>The header of the questionnaire being edited, kept in the page cache while its form is open.
 * The form plug-in finds the setter of a changed field by the field key it contains (createorg,
 * group, ctrlstrategy, name, description, recruscene, evltype), so no other setter may contain one
 * of these keys. Org and group are held by id, the scenes as their ids, name and description as
 * multi-language values.</p>
 */
public class QuestionnaireCacheModel {

    private Long id;

    private Long createOrg;

    private String ctrlStrategy;

    private Long group;

    private Object name;

    private Object description;

    private String evltype;

    private List<Long> recruscene;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateOrg() {
        return createOrg;
    }

    public void setCreateOrg(Long createOrg) {
        this.createOrg = createOrg;
    }

    public String getCtrlStrategy() {
        return ctrlStrategy;
    }

    public void setCtrlStrategy(String ctrlStrategy) {
        this.ctrlStrategy = ctrlStrategy;
    }

    public Long getGroup() {
        return group;
    }

    public void setGroup(Long group) {
        this.group = group;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getEvltype() {
        return evltype;
    }

    public void setEvltype(String evltype) {
        this.evltype = evltype;
    }

    public List<Long> getRecruscene() {
        return recruscene;
    }

    public void setRecruscene(List<Long> recruscene) {
        this.recruscene = recruscene;
    }
}
