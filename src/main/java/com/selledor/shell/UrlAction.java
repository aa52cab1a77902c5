/*
 * The three outcomes a policy check can give; ENTRIES wraps values() once for reuse.
 */
package com.selledor.shell;

import app.enums.EnumList;
import app.enums.EnumValueList;

/**
    Outcome of policy evaluation for one navigation target.
 */
public enum UrlAction {
    LOAD_IN_APP,
    OPEN_EXTERNAL,
    BLOCK;

    private static final EnumList ENTRIES = new EnumValueList(values());

    public static EnumList getEntries() {
        return ENTRIES;
    }
}
