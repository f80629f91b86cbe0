// Stand-in for the host platform: change flags of a DynamicObject (which properties the user
// changed, whether the whole object or its rows changed).
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DataEntityState implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Set<Integer> bizChanged = new HashSet<>();
    private boolean allChanged;
    private boolean removedItems;

    public void setBizChanged(int ordinal, boolean changed) {
        if (changed) {
            bizChanged.add(ordinal);
        } else {
            bizChanged.remove(ordinal);
        }
    }

    /** true marks the whole object changed; false clears every change flag. */
    public void setBizChanged(boolean changed) {
        allChanged = changed;
        if (!changed) {
            bizChanged.clear();
        }
    }

    public boolean isBizChanged(int ordinal) {
        return allChanged || bizChanged.contains(ordinal);
    }

    public boolean isBizChanged() {
        return allChanged || !bizChanged.isEmpty();
    }

    /** Nothing in the stand-in reads the dirty and push flags, so they are not kept. */
    public void setDirty(boolean dirty) {
    }

    public void setPushChanged(boolean pushChanged) {
    }

    /** Whether rows were removed from an entry of this object. */
    public boolean isRemovedItems() {
        return removedItems;
    }

    public void setRemovedItems(boolean removedItems) {
        this.removedItems = removedItems;
    }
}
