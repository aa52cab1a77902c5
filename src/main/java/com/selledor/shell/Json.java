/*
 * The single entry point that parses JSON text into a JsonValue, using a fresh Parser for each
 * call.
 */
package com.selledor.shell;

public final class Json {
    public static final Json INSTANCE = new Json();

    private Json() {
    }

    public final JsonValue parse(String str) throws JsonException {
        return new Parser(str).parse();
    }
}
