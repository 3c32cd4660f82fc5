/*
 * Suspend lambda that copies the value b() returns from an R.O0_2 into a U.f0_2 holder when the
 * two differ. After such a change, any value other than R.P0_2.Hidden also triggers
 * BrowserDialogs.requestFocus on the view. The body has no suspension point, so invoke runs it
 * through once and returns Unit.
 */
package app.ui;

import android.view.View;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewVisibilityCollector extends SuspendLambda implements Function2 {
    public final R.O0_2 visibility;
    public final View view;
    public final U.f0_2 visibilityState;

    public ViewVisibilityCollector(R.O0_2 visibility, View view, U.f0_2 visibilityState, Continuation continuation) {
        super(2, continuation);
        this.visibility = visibility;
        this.view = view;
        this.visibilityState = visibilityState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        View view = this.view;
        U.f0_2 stateHolder = this.visibilityState;
        // The new instance shares the same source, view and holder; only the continuation is new.
        return new ViewVisibilityCollector(this.visibility, view, stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewVisibilityCollector viewVisibilityCollector = (ViewVisibilityCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        viewVisibilityCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        androidx.fragment.app.E_2.U(obj);
        R.O0_2 state = this.visibility;
        R.P0_2 current = state.b();
        U.f0_2 stateHolder = this.visibilityState;
        // Reference comparison with !=, so an unchanged value skips both the copy and the focus
        // request.
        if (current != stateHolder.getValue()) {
            stateHolder.setValue(state.b());
            // b() is read again here rather than reusing current; a change to Hidden only updates
            // the holder.
            if (state.b() != R.P0_2.Hidden) {
                BrowserDialogs.requestFocus(this.view);
            }
        }
        return Unit.INSTANCE;
    }
}
