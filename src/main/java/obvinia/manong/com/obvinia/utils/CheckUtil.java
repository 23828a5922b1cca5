/*
 * Gives one emptiness test shared by the dialogs and helpers: null, zero-length text, empty
 * collections, maps and arrays count as empty.
 */
package obvinia.manong.com.obvinia.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CheckUtil {

    /**
     * null、空字符串、空集合、空Map、空数组为空
     */
    public static boolean IsEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        // Any other object counts as non-empty, and so does a whitespace-only string, since only
        // its length is checked.
        return false;
    }
}
