/*
 * Static helpers for validating index ranges, sizing hash tables and building small sets. setOf
 * sizes its LinkedHashSet with newCapacity so that all elements fit without a rehash.
 */
package app.collect;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class CollectionUtils {
    /**
     * A valid range satisfies 0 <= fromIndex <= toIndex <= size. Bounds are tested first, so (-1,
     * -5, 10) reports an IndexOutOfBoundsException rather than the reversed-range error.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Returns a capacity that holds expectedSize entries under load factor 0.75. For example, 12
     * gives 12/0.75+1 = 17. Sizes below 3 just add one, negatives come back unchanged, and sizes
     * from 2^30 upward saturate to Integer.MAX_VALUE.
     */
    public static final int newCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Set setOf(Object... elements) {
        int length = elements.length;
        if (length == 0) {
            return EmptySetHolder.INSTANCE;
        }
        if (length == 1) {
            // A single element gives an immutable singleton. Larger inputs give a mutable
            // LinkedHashSet that keeps insertion order and collapses duplicates.
            return Collections.singleton(elements[0]);
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(newCapacity(length));
        for (Object element : elements) {
            linkedHashSet.add(element);
        }
        return linkedHashSet;
    }
}
