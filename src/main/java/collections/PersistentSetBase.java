/*
 * Read-only set base whose size comes from the abstract getSize that subclasses implement.
 */
package collections;

import java.util.AbstractSet;
import java.util.Set;

import markers.SetMarker;

public abstract class PersistentSetBase extends AbstractSet implements Set, SetMarker {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
