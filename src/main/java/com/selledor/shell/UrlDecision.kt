/*
 * Pairs a UrlAction with an optional URI that defaults to null.
 */
package com.selledor.shell

import java.net.URI

internal data class UrlDecision(val action: UrlAction, val uri: URI? = null)
