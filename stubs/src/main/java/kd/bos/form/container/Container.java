// Stand-in for the host platform: a panel holding other controls. It keeps whether it is
// collapsed and the controls it holds (from the form, or added and deleted by the page; an added
// control is described by a map carrying its "key").
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.form.control.Control;

public class Container extends Control {

    private final List<Control> items = new ArrayList<>();
    private boolean collapse;

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    /** The controls held, in order. */
    public List<Control> getItems() {
        return items;
    }

    /** Adds controls described by maps (as built from control metadata) at the end. */
    public void addControls(List<Map<String, Object>> controls) {
        for (Map<String, Object> control : controls) {
            items.add(getView().getControl((String) control.get("key")));
        }
    }

    public void deleteControls(String... keys) {
        List<String> deleted = Arrays.asList(keys);
        items.removeIf(item -> deleted.contains(item.getKey()));
    }
}
