/*
 * Restart body for BrowserDialogs.ContentRow. When a composer calls it with (Composer, Integer),
 * it re-issues the call with the captured enabled flag, the leading and trailing AnimationSpec
 * values, the modifier and the selected flag. Mode 0 and every other mode make the same call, so
 * the mode value does not change the result.
 */
package app.ui;

import animation.AnimationSpec;
import lang.Unit;
import function.TwoArgFunction;
import modifier.Modifier;
import runtime.ComposeRuntime;
import runtime.Composer;

public final class ContentRowLambda implements TwoArgFunction {
    public final int mode;
    public final boolean enabled;
    public final AnimationSpec leadingContent;
    public final AnimationSpec trailingContent;
    public final Modifier modifier;
    public final boolean selected;
    /**
     * Changed-flags of the original call; each re-issue ORs in bit 1 and runs the result through
     * ComposeRuntime.updateFlags before passing it on.
     */
    public final int flags;

    public ContentRowLambda(boolean enabled, AnimationSpec leadingContent, AnimationSpec trailingContent, Modifier modifier, boolean selected, int flags, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.modifier = modifier;
        this.selected = selected;
        this.flags = flags;
    }

    /**
     * The Integer argument is only null-checked; its value is ignored.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                BrowserDialogs.ContentRow(this.enabled, this.leadingContent, this.trailingContent, this.modifier, this.selected, composer, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                BrowserDialogs.ContentRow(this.enabled, this.leadingContent, this.trailingContent, this.modifier, this.selected, composer2, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
