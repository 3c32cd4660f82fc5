/*
 * Read-only list base that routes the List size and remove(int) calls to the abstract getSize and
 * removeAt that subclasses implement.
 */
package collections;

import java.util.AbstractList;
import java.util.List;

import markers.ListMarker;

public abstract class PersistentListBase extends AbstractList implements List, ListMarker {
    public abstract int getSize();

    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
