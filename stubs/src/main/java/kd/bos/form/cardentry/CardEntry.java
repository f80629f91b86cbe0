// Stand-in for the host platform: an entry shown as cards, one per row. Besides the grid's
// selection it keeps which child controls of which card the page hid or showed.
package kd.bos.form.cardentry;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.control.EntryGrid;

public class CardEntry extends EntryGrid {

    private final Map<Integer, Map<String, Boolean>> childVisible = new HashMap<>();

    public void setChildVisible(boolean visible, int row, String... keys) {
        Map<String, Boolean> card = childVisible.computeIfAbsent(row, r -> new HashMap<>());
        for (String key : keys) {
            card.put(key, visible);
        }
    }

    /** Whether the child control of this key shows in the card of this row (shown unless hidden). */
    public boolean isChildVisible(int row, String key) {
        return childVisible.getOrDefault(row, Map.of()).getOrDefault(key, true);
    }
}
