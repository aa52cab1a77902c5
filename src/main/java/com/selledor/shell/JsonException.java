/*
 * A checked error carrying a message, declared by Json.parse.
 */
package com.selledor.shell;

public final class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}
