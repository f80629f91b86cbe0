// Stand-in for the host platform: a rich text editor. It keeps its text (set by code or typed by
// the user, or inserted by the page) and reports it to its input focus listeners when the user's
// input focus changes.
package kd.bos.form.control;

import java.util.List;

import kd.bos.form.control.events.FireFocusEvent;
import kd.bos.form.control.events.InputFocusListener;
import kd.bos.mvc.form.FormView;

public class RichTextEditor extends Control {

    private final List<InputFocusListener> inputFocusListeners = listeners();
    private String text;
    private boolean fireFocus;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The client inserts text where the user's cursor is (at the end) once the request is answered. */
    public void insertText(String inserted) {
        FormView.whenAnswered(() -> text = text == null ? inserted : text + inserted);
    }

    /** Whether the last report came from the user's input focus (not from the page itself). */
    public boolean isFireFocus() {
        return fireFocus;
    }

    public void addInputFocusListener(InputFocusListener listener) {
        if (!inputFocusListeners.contains(listener)) {
            inputFocusListeners.add(listener);
        }
    }

    /** The editor reports the text the user typed; fireFocus tells whether the user's focus caused it. */
    public void inputFocus(String text, boolean fireFocus) {
        this.text = text;
        this.fireFocus = fireFocus;
        FireFocusEvent event = new FireFocusEvent(this);
        raise(inputFocusListeners, listener -> listener.inputFocus(event));
    }
}
