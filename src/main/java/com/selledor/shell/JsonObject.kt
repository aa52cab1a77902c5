/*
 * Holds a parsed JSON object as a map from key to JsonValue.
 */
package com.selledor.shell

internal data class JsonObject(val fields: Map<String, JsonValue>) : JsonValue
