/*
 * Adapts a two-argument call from the composition runtime into a call to
 * BrowserDialogs.renderToggleRow, passing along the long, flag and modifier captured at
 * construction together with the composer it is given.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposeRuntime;
import lang.Unit;
import app.functions.TwoArgFunction;
import app.ui.modifier.Modifier;

public final class ComposeFunctionWrapper implements TwoArgFunction {
    public final boolean enabled;
    public final int flags;
    public final long shape;
    public final Modifier style;

    public ComposeFunctionWrapper(long j, boolean z, Modifier modifier, int i) {
        this.shape = j;
        this.enabled = z;
        this.style = modifier;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        int i = this.flags;
        // Bit 0 is set on the stored flags before they go through changedFlags, so stored flags 6
        // become 7.
        final int changedParamInt = ComposeRuntime.changedFlags(i | 1);
        BrowserDialogs.renderToggleRow(this.shape, this.enabled, this.style, (Composer) obj, changedParamInt);
        return Unit.INSTANCE;
    }
}
