/*
 * Null-safe equality: two nulls are equal, a null and a value are not.
 */
package util;

public abstract class StringUtils {
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEqual(Object first, Object second) {
        return equal(first, second);
    }
}
