/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package lib.common.util.collection;

import java.util.Collection;

/** Null-safe emptiness tests for lists. */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
