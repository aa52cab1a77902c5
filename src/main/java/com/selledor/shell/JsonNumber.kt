/*
 * Wraps one parsed JSON number as a JsonValue.
 */
package com.selledor.shell

internal data class JsonNumber(val value: Double) : JsonValue
