// Stand-in for the host platform: a handle on a store transaction (see TX).
package kd.bos.db.tx;

import kd.bos.servicehelper.DataStore;

public class TXHandle implements AutoCloseable {
    private final TXHandle outer;
    private final Object snapshot;
    private boolean rollback;
    private boolean closed;

    TXHandle(TXHandle outer) {
        this.outer = outer;
        this.snapshot = outer == null ? DataStore.snapshot() : null;
    }

    /** Marks the whole transaction (the outermost one this handle joined) for rollback. */
    public void markRollback() {
        if (outer != null) {
            outer.markRollback();
        } else {
            rollback = true;
        }
    }

    @Override
    public void close() {
        if (closed || outer != null) {
            closed = true;
            return;
        }
        closed = true;
        if (rollback) {
            DataStore.restore(snapshot);
        }
        TX.ended(this);
    }
}
