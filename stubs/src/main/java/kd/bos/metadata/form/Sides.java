// Stand-in for the host platform: a value for each side of a control (top, right, bottom, left),
// the common part of Margin, Padding and Border.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class Sides {
    private final Map<String, String> sides = new LinkedHashMap<>();

    public void setTop(String top) {
        sides.put("top", top);
    }

    public void setRight(String right) {
        sides.put("right", right);
    }

    public void setBottom(String bottom) {
        sides.put("bottom", bottom);
    }

    public void setLeft(String left) {
        sides.put("left", left);
    }

    Map<String, Object> toMap() {
        return new LinkedHashMap<>(sides);
    }
}
