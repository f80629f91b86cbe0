// Stand-in for the host platform: an integer field with the range its values may take.
package kd.bos.entity.property;

import java.math.BigDecimal;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class IntegerProp extends DynamicProperty {
    private static final long serialVersionUID = 1L;
    private final BigDecimal min;
    private final BigDecimal max;

    public IntegerProp(String name, BigDecimal min, BigDecimal max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public BigDecimal getMin() {
        return min;
    }

    public BigDecimal getMax() {
        return max;
    }
}
