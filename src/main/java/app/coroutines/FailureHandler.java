/*
 * A context element that receives failures together with the context they occurred in.
 */
package app.coroutines;

import context.ContextElement;
import context.ExecutionContext;

public interface FailureHandler extends ContextElement {
    void handleFailure(ExecutionContext context, Throwable throwable);
}
