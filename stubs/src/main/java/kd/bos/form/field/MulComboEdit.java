// Stand-in for the host platform: the control editing a multi-select combo field.
package kd.bos.form.field;

public class MulComboEdit extends ComboEdit {
}
