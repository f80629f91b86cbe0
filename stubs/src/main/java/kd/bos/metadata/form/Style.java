// Stand-in for the host platform: the style of a control: its margin, padding and border.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

public class Style {
    private Margin margin;
    private Padding padding;
    private Border border;

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    Map<String, Object> toMap() {
        Map<String, Object> style = new LinkedHashMap<>();
        ControlAp.put(style, "margin", margin == null ? null : margin.toMap());
        ControlAp.put(style, "padding", padding == null ? null : padding.toMap());
        ControlAp.put(style, "border", border == null ? null : border.toMap());
        return style;
    }
}
