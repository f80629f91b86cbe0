// Stand-in for the host platform: the outer space of a control, per side (e.g. "6px").
package kd.bos.metadata.form;

public class Margin extends Sides {
}
