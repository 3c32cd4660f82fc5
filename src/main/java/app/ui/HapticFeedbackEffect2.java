/*
 * A coroutine body that copies a new boolean into a stored state and, when the value changes, may
 * fire haptic feedback on a view. create rebuilds the block with the same captured values for a
 * new continuation, and invoke runs it once through invokeSuspend. The body has no suspending
 * call, so it finishes in a single step. The state is written before any feedback, so running
 * again with the same value does nothing.
 */
package app.ui;

import android.view.View;

public final class HapticFeedbackEffect2 extends k2.j_2 implements r2.e_2 {
    public final boolean previous;
    public final boolean enabled;
    public final View view;
    public final U.f0_2 state;

    public HapticFeedbackEffect2(boolean z, boolean z2, View view, U.f0_2 mutableState, i2.d_2 continuation) {
        super(2, continuation);
        this.previous = z;
        this.enabled = z2;
        this.view = view;
        this.state = mutableState;
    }

    @Override
    public final i2.d_2 create(Object obj, i2.d_2 continuation) {
        View view = this.view;
        U.f0_2 mutableState = this.state;
        return new HapticFeedbackEffect2(this.previous, this.enabled, view, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HapticFeedbackEffect2 hapticFeedbackEffect2 = (HapticFeedbackEffect2) create((C2.y_2) obj, (i2.d_2) obj2);
        lang.F_2 unit = lang.F_2.a;
        hapticFeedbackEffect2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j2.a_2 coroutineSingletons = j2.a_2.COROUTINE_SUSPENDED;
        androidx.fragment.app.E_2.U(obj);
        U.f0_2 mutableState = this.state;
        boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
        boolean z = this.previous;
        // Only a differing value has any effect; an equal value leaves both the state and the view
        // untouched.
        if (z != booleanValue) {
            mutableState.setValue(Boolean.valueOf(z));
            // Feedback also requires the enabled flag, but the state is updated either way.
            if (this.enabled) {
                try {
                    // Reading the preference through Services.get() may throw. The catch replaces
                    // obj with the result of androidx.fragment.app.E_2.y(th), and an e2.l_2 result
                    // is swapped below.
                    obj = Services.get().prefs.hapticsEnabled;
                } catch (Throwable th) {
                    obj = androidx.fragment.app.E_2.y(th);
                }
                // Haptics default to on when the setting cannot be read.
                Boolean bool = Boolean.TRUE;
                if (obj instanceof e2.l_2) {
                    obj = bool;
                }
                if (((Boolean) obj).booleanValue()) {
                    this.view.performHapticFeedback(4);
                }
            }
        }
        return lang.F_2.a;
    }
}
