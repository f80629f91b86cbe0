// Stand-in for the host platform: an entry shown as cards, one per row. Besides the grid's
// selection it keeps which child controls of which card the page hid or showed; a card is its
// row, so rows put in place of others show cards with every child again.
package kd.bos.form.cardentry;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.control.EntryGrid;

public class CardEntry extends EntryGrid {

    private final Map<Object, Map<String, Boolean>> childVisible = new HashMap<>();

    /** The card of a row: the row's data (or its index while the entry has no such row). */
    private Object card(int row) {
        Object card = getView().getModel().getEntryRowEntity(getKey(), row);
        return card == null ? row : card;
    }

    public void setChildVisible(boolean visible, int row, String... keys) {
        Map<String, Boolean> card = childVisible.computeIfAbsent(card(row), r -> new HashMap<>());
        for (String key : keys) {
            card.put(key, visible);
        }
    }

    /** Whether the child control of this key shows in the card of this row (shown unless hidden). */
    public boolean isChildVisible(int row, String key) {
        return childVisible.getOrDefault(card(row), Map.of()).getOrDefault(key, true);
    }
}
