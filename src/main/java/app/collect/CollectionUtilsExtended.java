/*
 * Adds nothing and simply extends CollectionUtilsBase, keeping the same static helpers.
 */
package app.collect;

public abstract class CollectionUtilsExtended extends CollectionUtilsBase {
}
