/*
 * Continuation that always reports an empty coroutine context and holds a three-argument function,
 * a pending continuation and a result. Resuming clears the pending continuation and stores the
 * delivered value in result.
 */
package lang;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;
import functions.Function3;

public final class SuspendContinuation extends AbstractContinuation implements Continuation {
    public Function3 function;
    public Continuation continuation;
    public Object result;

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.continuation = null;
        this.result = obj;
    }
}
