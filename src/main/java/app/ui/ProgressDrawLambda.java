/*
 * Draws a two-colour progress indicator. It first passes color to p0.f_2.x for the whole draw
 * scope. Then, only when the progress fraction times the width is positive, it passes trackColor
 * to p0.f_2.J with a size derived from that product and the full height.
 */
package app.ui;

public final class ProgressDrawLambda implements r2.c_2 {
    public final long color;
    public final U.k1_2 progressState;
    public final long trackColor;

    public ProgressDrawLambda(long j, U.k1_2 state, long j2) {
        this.color = j;
        this.progressState = state;
        this.trackColor = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        p0.f_2 drawScope = (p0.f_2) obj;
        p0.f_2.x(drawScope, this.color, 0L, 0.0f, 126);
        float width = m0.k_2.d(drawScope.d());
        float floatValue = ((Number) this.progressState.getValue()).floatValue();
        // NaN progress counts as 0; any other value goes through l_2.s with bounds 0 and 1. For
        // example, width 200 and progress 0.25 give 50.
        float f = width * (Float.isNaN(floatValue) ? 0.0f : androidx.fragment.app.l_2.s(floatValue, 0.0f, 1.0f));
        // Nothing is drawn at zero length. The length goes through l_2.n with the height, and the
        // last geometry argument is built from half the height twice; for example, height 8 gives
        // 4 and 4.
        if (f > 0.0f) {
            p0.f_2.J(drawScope, this.trackColor, androidx.fragment.app.E_2.g(androidx.fragment.app.l_2.n(f, m0.k_2.b(drawScope.d())), m0.k_2.b(drawScope.d())), androidx.fragment.app.D_2.d(m0.k_2.b(drawScope.d()) / 2.0f, m0.k_2.b(drawScope.d()) / 2.0f), null, 242);
        }
        return lang.F_2.a;
    }
}
