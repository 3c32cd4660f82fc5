/*
 * Restart body whose mode picks both the target composable and the type the payload must have.
 * Mode 0 casts it to Modifier for Components.FillBackground, mode 1 casts it to SnackbarState for
 * Components.Snackbar, and any other mode casts it to String for
 * SyncSettingsKt.syncSettingsSectionScoped. A payload of the wrong type for its mode fails with
 * ClassCastException.
 */
package app.ui;

import lang.Unit;
import fun.harshit.keelbrowser.sync.SyncSettingsKt;
import function.TwoArgFunction;
import material.SnackbarState;
import modifier.Modifier;
import runtime.ComposeRuntime;
import runtime.Composer;

public final class DispatchLambda implements TwoArgFunction {
    public final int mode;
    public final Object payload;
    public final int flags;

    public DispatchLambda(int flags, int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                Components.FillBackground((Modifier) this.payload, composer, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                Components.Snackbar((SnackbarState) this.payload, composer2, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                // Unlike the other modes, this one passes flags and the Integer argument unchanged
                // and returns the callee's own result instead of Unit.
                return SyncSettingsKt.syncSettingsSectionScoped((String) this.payload, this.flags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
