// Stand-in for the host platform: base of the controls on a page, identified by their key. It
// keeps what a user sees of it (visible, enabled) and calls its click listeners when clicked
// (after their beforeClick, which may cancel the click).
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.ClickListener;

public class Control {

    private String key;
    private IFormView view;
    private boolean visible = true;
    private boolean enable = true;
    private final List<ClickListener> clickListeners = new ArrayList<>();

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
        List<ClickListener> listeners = new ArrayList<>(clickListeners);
        BeforeClickEvent before = new BeforeClickEvent(this);
        listeners.forEach(listener -> listener.beforeClick(before));
        if (before.isCancel()) {
            return false;
        }
        EventObject event = new EventObject(this);
        listeners.forEach(listener -> listener.click(event));
        return true;
    }
}
