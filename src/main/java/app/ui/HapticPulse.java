/*
 * Coroutine body that performs one haptic pulse on a view unless the observed R.r1_2 value reports
 * Settled. Both branches read the haptics setting and count a failed read as enabled; they differ
 * only in the feedback constant they pass.
 */
package app.ui;

import android.os.Build;
import android.view.View;

public final class HapticPulse extends k2.j_2 implements r2.e_2 {
    public final R.r1_2 state;
    public final View view;

    public HapticPulse(R.r1_2 state, View view, i2.d_2 continuation) {
        super(2, continuation);
        this.state = state;
        this.view = view;
    }

    @Override
    public final i2.d_2 create(Object obj, i2.d_2 continuation) {
        return new HapticPulse(this.state, this.view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HapticPulse hapticPulse = (HapticPulse) create((C2.y_2) obj, (i2.d_2) obj2);
        lang.F_2 unit = lang.F_2.a;
        hapticPulse.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j2.a_2 suspended = j2.a_2.COROUTINE_SUSPENDED;
        androidx.fragment.app.E_2.U(obj);
        // Settled skips everything; any other value goes on to the setting check.
        if ((R.s1_2) this.state.b.h.getValue() != R.s1_2.Settled) {
            View view = this.view;
            // When supported, API 34 and above pass constant 23 and older releases pass 4;
            // otherwise 4 is always used.
            if (HapticSupport.isSupported()) {
                Object haptics;
                try {
                    haptics = App.get().settings.haptics;
                } catch (Throwable e) {
                    haptics = androidx.fragment.app.E_2.y(e);
                }
                // A caught Throwable is passed through E_2.y, and a result that is an e2.l_2 is
                // read as TRUE.
                if (((Boolean) (haptics instanceof e2.l_2 ? Boolean.TRUE : haptics)).booleanValue()) {
                    view.performHapticFeedback(Build.VERSION.SDK_INT >= 34 ? 23 : 4);
                }
            } else {
                Object haptics2;
                try {
                    haptics2 = App.get().settings.haptics;
                } catch (Throwable e) {
                    haptics2 = androidx.fragment.app.E_2.y(e);
                }
                if (((Boolean) (haptics2 instanceof e2.l_2 ? Boolean.TRUE : haptics2)).booleanValue()) {
                    view.performHapticFeedback(4);
                }
            }
        }
        return lang.F_2.a;
    }
}
