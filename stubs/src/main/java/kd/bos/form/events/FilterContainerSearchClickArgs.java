// Stand-in for the host platform: raised when the user searches with a list's filter container,
// with the filter the container's values make.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.entity.filter.FilterParameter;

public class FilterContainerSearchClickArgs extends EventObject {

    private static final long serialVersionUID = 1L;
    private final FilterParameter filterParameter;

    public FilterContainerSearchClickArgs(Object source, FilterParameter filterParameter) {
        super(source);
        this.filterParameter = filterParameter;
    }

    public FilterParameter getFilterParameter() {
        return filterParameter;
    }
}
