/*
 * Lazily pulls elements from a subclass. computeNext must either store a value in nextValue and
 * set state to 1, or set state to 2 when nothing is left. hasNext and next share that state, so
 * each element is computed once and handed out once. remove always throws.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.IteratorMarker;

public abstract class AbstractIterator implements Iterator, IteratorMarker {
    // 0 = not computed, 1 = value ready, 2 = done, 3 = computing/failed.
    public int state;

    public Object nextValue;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        int current = this.state;
        if (current != 0) {
            if (current == 1) {
                return true;
            }
            if (current != 2) {
                throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
            }
        } else {
            // Sets the computing state first. If computeNext sets neither 1 nor 2, the state stays
            // 3: this call returns false and a later hasNext throws instead of computing again.
            this.state = 3;
            computeNext();
            if (this.state == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object next() {
        int current = this.state;
        if (current == 1) {
            // Resetting to 0 makes the following hasNext or next ask computeNext for a fresh
            // element.
            this.state = 0;
            return this.nextValue;
        }
        if (!(current == 2)) {
            this.state = 3;
            computeNext();
            if (this.state == 1) {
                this.state = 0;
                return this.nextValue;
            }
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
