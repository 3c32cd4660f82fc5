/*
 * Re-invokes one of two composables with arguments captured earlier, acting as the restart body
 * that a composer calls with (Composer, Integer). Mode 0 targets Components.SearchField; every
 * other mode targets BrowserDialogs.InputField with the same argument order.
 */
package app.ui;

import lang.Unit;
import function.OneArgFunction;
import function.TwoArgFunction;
import modifier.Modifier;
import runtime.ComposeRuntime;
import runtime.Composer;

public final class ActionItemLambda implements TwoArgFunction {
    public final int mode;
    public final String text;
    public final OneArgFunction onClick;
    public final Modifier modifier;
    public final String contentDescription;
    public final OneArgFunction onLongClick;
    public final boolean enabled;
    /**
     * Changed-flags of the original call; bit 1 is ORed in before ComposeRuntime.updateFlags on
     * each re-invocation.
     */
    public final int flags;

    public ActionItemLambda(String text, OneArgFunction onClick, Modifier modifier, String contentDescription, OneArgFunction onLongClick, boolean enabled, int flags, int mode) {
        this.mode = mode;
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.contentDescription = contentDescription;
        this.onLongClick = onLongClick;
        this.enabled = enabled;
        this.flags = flags;
    }

    /**
     * The Integer argument is only unboxed or null-checked; its value is never used, and every
     * branch returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Arguments pass through in declaration order: text, onClick, modifier,
                // contentDescription, onLongClick, enabled.
                Components.SearchField(this.text, this.onClick, this.modifier, this.contentDescription, this.onLongClick, this.enabled, composer, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Mode 1 and the default branch make the same call, so any non-zero mode produces an
            // InputField.
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                BrowserDialogs.InputField(this.text, this.onClick, this.modifier, this.contentDescription, this.onLongClick, this.enabled, composer2, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                BrowserDialogs.InputField(this.text, this.onClick, this.modifier, this.contentDescription, this.onLongClick, this.enabled, composer3, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
