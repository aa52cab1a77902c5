/*
 * An empty abstract layer that inherits the CollectionUtils static helpers unchanged.
 */
package app.collect;

public abstract class CollectionUtilsBase extends CollectionUtils {
}
