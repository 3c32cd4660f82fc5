/*
 * Restart body for a selectable text item. Mode 0 re-issues Components.SelectableRow and any other
 * mode re-issues BrowserDialogs.SelectableItem, each with the captured title, selected flag,
 * onSelect callback, modifier, subtitle and enabled flag in that order.
 */
package app.ui;

import lang.Unit;
import function.OneArgFunction;
import function.TwoArgFunction;
import modifier.Modifier;
import runtime.ComposeRuntime;
import runtime.Composer;

public final class TextItemLambda implements TwoArgFunction {
    public final int mode;
    public final String title;
    public final boolean selected;
    public final OneArgFunction onSelect;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean enabled;
    /**
     * Changed-flags of the original call, ORed with 1 and passed through
     * ComposeRuntime.updateFlags on each re-issue.
     */
    public final int flags;

    public TextItemLambda(String title, boolean selected, OneArgFunction onSelect, Modifier modifier, String subtitle, boolean enabled, int flags, int mode) {
        this.mode = mode;
        this.title = title;
        this.selected = selected;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.flags = flags;
    }

    /**
     * The Integer argument is only unboxed or null-checked and never read; every branch returns
     * Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                Components.SelectableRow(this.title, this.selected, this.onSelect, this.modifier, this.subtitle, this.enabled, composer, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Mode 1 and the default branch make the same call.
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                BrowserDialogs.SelectableItem(this.title, this.selected, this.onSelect, this.modifier, this.subtitle, this.enabled, composer2, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                BrowserDialogs.SelectableItem(this.title, this.selected, this.onSelect, this.modifier, this.subtitle, this.enabled, composer3, ComposeRuntime.updateFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
