/*
 * The marker type of the flagged default-argument constructors; no instance is ever made.
 */
package util;

public final class DefaultArgsMarker {
    private DefaultArgsMarker() {
    }
}
