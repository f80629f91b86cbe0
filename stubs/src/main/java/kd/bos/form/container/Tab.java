// Stand-in for the host platform: a tab control. It keeps the tab shown; showing a tab (by the
// page or by the user's click) calls its tab select listeners.
package kd.bos.form.container;

import java.util.List;

import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;

public class Tab extends Container {

    private final List<TabSelectListener> tabSelectListeners = listeners();
    private String currentTab;

    public void addTabSelectListener(TabSelectListener listener) {
        if (!tabSelectListeners.contains(listener)) {
            tabSelectListeners.add(listener);
        }
    }

    /** The tab shown: the one last shown, else the first the tab holds. */
    public String getCurrentTab() {
        return currentTab != null || getItems().isEmpty() ? currentTab : getItems().get(0).getKey();
    }

    /** Shows the tab of this key (the user's tab click does the same). */
    public void activeTab(String tabKey) {
        currentTab = tabKey;
        TabSelectEvent event = new TabSelectEvent(this, tabKey);
        raise(tabSelectListeners, listener -> listener.tabSelected(event));
    }
}
