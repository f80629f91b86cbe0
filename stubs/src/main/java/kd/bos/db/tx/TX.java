// Stand-in for the host platform: transactions over the in-memory store. required() joins the
// thread's open transaction or starts one; a transaction marked for rollback puts the store back
// as it was at its start when its outermost handle closes. (SQL run through DB is not rolled back.)
package kd.bos.db.tx;

public final class TX {
    private static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();

    private TX() {
    }

    public static TXHandle required() {
        TXHandle outer = CURRENT.get();
        TXHandle handle = new TXHandle(outer);
        if (outer == null) {
            CURRENT.set(handle);
        }
        return handle;
    }

    static void ended(TXHandle handle) {
        if (CURRENT.get() == handle) {
            CURRENT.remove();
        }
    }
}
