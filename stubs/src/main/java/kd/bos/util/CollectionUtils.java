// Stand-in for the host platform: collection helpers the project calls.
// Delegates to commons-collections; subtract returns a list (a minus b, counting duplicates).
package kd.bos.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    @SuppressWarnings("unchecked")
    public static <T> Collection<T> subtract(Collection<? extends T> a, Collection<? extends T> b) {
        return org.apache.commons.collections.CollectionUtils.subtract(a, b);
    }
}
