/*
 * Walks a StateLambda's circular items array starting at startIndex. It yields exactly size
 * elements and then reports done.
 */
package collections;

public final class RingBufferIterator extends AbstractIterator {
    public final StateLambda buffer;
    public int remaining;
    public int index;

    public RingBufferIterator(StateLambda stateLambda) {
        this.buffer = stateLambda;
        this.remaining = stateLambda.size();
        this.index = stateLambda.startIndex;
    }

    @Override
    public final void computeNext() {
        int count = this.remaining;
        if (count == 0) {
            this.state = 2;
            return;
        }
        StateLambda stateLambda = this.buffer;
        this.nextValue = stateLambda.items[this.index];
        this.state = 1;
        // The index wraps at capacity: with capacity 4 and index 3, the next index is 0.
        this.index = (this.index + 1) % stateLambda.capacity;
        this.remaining = count - 1;
    }
}
