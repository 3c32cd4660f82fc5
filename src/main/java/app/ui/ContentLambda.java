/*
 * Three-argument function object whose kind picks one of four bodies. Kinds 0 to 2 render stored
 * content unless the skip check on the third argument passes. Kind 3 instead takes a g0.q_2 and
 * returns it with a focus listener added and, while focused, a border shaped by arg. Kind 3 keeps
 * its focus flag and its listener in values stored through the G/b0 pair.
 */
package app.ui;

public final class ContentLambda implements r2.f_2 {
    public final int kind;
    public final Object arg;
    public ContentLambda(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                B.D_2 scope = (B.D_2) obj;
                U.m_2 composer = (U.m_2) obj2;
                // skip when the inputs did not change
                if ((((Number) obj3).intValue() & 17) == 16 && ((U.q_2) composer).x()) {
                    ((U.q_2) composer).L();
                } else {
                    c0.b_2 spec = (c0.b_2) this.arg;
                    // Wraps spec in a kind 1 ComposableContentWrapper under key 1971034982 and
                    // passes it, with the value from localFontScale.a(1), to U.d_2.a.
                    U.d_2.a(ThemeDefaults.localFontScale.a(1), c0.h_2.c(1971034982, new ComposableContentWrapper(spec, 1), composer), composer, 56);
                }
                return lang.F_2.a;
            case 1:
                B.e0_2 rowScope = (B.e0_2) obj;
                U.m_2 composer2 = (U.m_2) obj2;
                // The mask keeps bits 0 and 4. An input of 16 gives 16 and allows the skip when
                // x() is true, while 17 or 0 gives 17 or 0 and runs the content.
                if ((((Number) obj3).intValue() & 17) == 16 && ((U.q_2) composer2).x()) {
                    ((U.q_2) composer2).L();
                } else {
                    // Calls the stored content with 0 as its second argument; case 2 does the
                    // same.
                    int i = 0;
                    ((c0.b_2) this.arg).invoke(composer2, i);
                }
                return lang.F_2.a;
            case 2:
                B.A0_2 columnScope = (B.A0_2) obj;
                U.m_2 composer3 = (U.m_2) obj2;
                if ((((Number) obj3).intValue() & 17) == 16 && ((U.q_2) composer3).x()) {
                    ((U.q_2) composer3).L();
                } else {
                    int i2 = 0;
                    ((c0.b_2) this.arg).invoke(composer3, i2);
                }
                return lang.F_2.a;
            default:
                g0.q_2 modifier = (g0.q_2) obj;
                U.m_2 composer4 = (U.m_2) obj2;
                ((Number) obj3).intValue();
                U.q_2 composerImpl = (U.q_2) composer4;
                composerImpl.R(-74270857);
                composerImpl.R(520808966);
                Object focused = composerImpl.G();
                U.m_2.Companion.getClass();
                U.X_2 empty = U.l_2.b;
                // When G() yields the marker U.l_2.b, nothing is stored yet, so a fresh state
                // holding FALSE is built and handed to b0 for later calls.
                if (focused == empty) {
                    focused = U.d_2.K(Boolean.FALSE, U.X_2.h);
                    composerImpl.b0(focused);
                }
                U.f0_2 focusedState = (U.f0_2) focused;
                Object focusListener = E.u_2.b(composerImpl, false, 520810845);
                // Same pattern for the listener: a kind 1 StateValueUpdater bound to focusedState
                // is built only when the stored value comes back as the marker.
                if (focusListener == empty) {
                    focusListener = new StateValueUpdater(1, focusedState);
                    composerImpl.b0(focusListener);
                }
                r2.c_2 onFocusChanged = (r2.c_2) focusListener;
                composerImpl.p(false);
                // draw a border only while focused
                g0.q_2 result = androidx.compose.ui.focus.a_2.b(modifier, onFocusChanged).f(((Boolean) focusedState.getValue()).booleanValue() ? androidx.fragment.app.l_2.e(g0.q_2.Companion, Dimens.medium, App.get().focusColor, (n0.r0_2) this.arg) : g0.q_2.Companion);
                composerImpl.p(false);
                return result;
        }
    }
}
