/*
 * An abstract context element base that passes null to its parent and shares one SingletonKey as
 * KEY.
 */
package app.coroutines;

import context.ContextElementBase;

public abstract class ContextKeyBase extends ContextElementBase {
    public static final SingletonKey KEY = new SingletonKey();

    protected ContextKeyBase() {
        super(null);
    }
}
