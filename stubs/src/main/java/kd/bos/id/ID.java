// Stand-in for the host platform: primary keys from one counter shared with ORM and DB.
package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

public class ID {
    private static final AtomicLong NEXT = new AtomicLong(1_000_000_000L);

    public static long genLongId() {
        return NEXT.incrementAndGet();
    }
}
