/*
 * Sequence whose iterator depends on the kind fixed at construction. It keeps a single source
 * object, and the type that object must have depends on that kind.
 */
package collections;

import java.util.Iterator;

import androidx.fragment.app.D_2;

import functions.TwoArgFunction;
import iteration.SequenceWalker;
import sequences.Sequence;
import sequences.SequenceIterator;
import suspend.SuspendLambda;

public final class IterableSource implements Sequence {
    public final int kind;
    public final Object source;

    public IterableSource(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    /**
     * The block must be a SuspendLambda, or the cast throws ClassCastException; its iterator comes
     * from passing it to D_2.G.
     */
    public IterableSource(TwoArgFunction block) {
        this.kind = 3;
        this.source = (SuspendLambda) block;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();
            case 1:
                return new SequenceWalker(this);
            case 2:
                return new SequenceIterator(this);
            case 3:
                return D_2.G((TwoArgFunction) (SuspendLambda) this.source);
            default:
                // Any kind outside 0 to 3 returns the stored object itself, so every call yields
                // that same iterator.
                return (Iterator) this.source;
        }
    }
}
