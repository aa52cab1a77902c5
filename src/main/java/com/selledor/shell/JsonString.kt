/*
 * Wraps one parsed JSON string as a JsonValue.
 */
package com.selledor.shell

internal data class JsonString(val value: String) : JsonValue
