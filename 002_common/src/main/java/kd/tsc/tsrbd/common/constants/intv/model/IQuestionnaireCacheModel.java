/*
 * Contract for cached questionnaire items: a Long id and a name of any type.
 */
package kd.tsc.tsrbd.common.constants.intv.model;

public interface IQuestionnaireCacheModel {

    Long getId();

    void setId(Long id);

    Object getName();

    void setName(Object name);
}
