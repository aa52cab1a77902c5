/*
 * Wraps one parsed JSON true or false as a JsonValue.
 */
package com.selledor.shell

internal data class JsonBoolean(val value: Boolean) : JsonValue
