/*
 * Lazy value computed on the first getValue by a stored initializer and published to the field d
 * by compare-and-set. Several threads may run the initializer at once. The first to replace the
 * uninitialized marker wins, and every caller then returns that single stored value.
 */
package lang;

import functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements Lazy, Serializable {
    public static final LazyCompanion Companion = new LazyCompanion();
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class,
            "d");
    public volatile Function0 initializer;

    // Keeps the name "d" because valueUpdater looks the field up by that name.
    public volatile Object d;

    @Override
    public final Object getValue() {
        Object value = this.d;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (value != uninitializedValue) {
            return value;
        }
        Function0 function0 = this.initializer;
        if (function0 != null) {
            // The initializer runs without a lock, so under contention it may run more than once,
            // but only one result is kept.
            Object invoke = function0.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = valueUpdater;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitializedValue, invoke)) {
                    // Dropping the initializer after publishing lets its captured objects be
                    // collected and sends later callers straight to the stored value.
                    this.initializer = null;
                    return invoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == uninitializedValue);
        }
        // Reached when another thread published first or the initializer was already cleared.
        // Either way, d holds the winning value.
        return this.d;
    }

    @Override
    public final String toString() {
        return this.d != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
