// Stand-in for the host platform: the border of a control, per side as width_style_color
// (e.g. "1px_solid_#666666").
package kd.bos.metadata.form;

public class Border extends Sides {
}
