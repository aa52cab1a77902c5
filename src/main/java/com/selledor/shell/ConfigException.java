/*
 * A checked error for configuration failures, carrying a message and an optional cause.
 */
package com.selledor.shell;

import util.DefaultArgsMarker;

public final class ConfigException extends Exception {
    public ConfigException(String message) {
        this(message, null);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Flag 2 in i replaces the given cause with null, and marker is not read.
     */
    public ConfigException(String str, Throwable th, int i, DefaultArgsMarker marker) {
        this(str, (i & 2) != 0 ? null : th);
    }
}
