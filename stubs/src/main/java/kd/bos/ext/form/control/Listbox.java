// Stand-in for the host platform: a list box. It keeps the items it shows (as last sent by the
// page) and the active item; a click on an item makes it active and calls the click listeners.
package kd.bos.ext.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ListboxItem;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;

public class Listbox extends Control {

    private final List<ListboxClickListener> clickListeners = listeners();
    private final List<ListboxItem> items = new ArrayList<>();
    private String activeItem;

    public void addListboxClickListener(ListboxClickListener listener) {
        if (!clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    /** Shows these items (in place of those shown before). */
    public void addItems(List<ListboxItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public List<ListboxItem> getItems() {
        return items;
    }

    /** Marks the item of this id active, without a click. */
    public void activeItem(String itemId) {
        activeItem = itemId;
    }

    /** The user clicks the item of this id. */
    public void clickItem(String itemId) {
        activeItem = itemId;
        ListboxEvent event = new ListboxEvent(this, itemId);
        raise(clickListeners, listener -> listener.listboxClick(event));
    }
}
