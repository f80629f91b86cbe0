// Stand-in for the host platform: listens to input focus reports of an input control.
package kd.bos.form.control.events;

public interface InputFocusListener {

    void inputFocus(FireFocusEvent evt);
}
