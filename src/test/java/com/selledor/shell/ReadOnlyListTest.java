/*
 * The list of URL actions (UrlAction.getEntries) and the read-only list parts it is built on.
 */
package com.selledor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ReadOnlyListTest {
    /**
     * getEntries lists the actions in declaration order, as the comparison with values() below
     * shows.
     */
    private final List<?> entries = UrlAction.getEntries();

    @Test
    public void entriesListTheActionsReadOnly() {
        assertEquals(UrlAction.OPEN_EXTERNAL, entries.get(1));
        assertTrue(entries.contains(UrlAction.BLOCK));
        assertEquals(2, entries.indexOf(UrlAction.BLOCK));
        assertEquals(List.of(UrlAction.values()), new ArrayList<>(entries));
        assertEquals(List.of(UrlAction.OPEN_EXTERNAL, UrlAction.BLOCK), entries.subList(1, 3));
        // toString prints each constant's name inside brackets, joined by a comma and a space.
        assertEquals("[LOAD_IN_APP, OPEN_EXTERNAL, BLOCK]", entries.toString());
        assertThrows(UnsupportedOperationException.class, () -> entries.add(null));
        // Every change is refused, clear included, even though clear would leave the list empty.
        assertThrows(UnsupportedOperationException.class, entries::clear);
    }

    @Test
    public void lookupsMatchOnlyTheSameConstant() {
        // Thread.State.NEW has ordinal 0, as LOAD_IN_APP does.
        assertFalse(entries.contains(Thread.State.NEW));
        // indexOf agrees with contains: another enum's constant gives -1 even though its ordinal
        // is in range.
        assertEquals(-1, entries.indexOf(Thread.State.NEW));
        // A string with the same name is not the constant, so the lookup finds nothing.
        assertEquals(-1, entries.lastIndexOf("BLOCK"));
        assertEquals(1, entries.lastIndexOf(UrlAction.OPEN_EXTERNAL));
    }

    @Test
    public void indexErrorsAndNestedViews() {
        // The message gives the bad index and the size, in the form "index: i, size: n".
        assertEquals("index: 3, size: 3", assertThrows(IndexOutOfBoundsException.class, () -> entries.get(3)).getMessage());
        // A reversed range throws IllegalArgumentException, while an out-of-range bound throws
        // IndexOutOfBoundsException.
        assertEquals("fromIndex: 2 > toIndex: 1", assertThrows(IllegalArgumentException.class, () -> entries.subList(2, 1)).getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> entries.subList(-1, 5));
        // Indexes are relative to each view: subList(1, 3) is [OPEN_EXTERNAL, BLOCK], and its
        // subList(1, 2) is [BLOCK].
        List<?> nested = entries.subList(1, 3).subList(1, 2);
        assertEquals("[BLOCK]", nested.toString());
        assertEquals("index: 1, size: 1", assertThrows(IndexOutOfBoundsException.class, () -> nested.get(1)).getMessage());
        // The bound 3 is checked against the outer view's size of 2, not the full list's size of
        // 3.
        assertThrows(IndexOutOfBoundsException.class, () -> entries.subList(1, 3).subList(0, 3));
        Iterator<?> iterator = nested.iterator();
        assertEquals(UrlAction.BLOCK, iterator.next());
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        // After the one element, next throws rather than returning null.
        assertThrows(NoSuchElementException.class, iterator::next);
    }
}
