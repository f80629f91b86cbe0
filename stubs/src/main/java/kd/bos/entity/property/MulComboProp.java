// Stand-in for the host platform: a multi-select combo field; its value holds several item values.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.entity.ValueMapItem;

public class MulComboProp extends ComboProp {
    private static final long serialVersionUID = 1L;

    public MulComboProp(String name, List<ValueMapItem> comboItems) {
        super(name, comboItems);
    }
}
