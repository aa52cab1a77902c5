/*
 * Pairs a UrlAction with an optional URI that defaults to null.
 */
package com.selledor.shell

import java.net.URI
import util.DefaultArgsMarker

internal data class UrlDecision(val action: UrlAction, val uri: URI? = null) {
    /** Flag 2 in mask replaces the given uri with null, and marker is not read. */
    constructor(action: UrlAction, uri: URI?, mask: Int, marker: DefaultArgsMarker?) :
        this(action, if (mask and 2 != 0) null else uri)
}
