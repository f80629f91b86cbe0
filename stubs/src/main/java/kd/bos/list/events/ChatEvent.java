// Stand-in for the host platform: the user starts a chat from a list; a cancel stops it.
package kd.bos.list.events;

import kd.bos.form.events.CancelEventArgs;

public class ChatEvent extends CancelEventArgs {

    private static final long serialVersionUID = 1L;

    public ChatEvent(Object source) {
        super(source);
    }
}
