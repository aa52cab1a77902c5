/*
 * Holds the one empty read-only set that CollectionUtils.setOf gives for no elements.
 */
package app.collect;

import java.util.Collections;
import java.util.Set;

final class EmptySetHolder {
    static final Set INSTANCE = Collections.emptySet();

    private EmptySetHolder() {
    }
}
