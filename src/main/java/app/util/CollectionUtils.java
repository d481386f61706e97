/*
 * Checks null and empty lists together.
 */
package app.util;

import java.util.List;

public class CollectionUtils {
    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
