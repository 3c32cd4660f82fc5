/*
 * A scoped task that enforces a millisecond limit on a timed continuation and shares that
 * continuation's context. When run, it resolves the delay for its scope and then cancels the task
 * with a TimeoutCancellationException.
 */
package app.coroutines;

import scope.ScopedTask;

public final class TimeoutCoroutine extends ScopedTask implements Runnable {
    public final long timeMillis;

    public TimeoutCoroutine(long j, TimedContinuation timedContinuation) {
        super(timedContinuation, timedContinuation.getContext());
        this.timeMillis = j;
    }

    @Override
    public final String nameString() {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ")";
    }

    @Override
    public final void run() {
        CoroutineHelpers.resolveDelay(this.scopeContext);
        // With a 500 ms limit, the message reads "Timed out waiting for 500 ms".
        cancelWith(new TimeoutCancellationException("Timed out waiting for " + this.timeMillis + " ms", this));
    }
}
