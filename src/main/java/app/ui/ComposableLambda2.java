/*
 * Wraps one call to BrowserDialogs.actionButton in a two-argument function. The button's text,
 * enabled state, click handler, modifier, label, tint, selection and tag are captured at
 * construction and passed unchanged each time invoke runs. The first invoke argument supplies the
 * composition context and the second must be an Integer. Case 0 and the default branch make the
 * identical call, so kind does not change what happens.
 */
package app.ui;

/**
 * Lambda class that dispatches on {@code kind} at invoke time.
 */
public final class ComposableLambda2 implements functions.TwoArgFunction {
    /** Dispatch kind. */
    public final int kind;
    public final String text;
    public final boolean enabled;
    public final functions.NoArgFunction onClick;
    public final ui.ModifierChain modifier;
    public final String label;
    public final graphics.PackedColor tint;
    public final boolean selected;
    public final String tag;
    public final int changedBits;
    public final int defaultBits;

    public ComposableLambda2(final String text, final boolean enabled, final functions.NoArgFunction onClick, final ui.ModifierChain modifier, final String label, final graphics.PackedColor tint, final boolean selected, final String tag, final int changedBits, final int defaultBits, final int kind) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.label = label;
        this.tint = tint;
        this.selected = selected;
        this.tag = tag;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(final Object arg0, final Object arg1) {
        switch (kind) {
            case 0: {
                // The cast runs even though its value is discarded, so a second argument that is
                // not an Integer throws ClassCastException before actionButton is reached.
                @SuppressWarnings("unused") final int unmodifiedFlag = ((Integer) arg1).intValue();
                // Bit 0 is forced on before the update, e.g. changedBits 6 (0b110) goes in as 7
                // (0b111), while defaultBits reaches actionButton untouched.
                final int flag = runtime.ComposeRuntime.updateChangedFlags(changedBits | 1);
                BrowserDialogs.actionButton(text, enabled, onClick, modifier, label, tint, selected, tag, (runtime.ComposeContext) arg0, flag, defaultBits);
                return lang.UnitValue.INSTANCE;
            }
            default: {
                @SuppressWarnings("unused") final int unmodifiedFlag2 = ((Integer) arg1).intValue();
                final int flag2 = runtime.ComposeRuntime.updateChangedFlags(changedBits | 1);
                BrowserDialogs.actionButton(text, enabled, onClick, modifier, label, tint, selected, tag, (runtime.ComposeContext) arg0, flag2, defaultBits);
                return lang.UnitValue.INSTANCE;
            }
        }
    }
}
