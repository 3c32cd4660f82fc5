/*
 * A no-argument callback that acts on a snackbar host. Kind 0 resumes the host's pending
 * continuation with ActionPerformed, but only while that continuation's a() returns true. Every
 * other kind calls host.a().
 */
package app.ui;

public final class SnackbarActionLambda implements r2.a_2 {
    public final int kind;
    public final R.V0_2 host;

    public SnackbarActionLambda(R.V0_2 snackbarHostState, int i) {
        this.kind = i;
        this.host = snackbarHostState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                C2.h_2 cancellableContinuation = this.host.b;
                if (cancellableContinuation.a()) {
                    cancellableContinuation.resumeWith(R.h1_2.ActionPerformed);
                }
                return lang.F_2.a;
            default:
                this.host.a();
                return lang.F_2.a;
        }
    }
}
