// Stand-in for the host platform: the inner space of a control, per side (e.g. "6px").
package kd.bos.metadata.form;

public class Padding extends Sides {
}
