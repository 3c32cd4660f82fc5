/*
 * Stores a target, a state and changed bits, and when invoked calls one of three Widgets
 * composables chosen by kind. It casts target and state to that composable's parameter types. A
 * kind that does not match the stored objects' types throws ClassCastException only at invoke
 * time.
 */
package app.ui;

public final class DispatchLambda2 implements r2.e_2 {
    public final int kind;
    public final Object target;
    public final Object state;
    public final int changedBits;

    public DispatchLambda2(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.state = obj2;
        // The constructor order differs from the field order: the first int is the changed bits
        // and the second is the kind.
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        U.m_2 composer = (U.m_2) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.getClass();
                // Every branch sets bit 0 of changedBits and passes it through U.d_2.W before the
                // call.
                Widgets.AppSnackbar((R.Y0_2) this.target, (g0.q_2) this.state, composer, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
            case 1:
                num.intValue();
                Widgets.TransitionContent((PageTransitionHost) this.target, (PageTransition) this.state, composer, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
            // Any kind other than 0 or 1 ends up in WindowContent.
            default:
                num.getClass();
                Widgets.WindowContent((B1.v_2) this.target, (r2.e_2) this.state, composer, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
        }
    }
}
