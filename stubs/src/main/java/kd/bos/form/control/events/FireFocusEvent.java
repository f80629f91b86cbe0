// Stand-in for the host platform: an input control (a rich text editor) reported its content to
// the page as its input focus changed; the source is the control.
package kd.bos.form.control.events;

import java.util.EventObject;

public class FireFocusEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public FireFocusEvent(Object source) {
        super(source);
    }
}
