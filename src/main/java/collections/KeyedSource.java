/*
 * Supplies the source elements and a way to derive a key from each one.
 */
package collections;

import java.util.Iterator;

public interface KeyedSource {
    Iterator sourceIterator();

    Object keyOf(Object obj);
}
