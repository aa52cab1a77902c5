/*
 * Recursive-descent JSON parsing over one string with one shared cursor, index, that every method
 * reads and moves past what it consumes. parse skips whitespace and calls parseValue. parseValue
 * looks at the first character and hands off to parseString, parseObject, parseNumber or a literal
 * check, and parseObject calls parseValue again for each member. error() stamps the cursor
 * position at the moment of failure. The cursor is never reset, so one instance parses its text
 * once.
 */
package com.selledor.shell;

import java.util.LinkedHashMap;

/**
    JSON parser for objects, strings, numbers and the literals true, false and
    null; arrays and duplicate object keys are rejected.
 */
final class Parser {
    private final String text;
    private int index;

    public Parser(String text) {
        this.text = text;
    }

    private final JsonException error(String message) {
        return new JsonException(message + " at index " + this.index);
    }

    /**
     * Matches the literal at the cursor and does not read past the end of the text; on a mismatch
     * the cursor stays put, so input "tru" gives "Expected 'true' at index 0".
     */
    private final void expect(String literal) throws JsonException {
        if (!this.text.startsWith(literal, this.index)) {
            throw this.error("Expected '" + literal + "'");
        }
        this.index += literal.length();
    }

    /**
     * Called after parseString has consumed the backslash; consumes the escape letter, and an
     * unknown one such as x fails with the cursor already past it.
     */
    private final char parseEscape() throws JsonException {
        if (this.index >= this.text.length()) {
            throw this.error("Unterminated escape");
        }
        int n = this.index;
        this.index = n + 1;
        char c = this.text.charAt(n);
        switch (c) {
            case '\"': {
                return '\"';
            }
            case '\\': {
                return '\\';
            }
            case '/': {
                return '/';
            }
            case 'b': {
                return '\b';
            }
            case 'f': {
                return '\f';
            }
            case 'n': {
                return '\n';
            }
            case 'r': {
                return '\r';
            }
            case 't': {
                return '\t';
            }
            case 'u': {
                return this.parseUnicodeEscape();
            }
        }
        throw this.error(new StringBuilder().append("Invalid escape '\\").append(c).append('\'').toString());
    }

    /**
     * Checks the number grammar by hand before converting: optional minus, then a single 0 or a
     * run starting 1-9, optional fraction, optional exponent. A leading zero ends the integer
     * part, so "012" yields 0 and the caller then fails on the leftover "12".
     */
    private final JsonNumber parseNumber() throws JsonException {
        char c;
        int start = this.index;
        if (this.peek() == '-') {
            this.index += 1;
        }
        if (this.index >= this.text.length()) {
            throw this.error("Invalid number");
        }
        if (this.text.charAt(this.index) == '0') {
            this.index += 1;
        } else {
            c = this.text.charAt(this.index);
            if (c < '1' || c > '9') {
                throw this.error("Invalid number");
            }
            while (this.index < this.text.length()) {
                char digit = this.text.charAt(this.index);
                if (digit < '0' || digit > '9') {
                    break;
                }
                this.index += 1;
            }
        }
        // A fraction needs at least one digit, so "1." fails rather than reading as 1.0.
        if (this.index < this.text.length() && this.text.charAt(this.index) == '.') {
            this.index += 1;
            if (this.index >= this.text.length()) {
                throw this.error("Invalid number fraction");
            }
            c = this.text.charAt(this.index);
            if (c < '0' || c > '9') {
                throw this.error("Invalid number fraction");
            }
            while (this.index < this.text.length() && ('0' <= (c = this.text.charAt(this.index)) && c <= '9')) {
                this.index += 1;
            }
        }
        // The sign is optional but a digit must follow, so "1e" and "1e+" both fail.
        if (this.index < this.text.length() && (this.text.charAt(this.index) == 'e' || this.text.charAt(this.index) == 'E')) {
            this.index += 1;
            if (this.index < this.text.length()) {
                c = this.text.charAt(this.index);
                if (c == '+' || c == '-') {
                    this.index += 1;
                }
            }
            if (this.index >= this.text.length()) {
                throw this.error("Invalid number exponent");
            }
            c = this.text.charAt(this.index);
            if (c < '0' || c > '9') {
                throw this.error("Invalid number exponent");
            }
            while (this.index < this.text.length() && ('0' <= (c = this.text.charAt(this.index)) && c <= '9')) {
                this.index += 1;
            }
        }
        // The slice is already valid; a huge exponent such as 1e400 parses to Infinity, which the
        // negated comparison rejects.
        double value = Double.parseDouble(this.text.substring(start, this.index));
        if (!(Math.abs(value) <= Double.MAX_VALUE)) {
            throw this.error("Number out of range");
        }
        return new JsonNumber(value);
    }

    /**
     * Entered on '{'. The value is parsed before the duplicate check, so {"a":1,"a":2} reports
     * index 12, just past the second value. A comma always loops back for a key, so {"a":1,} fails
     * with "Expected object key".
     */
    private final JsonObject parseObject() throws JsonException {
        String key;
        this.index += 1;
        this.skipWhitespace();
        LinkedHashMap members = new LinkedHashMap();
        if (this.peek() == '}') {
            this.index += 1;
            return new JsonObject(members);
        }
        while (true) {
            this.skipWhitespace();
            if (this.peek() != '\"') {
                throw this.error("Expected object key");
            }
            key = this.parseString();
            this.skipWhitespace();
            if (this.peek() != ':') {
                throw this.error("Expected ':' after object key");
            }
            this.index += 1;
            this.skipWhitespace();
            JsonValue value = this.parseValue();
            if (members.containsKey(key)) {
                throw this.error(new StringBuilder().append("Duplicate object key '").append(key).append('\'').toString());
            }
            members.put(key, value);
            this.skipWhitespace();
            char c = this.peek();
            if (c != ',') {
                if (c != '}') {
                    throw this.error("Expected ',' or '}' in object");
                }
                this.index += 1;
                break;
            }
            this.index += 1;
        }
        return new JsonObject(members);
    }

    /**
     * Entered on the opening quote and leaves the cursor just past the closing one; raw characters
     * below space must be escaped.
     */
    private final String parseString() throws JsonException {
        this.index += 1;
        StringBuilder out = new StringBuilder();
        while (this.index < this.text.length()) {
            int n = this.index;
            this.index = n + 1;
            char c = this.text.charAt(n);
            if (c == '\"') {
                return out.toString();
            }
            if (c == '\\') {
                out.append(this.parseEscape());
                continue;
            }
            if (c < ' ') {
                throw this.error("Unescaped control character");
            }
            out.append(c);
        }
        throw this.error("Unterminated string");
    }

    /**
     * Each hex digit gives 0-15, so "00e9" builds 0, 0, 14, 9 into 233. Four digits cap
     * the value at 65535, so the char cast loses nothing; a surrogate pair arrives as two escapes,
     * each appended as its own char.
     */
    private final char parseUnicodeEscape() throws JsonException {
        int code;
        int value = 0;
        if (this.index + 4 > this.text.length()) {
            throw this.error("Incomplete unicode escape");
        }
        int i = 0;
        while (i < 4) {
            char c = this.text.charAt(this.index);
            if ('0' <= c && c <= '9') {
                code = c - '0';
            } else if ('a' <= c && c <= 'f') {
                code = c - 'a' + 10;
            } else if ('A' <= c && c <= 'F') {
                code = c - 'A' + 10;
            } else {
                throw this.error("Invalid unicode escape");
            }
            value = (value * 16) + code;
            this.index += 1;
            ++i;
        }
        return (char)value;
    }

    private final JsonValue parseValue() throws JsonException {
        if (this.index >= this.text.length()) {
            throw this.error("Unexpected end of input");
        }
        switch (this.text.charAt(this.index)) {
            case '\"': {
                return new JsonString(this.parseString());
            }
            case '{': {
                return this.parseObject();
            }
            case '[': {
                throw this.error("Arrays are not supported");
            }
            case 't': {
                this.expect("true");
                return new JsonBoolean(true);
            }
            case 'f': {
                this.expect("false");
                return new JsonBoolean(false);
            }
            case 'n': {
                this.expect("null");
                return JsonNull.INSTANCE;
            }
        }
        char c = this.text.charAt(this.index);
        // Anything not handled above must start a number with '-' or a digit.
        if (c != '-' && (c < '0' || c > '9')) {
            throw this.error("Unexpected character '" + c + '\'');
        }
        return this.parseNumber();
    }

    /**
     * Turns running out of text into "Unexpected end of input" instead of an index exception.
     */
    private final char peek() throws JsonException {
        if (this.index >= this.text.length()) {
            throw this.error("Unexpected end of input");
        }
        return this.text.charAt(this.index);
    }

    private final void skipWhitespace() {
        while (this.index < this.text.length()) {
            char c = this.text.charAt(this.index);
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') break;
            this.index += 1;
        }
    }

    /**
     * Exactly one value with only whitespace around it: "{} x" fails with trailing content at
     * index 3.
     */
    public final JsonValue parse() throws JsonException {
        this.skipWhitespace();
        JsonValue value = this.parseValue();
        this.skipWhitespace();
        if (this.index != this.text.length()) {
            throw this.error("Unexpected trailing content");
        }
        return value;
    }
}
