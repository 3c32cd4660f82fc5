/*
 * Bidirectional iterator over a PersistentList that keeps its cursor in the inherited index field.
 * previous moves the cursor back and reads the element through list.get. add and set always throw.
 */
package collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import lang.ListIndexIterator;

public final class PersistentListIterator extends ListIndexIterator implements ListIterator {
    public final PersistentList list;

    public PersistentListIterator(PersistentList persistentList, int index) {
        super(persistentList);
        this.list = persistentList;
        Companion companion = PersistentList.Companion;
        int size = persistentList.size();
        companion.getClass();
        // Validates the requested start position against the list's current size before the cursor
        // is set.
        Companion.checkPositionIndex(index, size);
        this.index = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        if (this.index > 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // The cursor moves back before the read. With index 2, previous returns element 1 and
            // leaves the cursor at 1, which matches what previousIndex reported before the call.
            int position = this.index - 1;
            this.index = position;
            return this.list.get(position);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Returns -1 when the cursor is at the start, where hasPrevious is false.
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
