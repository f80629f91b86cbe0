/*
 * Models one cached questionnaire question with its content, description, type, sort index, flags
 * and an ordered list of options. Through IQuestionnaireCacheModel it exposes its id and reports
 * its question content as the name. addOptions creates the option list lazily and
 * removeOptionLastElement never shrinks it below one entry; getOptions and setOptions hand the
 * same list reference back and forth. Sorting goes by index with id as tie-breaker, and equals
 * compares every stored field.
 */
package kd.tsc.tsrbd.common.constants.intv.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuestionCacheModel implements IQuestionnaireCacheModel, Comparable<QuestionCacheModel>{

    /**
     * 移除当前问题的最后一个选项（至少保留一个选项）
     */
    public void removeOptionLastElement() {
        List<OptionCacheModel> options = this.getOptions();
        // Null, empty and single-option lists return unchanged, so at least one option always
        // stays.
        if (options == null || options.isEmpty() || options.size() == 1) {
            return;
        }
        int lastIndex = options.size() - 1;

        // lastIndex is an int, so List.remove(int) drops by position; with three options it
        // removes index 2 and leaves two, in the same list getOptions returns.
        options.remove(lastIndex);
    }

    /**
     * 问题新增一个选项
     * @param option 新增的选项
     */
    public void addOptions(OptionCacheModel option) {
        // Created on first add with initial capacity 10, which only presizes; more options still
        // fit.
        if (options == null) {
            options = new ArrayList<>(10);
        }
        options.add(option);
    }

    public void addEmptyOptions(int num) {
        // Appends num new empty options through addOptions; zero or negative num adds nothing.
        for (int i = 0; i < num; i++) {
            addOptions(new OptionCacheModel());
        }
    }

    /**
     * 修改选项名
     * @param index 修改的选项下标
     * @param name 需要修改的名字
     */
    public void modifyOptionName(Integer index, Object name) {
        if (options == null) {
            return;
        }
        // A null option list skips the rename above; here a null index fails on unboxing and one
        // outside 0 to size minus 1 throws IndexOutOfBoundsException.
        OptionCacheModel optionCacheModel = options.get(index);
        optionCacheModel.setName(name);
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public QuestionCacheModel() {
    }

    public QuestionCacheModel(String questionType) {
        this.questionType = questionType;
    }

    private Long id;
    private Object questionContent;
    private Object questionDesc;
    private String questionType;
    private Integer index;
    private Boolean required;
    private Boolean enableComment;
    private Boolean requiredComment;
    private List<OptionCacheModel> options;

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
        return questionContent;
    }

    @Override
    public void setName(Object name) {

    }

    public Object getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(Object questionContent) {
        this.questionContent = questionContent;
    }

    public Object getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(Object questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getQuestionType() {
        return questionType;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Boolean getRequired() {
        // An unset required flag reads as true and the comment flags below read as false, while
        // the fields themselves stay null.
        return required == null ? Boolean.TRUE : required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getEnableComment() {
        return enableComment == null ? Boolean.FALSE : enableComment;
    }

    public void setEnableComment(Boolean enableComment) {
        this.enableComment = enableComment;
    }

    public Boolean getRequiredComment() {
        return requiredComment == null ? Boolean.FALSE : requiredComment;
    }

    public void setRequiredComment(Boolean requiredComment) {
        this.requiredComment = requiredComment;
    }

    public List<OptionCacheModel> getOptions() {
        return options;
    }

    public void setOptions(List<OptionCacheModel> options) {
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QuestionCacheModel that = (QuestionCacheModel) obj;
        // Raw fields are compared, not getter results, so required unset and required true are
        // unequal though both getters return true; options compare element by element in order.
        return Objects.equals(this.id, that.id) &&
                Objects.equals(this.questionContent, that.questionContent) &&
                Objects.equals(this.questionDesc, that.questionDesc) &&
                Objects.equals(this.questionType, that.questionType) &&
                Objects.equals(this.index, that.index) &&
                Objects.equals(this.required, that.required) &&
                Objects.equals(this.enableComment, that.enableComment) &&
                Objects.equals(this.requiredComment, that.requiredComment) &&
                Objects.equals(this.options, that.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, questionContent, questionDesc, questionType,
                index, required, enableComment, requiredComment, options);
    }

    @Override
    public int compareTo(QuestionCacheModel m) {
        int compare;
        if (this.getIndex() != null && m.getIndex() != null) {
            compare = Integer.compare(this.getIndex(), m.getIndex());
        } else {
            compare = 1;
        }
        int val;
        if (this.getId() != null && m.getId() != null) {
            val = Long.compare(this.getId(), m.getId());
        } else {
            val = 1;
        }

        // Index decides first; on a tie id decides, so indices 3 and 3 with ids 8 and 4 give
        // compare 0 and val 1, placing this question after.
        return compare != 0 ? compare : val;
    }
}
