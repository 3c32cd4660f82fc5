/*
 * Coroutine body that sets a shared Boolean state to TRUE as soon as it runs. invokeSuspend has no
 * suspension point, so the value changes on the first resume.
 */
package app.ui;

public final class EnableAfterDelay extends k2.j_2 implements r2.e_2 {
    public final U.f0_2 state;

    public EnableAfterDelay(U.f0_2 state, i2.d_2 continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final i2.d_2 create(Object obj, i2.d_2 continuation) {
        return new EnableAfterDelay(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnableAfterDelay enableAfterDelay = (EnableAfterDelay) create((C2.y_2) obj, (i2.d_2) obj2);
        lang.F_2 unit = lang.F_2.a;
        enableAfterDelay.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j2.a_2 suspended = j2.a_2.COROUTINE_SUSPENDED;
        androidx.fragment.app.E_2.U(obj);
        this.state.setValue(Boolean.TRUE);
        return lang.F_2.a;
    }
}
