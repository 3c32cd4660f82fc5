/*
 * A scoped task that resumes a continuation while saving and restoring thread-context state around
 * the resume. The constructor adds UndispatchedMarker to the context when it is absent. When the
 * continuation's interceptor is not a TaskDispatcher, it also stores the context and the prior
 * thread-context value in a per-thread slot. afterResume restores and drops that saved pair,
 * installs thread context for the continuation's own context, and resumes the continuation. It
 * then restores that context unless a nested undispatched completion reports that the state was
 * already consumed.
 */
package app.coroutines;

import context.ExecutionContext;
import context.Interceptor;
import context.Resumable;
import core.ValuePair;
import scope.ScopedTask;
import scope.ThreadContextOps;

public final class UndispatchedCoroutine extends ScopedTask {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocal;

    public UndispatchedCoroutine(Resumable continuation, ExecutionContext executionContext) {
        super(continuation, executionContext.get(UndispatchedMarker.INSTANCE) == null ? executionContext.plus(UndispatchedMarker.INSTANCE) : executionContext);
        this.threadLocal = new ThreadLocal();
        if (continuation.getContext().get(Interceptor.KEY) instanceof TaskDispatcher) {
            return;
        }
        // Updating and then restoring at once captures the previous value without leaving it
        // changed.
        Object oldValue = ThreadContextOps.update(executionContext, null);
        ThreadContextOps.restore(executionContext, oldValue);
        updateThreadContext(executionContext, oldValue);
    }

    // Returns false when the saved context has already been consumed.
    public final boolean restoreThreadContext() {
        boolean z = false;
        // "Consumed" means the flag is set but this thread's slot is empty; the slot is cleared in
        // every case.
        if (this.threadLocalIsSet && this.threadLocal.get() == null) {
            z = true;
        }
        this.threadLocal.remove();
        return !z;
    }

    public final void updateThreadContext(ExecutionContext executionContext, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new ValuePair(executionContext, obj));
    }

    @Override
    public final void afterResume(Object obj) {
        boolean z;
        if (this.threadLocalIsSet) {
            ValuePair pair = (ValuePair) this.threadLocal.get();
            if (pair != null) {
                ThreadContextOps.restore((ExecutionContext) pair.first, pair.second);
            }
            this.threadLocal.remove();
        }
        Object result = CoroutineHelpers.toResult(obj);
        Resumable continuation = this.continuation;
        ExecutionContext context = continuation.getContext();
        Object oldValue = ThreadContextOps.update(context, null);
        // When update returns NO_ELEMENTS, the completion lookup is skipped and the finally block
        // always restores.
        if (oldValue != ThreadContextOps.NO_ELEMENTS) {
            z = true;
        } else {
            z = false;
        }
        UndispatchedCoroutine undispatchedCoroutine = null;
        if (z) {
            undispatchedCoroutine = CoroutineHelpers.undispatchedCompletion(continuation, context, oldValue);
        }
        try {
            continuation.resumeWith(result);
        } finally {
            boolean restoreThreadContext = undispatchedCoroutine == null ? true : undispatchedCoroutine.restoreThreadContext();
            if (restoreThreadContext) {
                ThreadContextOps.restore(context, oldValue);
            }
        }
    }
}
