/*
 * Restart body that calls Components.ScrollableRowContent when kind is 0 and
 * BrowserDialogs.ScrollableContent for any other kind, passing on the captured modifier and
 * AnimationSpec.
 */
package app.ui;

import animation.AnimationSpec;
import lang.Unit;
import function.TwoArgFunction;
import modifier.Modifier;
import runtime.ComposeRuntime;
import runtime.Composer;

public final class ButtonContentLambda implements TwoArgFunction {
    public final int kind;
    public final Modifier modifier;
    public final AnimationSpec content;
    public final int flags;

    public ButtonContentLambda(Modifier modifier, AnimationSpec content, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is cast but its value is ignored. The flags passed on come from the
        // captured field, with bit 1 ORed in before ComposeRuntime.updateFlags.
        switch (kind) {
            case 0:
                Components.ScrollableRowContent(modifier, content, composer, ComposeRuntime.updateFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                BrowserDialogs.ScrollableContent(modifier, content, composer, ComposeRuntime.updateFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
