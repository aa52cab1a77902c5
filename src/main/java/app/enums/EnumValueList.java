/*
 * A read-only list backed by an enum array. contains, indexOf and lastIndexOf use an element's
 * ordinal as a direct index instead of scanning, so each lookup takes constant time. This requires
 * values[k] to have ordinal k, as in an array from an enum's values().
 */
package app.enums;

import app.collect.AbstractReadOnlyList;
import app.collect.CookieLookup;

import java.io.Serializable;

public final class EnumValueList extends AbstractReadOnlyList implements EnumList, Serializable {
    /**
     * The array is held as given and must be in ordinal order.
     */
    public final Enum[] values;

    public EnumValueList(Enum[] values) {
        super(0);
        this.values = values;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Enum) {
            Enum e = (Enum) element;
            int ordinal = e.ordinal();
            // An ordinal outside the array never matches. The reference
            // comparison rejects a constant of another enum that has the same ordinal: ordinal 2
            // from a different enum does not equal values[2].
            if (ordinal >= 0 && ordinal < this.values.length && this.values[ordinal] == e) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        if (index >= 0 && index < this.values.length) {
            return this.values[index];
        }
        // throwIndexError always throws, so null is never returned.
        CookieLookup.throwIndexError("index: ", index, ", size: ", this.values.length);
        return null;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum e = (Enum) element;
        int ordinal = e.ordinal();
        Enum found = null;
        if (ordinal >= 0) {
            if (ordinal < this.values.length) {
                found = this.values[ordinal];
            }
        }
        // The match is by identity, so only the exact constant stored at that ordinal reports its
        // position.
        if (found == e) {
            return ordinal;
        }
        return -1;
    }

    /**
     * Uses the same ordinal lookup as indexOf. A constant can only match at its own ordinal, so
     * the first and last index are always the same.
     */
    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum e = (Enum) element;
        int ordinal = e.ordinal();
        Enum found = null;
        if (ordinal >= 0) {
            if (ordinal < this.values.length) {
                found = this.values[ordinal];
            }
        }
        if (found == e) {
            return ordinal;
        }
        return -1;
    }
}
