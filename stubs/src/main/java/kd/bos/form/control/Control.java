// Stand-in for the host platform: base of the controls on a page, identified by their key. It
// keeps what a user sees of it (visible, enabled) and calls its click listeners when clicked
// (after their beforeClick, which may cancel the click), as a user's request on its page.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.ClickListener;
import kd.bos.mvc.form.FormView;

public class Control {

    private String key;
    private IFormView view;
    private boolean visible = true;
    private boolean enable = true;
    private final List<List<?>> listenerLists = new ArrayList<>();
    private final List<ClickListener> clickListeners = listeners();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void addClickListener(ClickListener listener) {
        if (!clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    /** The user clicks this control; false when a beforeClick listener cancelled the click. */
    public boolean click() {
        BeforeClickEvent before = new BeforeClickEvent(this);
        raise(clickListeners, listener -> listener.beforeClick(before));
        if (before.isCancel()) {
            return false;
        }
        EventObject event = new EventObject(this);
        raise(clickListeners, listener -> listener.click(event));
        return true;
    }

    /** A new list of listeners of this control (the page empties it when its plug-ins are created anew). */
    protected final <T> List<T> listeners() {
        List<T> listeners = new ArrayList<>();
        listenerLists.add(listeners);
        return listeners;
    }

    public void clearListeners() {
        listenerLists.forEach(List::clear);
    }

    /** Calls the listeners within the user's request (the page's plug-ins of that request listening). */
    protected final <T> void raise(List<T> listeners, Consumer<T> call) {
        FormView.request(() -> {
            if (view instanceof FormView) {
                ((FormView) view).plugins();
            }
            new ArrayList<>(listeners).forEach(call);
        });
    }
}
