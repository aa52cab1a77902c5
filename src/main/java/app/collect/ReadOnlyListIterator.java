/*
 * Walks an AbstractReadOnlyList by position. Each step re-reads getSize and calls get, and remove
 * is always refused.
 */
package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyListIterator implements Iterator {
    /**
     * Starts at 0 and counts the elements already returned.
     */
    public int index;
    public final AbstractReadOnlyList list;

    public ReadOnlyListIterator(AbstractReadOnlyList list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.getSize();
    }

    @Override
    public final Object next() {
        // Past the end it throws NoSuchElementException rather than calling get with an
        // out-of-range index.
        if (hasNext()) {
            return this.list.get(this.index++);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
