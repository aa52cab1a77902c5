/*
 * Stands for a parsed JSON null.
 */
package com.selledor.shell

internal object JsonNull : JsonValue
