// Stand-in for the host platform: the kind of a confirm box (a plain one, or "save changes?").
package kd.bos.form;

public enum ConfirmTypes {
    Default, Save, Delete
}
