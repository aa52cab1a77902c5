/*
 * A window onto a source list. Every get shifts the index by offset and reads from the source, so
 * nothing is copied.
 */
package app.collect;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends AbstractReadOnlyList implements RandomAccess {
    public final AbstractReadOnlyList source;
    public final int offset;
    public final int size;

    public SubList(AbstractReadOnlyList source, int fromIndex, int toIndex) {
        super(0);
        this.source = source;
        this.offset = fromIndex;
        // The range is checked against the source size at construction. size is fixed from then
        // on, so it does not follow later changes in the source's size.
        CollectionUtils.checkRange(fromIndex, toIndex, source.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        if (index >= 0 && index < this.size) {
            return this.source.get(this.offset + index);
        }
        // throwIndexError always throws, so the return below is never reached.
        CookieLookup.throwIndexError("index: ", index, ", size: ", this.size);
        return null;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Nested views are flattened onto the original source. For example, with offset 2,
        // subList(1, 3) becomes source range 3..5 after being checked against this view's size.
        CollectionUtils.checkRange(fromIndex, toIndex, this.size);
        return new SubList(this.source, this.offset + fromIndex, this.offset + toIndex);
    }
}
