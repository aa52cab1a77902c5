package app.collect;

/**
 * Adds nothing and simply extends CollectionUtilsCore, the top of this empty chain.
 */
public abstract class CollectionUtilsRoot extends CollectionUtilsCore {
}
