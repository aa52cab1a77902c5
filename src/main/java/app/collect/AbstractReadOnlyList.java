/*
 * The base of the read-only list views. Subclasses give getSize and get; iteration goes through
 * ReadOnlyListIterator, subList through SubList, and toString through CollectionJoiner. Every
 * change is refused with UnsupportedOperationException.
 */
package app.collect;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractReadOnlyList extends AbstractList {
    protected AbstractReadOnlyList(int flags) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public Iterator iterator() {
        return new ReadOnlyListIterator(this);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }

    @Override
    public String toString() {
        return CollectionJoiner.joinToString(this, new SwitchFunction(0, this), 0);
    }
}
