/*
 * The common type of parsed values returned by Json.parse; it declares no members.
 */
package com.selledor.shell;

public interface JsonValue {
}
