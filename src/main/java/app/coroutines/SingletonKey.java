/*
 * A context key type with no state; PRIMARY and SECONDARY are two distinct shared instances.
 */
package app.coroutines;

import context.ContextKey;

public final class SingletonKey implements ContextKey {
    public static final SingletonKey PRIMARY = new SingletonKey();
    public static final SingletonKey SECONDARY = new SingletonKey();
}
