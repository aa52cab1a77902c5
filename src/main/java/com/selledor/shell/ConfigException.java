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
     * Flag 2 in mask replaces the given cause with null, and marker is not read.
     */
    public ConfigException(String message, Throwable cause, int mask, DefaultArgsMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
