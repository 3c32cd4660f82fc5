/*
 * Holds the arguments of one composable call so the composition runtime can run it again later:
 * the first constructor records an InfoCard call and the second an ActionButton call, and invoke
 * replays the matching one with the composer it is given. Several fields are shared between the
 * two shapes and hold different types depending on kind, so invoke casts them back according to
 * kind.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposeRuntime;
import lang.Unit;
import app.functions.Function0;
import app.functions.Function3;
import app.functions.TwoArgFunction;
import app.shape.ShapeHolder;
import app.ui.modifier.Modifier;

public final class ComposeRowAction implements TwoArgFunction {
    public final Function0 action;
    public final Object colors;
    public final boolean enabled;
    public final int flags;
    public final Object content;
    public final Object modifier;
    public final String subtitle;
    public final String tag;
    public final String title;
    public final int kind;

    /**
     * Sets kind 0; here modifier holds a String, content a Function0 and colors a Function3, which
     * the default branch of invoke casts back to those types.
     */
    public ComposeRowAction(String str, Function0 function0, String str2, Function0 function02, String str3, String str4, boolean z, Function3 function3, int i) {
        this.kind = 0;
        this.title = str;
        this.action = function0;
        this.tag = str2;
        this.content = function02;
        this.subtitle = str3;
        this.modifier = str4;
        this.enabled = z;
        this.colors = function3;
        this.flags = i;
    }

    /**
     * Sets kind 1; here modifier holds a Modifier, content a TabAction and colors a ShapeHolder,
     * matching the casts in the kind 1 branch.
     */
    public ComposeRowAction(String str, Function0 function0, Modifier modifier, TabAction tabAction, String str2, boolean z, String str3, ShapeHolder shapeHolder, int i) {
        this.kind = 1;
        this.title = str;
        this.action = function0;
        this.modifier = modifier;
        this.content = tabAction;
        this.tag = str2;
        this.enabled = z;
        this.subtitle = str3;
        this.colors = shapeHolder;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.kind) {
            case 1: {
                ((Integer) changed).intValue();
                int currentFlags = this.flags;
                // Bit 0 is added to the stored flags before changedFlags, so stored flags 4 reach
                // changedFlags as 5.
                final int changedParamInt = ComposeRuntime.changedFlags(currentFlags | 1);
                Composer composer = (Composer) obj;
                Components.ActionButton(this.title, this.action, (Modifier) this.modifier, (TabAction) this.content, this.tag, this.enabled, this.subtitle, (ShapeHolder) this.colors, composer, changedParamInt);
                return Unit.INSTANCE;
            }
            default: {
                ((Integer) changed).intValue();
                // Any kind other than 1 lands here, so only objects from the first constructor
                // carry the field types these casts expect; the same bit 0 step is applied to the
                // flags.
                final int changedParamInt2 = ComposeRuntime.changedFlags(flags | 1);
                Components.InfoCard(title, action, tag, (Function0) content, subtitle, (String) modifier, enabled, (Function3) colors, (Composer) obj, changedParamInt2);
                return Unit.INSTANCE;
            }
        }
    }
}
