/*
 * Builds a bracketed, comma-separated text form of a collection, with options packed into a bit
 * flag argument.
 */
package app.collect;

import java.util.Collection;

public abstract class CollectionJoiner extends CollectionUtilsRoot {
    /**
     * Flag 2 drops the "[" prefix, flag 4 drops the "]" postfix, and flag 32 discards transform.
     * For example, flags 6 with elements a and b give "a, b".
     */
    public static String joinToString(Collection collection, SwitchFunction transform, int flags) {
        String prefix = (flags & 2) != 0 ? "" : "[";
        String postfix = (flags & 4) != 0 ? "" : "]";
        if ((flags & 32) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        int count = 0;
        for (Object obj : collection) {
            if (count > 0) {
                sb.append(", ");
            }
            if (transform != null) {
                // Without a transform, a CharSequence or null is appended directly, with null
                // written as "null". A Character is appended as a char, and anything else goes
                // through toString.
                sb.append((CharSequence) transform.apply(obj));
            } else if (obj instanceof CharSequence || obj == null) {
                sb.append((CharSequence) obj);
            } else if (obj instanceof Character) {
                sb.append(((Character) obj).charValue());
            } else {
                sb.append(obj.toString());
            }
            count++;
        }
        sb.append(postfix);
        return sb.toString();
    }
}
