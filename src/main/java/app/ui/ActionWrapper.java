/*
 * Wraps a no-argument callback so that invoking it runs the callback and then returns
 * Boolean.TRUE; both mode values follow the same path.
 */
package app.ui;

public final class ActionWrapper implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final kotlin.jvm.functions.Function0 inner;

    public ActionWrapper(kotlin.jvm.functions.Function0 inner, int modeID) {
        this.mode = modeID;
        this.inner = inner;
    }

    @Override
    public final Object invoke() {
        switch(mode) {
            case 0:
                this.inner.invoke();
                return Boolean.TRUE;
            default:
                this.inner.invoke();
                return Boolean.TRUE;
        }
    }
}
