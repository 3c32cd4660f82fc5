/*
 * A contract for objects that expose the execution context they run in.
 */
package app.coroutines;

import context.ExecutionContext;

public interface ContextProvider {
    ExecutionContext getContext();
}
