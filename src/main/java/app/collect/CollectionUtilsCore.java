/*
 * Adds nothing and simply extends CollectionUtilsExtended, keeping the same static helpers.
 */
package app.collect;

public abstract class CollectionUtilsCore extends CollectionUtilsExtended {
}
