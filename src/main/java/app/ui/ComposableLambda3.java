/*
 * Captures every argument of BrowserDialogs.listItem so the item can be run later as a
 * two-argument function taking the composition context and an Integer. invoke casts the context
 * and recomputes both changed-flag words through ComposeRuntime.updateChangedFlags. It then
 * forwards the captured values in constructor order and returns the unit value.
 */
package app.ui;

public final class ComposableLambda3 implements functions.TwoArgFunction {
    public final ui.ModifierChain modifier;
    public final outline.ShapeSpec shape;
    public final boolean checked;
    public final String title;
    public final String description;
    public final functions.TwoArgFunction icon;
    public final String hint;
    public final long duration;
    public final functions.TwoArgFunction trailing;
    public final boolean enabled;
    public final boolean focusable;
    public final boolean visible;
    public final int index;
    /**
     * Two changed-flag words are kept because listItem takes two, and invoke treats them
     * differently.
     */
    public final int changedBits;
    public final int changedBits2;
    public final int flags;

    public ComposableLambda3(final ui.ModifierChain modifier, final outline.ShapeSpec shape, final boolean checked, final String title, final String description, final functions.TwoArgFunction icon, final String hint, final long duration, final functions.TwoArgFunction trailing, final boolean enabled, final boolean focusable, final boolean visible, final int index, final int changedBits, final int changedBits2, final int flags) {
        this.modifier = modifier;
        this.shape = shape;
        this.checked = checked;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.hint = hint;
        this.duration = duration;
        this.trailing = trailing;
        this.enabled = enabled;
        this.focusable = focusable;
        this.visible = visible;
        this.index = index;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object arg0, final Object arg1) {
        @SuppressWarnings("unused") final int unmodifiedFlag = ((Integer) arg1).intValue();
        // changedBits gets its lowest bit set first, so 0b1000 becomes 0b1001, while changedBits2
        // on the next line is updated without that bit and flags is passed as-is.
        final int flag = runtime.ComposeRuntime.updateChangedFlags(changedBits | 1);
        final int changed2 = runtime.ComposeRuntime.updateChangedFlags(changedBits2);
        BrowserDialogs.listItem(modifier, shape, checked, title, description, icon, hint, duration, trailing, enabled, focusable, visible, index, (runtime.ComposeContext) arg0, flag, changed2, flags);
        return lang.UnitValue.INSTANCE;
    }
}
