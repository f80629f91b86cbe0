// Stand-in for the host platform: a toolbar; a click on one of its items calls its item click
// listeners, after their beforeItemClick, which may cancel the click.
package kd.bos.form.control;

import java.util.List;

import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ItemClickListener;

public class Toolbar extends Control {

    private final List<ItemClickListener> itemClickListeners = listeners();

    public void addItemClickListener(ItemClickListener listener) {
        if (!itemClickListeners.contains(listener)) {
            itemClickListeners.add(listener);
        }
    }

    /**
     * The user clicks an item of this toolbar (the operation it is bound to, if any, runs after
     * unless the click was cancelled); false when a beforeItemClick listener cancelled the click.
     */
    public boolean itemClick(String itemKey, String operationKey) {
        BeforeItemClickEvent before = new BeforeItemClickEvent(this, itemKey, operationKey);
        raise(itemClickListeners, listener -> listener.beforeItemClick(before));
        if (before.isCancel()) {
            return false;
        }
        ItemClickEvent event = new ItemClickEvent(this, itemKey, operationKey);
        raise(itemClickListeners, listener -> listener.itemClick(event));
        return true;
    }
}
