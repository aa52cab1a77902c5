/*
 * The rules config.json is read by: the JSON grammar of Json/Parser, then ShellConfig.parse.
 */
package com.selledor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonTest {
    /**
     * Each map entry pairs an input text with the exact message it must be refused with. The flag
     * picks the path: the ConfigLoader path reaches ShellConfig's rules, and the bare Json path
     * reaches only the grammar.
     */
    private static void assertRefused(Map<String, String> cases, boolean asConfig) {
        cases.forEach((text, message) -> {
            try {
                if (asConfig) {
                    // The lambda is the loader's text source, so load reads the case text and
                    // nothing else.
                    new ConfigLoader(() -> text).load();
                } else {
                    Json.INSTANCE.parse(text);
                }
                // fail throws an AssertionError, which is neither JsonException nor
                // ConfigException, so an accepted input escapes the catch and fails the test.
                fail("accepted " + text);
            } catch (JsonException | ConfigException e) {
                // The input text is the assertion message, so a mismatch names the case that
                // broke.
                assertEquals(text, message, e.getMessage());
            }
        });
    }

    @Test
    public void parsesLiteralsNumbersStringsAndNestedObjects() throws JsonException {
        JsonObject root = (JsonObject) Json.INSTANCE.parse(" {\"t\": true, \"f\" :false,\"n\":null, \"i\": -12, \"x\": 1.5E+2,"
                + " \"z\": 0, \"s\": \"q\\\"\\\\\\/\\b\\f\\n\\r\\t\\u00e9\\u00C9\", \"o\": {\"in\": {}}}\n");
        // The keys come back in the order they were written, so the parsed object keeps insertion
        // order.
        assertEquals(List.of("t", "f", "n", "i", "x", "z", "s", "o"), List.copyOf(root.getFields().keySet()));
        // JsonNumber holds a Double, so -12 and 150 compare as -12.0 and 150.0 through data-class
        // equality.
        assertEquals(List.of(new JsonBoolean(true), new JsonBoolean(false), JsonNull.INSTANCE, new JsonNumber(-12),
                new JsonNumber(150), new JsonNumber(0), new JsonString("q\"\\/\b\f\n\r\t\u00e9\u00c9"),
                new JsonObject(Map.of("in", new JsonObject(Map.of())))), List.copyOf(root.getFields().values()));
    }

    @Test
    public void refusesBrokenJsonWithItsPosition() {
        // A LinkedHashMap keeps the cases in the order listed, so they run top to bottom.
        Map<String, String> cases = new LinkedHashMap<>();
        cases.put("", "Unexpected end of input at index 0");
        cases.put("[1]", "Arrays are not supported at index 0");
        // The index is 12, the closing brace, not the second key at 7, so the duplicate is
        // reported only once the second pair's value has been read.
        cases.put("{\"a\":1,\"a\":2}", "Duplicate object key 'a' at index 12");
        cases.put("{} x", "Unexpected trailing content at index 3");
        // A leading zero ends the number after the 0, so the 1 at index 1 counts as trailing
        // content rather than a bad number.
        cases.put("012", "Unexpected trailing content at index 1");
        cases.put("tru", "Expected 'true' at index 0");
        cases.put("@", "Unexpected character '@' at index 0");
        cases.put("-", "Invalid number at index 1");
        cases.put("1.", "Invalid number fraction at index 2");
        cases.put("1e+", "Invalid number exponent at index 3");
        // The index is 5, the end of the text, so the range check runs after the whole number has
        // been read.
        cases.put("1e400", "Number out of range at index 5");
        cases.put("\"\\x\"", "Invalid escape '\\x' at index 3");
        cases.put("\"\\u12\"", "Incomplete unicode escape at index 3");
        // Here four characters do follow the u, and the error points at the bad digit g at index
        // 5.
        cases.put("\"\\u12g4\"", "Invalid unicode escape at index 5");
        cases.put("\"a", "Unterminated string at index 2");
        // The raw newline sits at index 1, but it is reported at 2, the position just after it.
        cases.put("\"\n\"", "Unescaped control character at index 2");
        cases.put("{\"a\":1,}", "Expected object key at index 7");
        cases.put("{\"a\" 1}", "Expected ':' after object key at index 5");
        cases.put("{\"a\":1 \"b\"}", "Expected ',' or '}' in object at index 7");
        assertRefused(cases, false);
    }

    @Test
    public void configIsTrimmedAndDefaulted() throws ConfigException {
        // The expected config shows each default at work. The url and the userAgentSuffix are
        // trimmed, and a blank name becomes null. A null allowExternalLinks becomes false, and the
        // theme colour's hex digits come back upper-cased.
        assertEquals(new ShellConfig("https://example.com/app", null, false, "Shell/2", "#1A2B3C"),
                ShellConfig.Companion.parse("{\"url\": \" https://example.com/app \", \"name\": \"  \", \"allowExternalLinks\": null,"
                        + " \"userAgentSuffix\": \" Shell/2 \", \"themeColor\": \"#1a2b3c\"}"));
    }

    @Test
    public void configRulesRefuseWithTheirMessage() {
        // The prefix opens an object that already holds a valid url, so each case appended to it
        // fails only on the key under test.
        String url = "{\"url\": \"https://example.com\", ";
        Map<String, String> cases = new LinkedHashMap<>();
        cases.put("oops", "config.json is not valid JSON: Unexpected character 'o' at index 0");
        cases.put("\"text\"", "config.json must contain a JSON object");
        // The keys were written zeta first, yet the message lists them alphabetically.
        cases.put(url + "\"zeta\": 1, \"alpha\": 2}", "Unknown config key(s): alpha, zeta");
        cases.put("{}", "Missing required key 'url'");
        cases.put("{\"url\": null}", "'url' must be a string");
        cases.put("{\"url\": \"https://exa mple.com\"}", "'url' is not a valid URI");
        cases.put("{\"url\": \"http://example.com\"}", "'url' must use https");
        cases.put("{\"url\": \"https:///path\"}", "'url' must include a host");
        cases.put("{\"url\": \"https://me@example.com\"}", "'url' must not include credentials");
        cases.put(url + "\"name\": 5}", "'name' must be a string or null");
        // 81 characters is one over the limit.
        cases.put(url + "\"name\": \"" + "n".repeat(81) + "\"}", "'name' must be at most 80 characters");
        cases.put(url + "\"allowExternalLinks\": \"yes\"}", "'allowExternalLinks' must be a boolean");
        cases.put(url + "\"userAgentSuffix\": \"" + "u".repeat(161) + "\"}", "'userAgentSuffix' must be at most 160 characters");
        // The Java text \\n is the JSON escape \n, so the parsed suffix holds a real line break.
        cases.put(url + "\"userAgentSuffix\": \"a\\nb\"}", "'userAgentSuffix' must not contain line breaks");
        // The three-digit short form is refused, so only the full six digits pass.
        cases.put(url + "\"themeColor\": \"#abc\"}", "'themeColor' must be a #RRGGBB value");
        assertRefused(cases, true);
    }
}
