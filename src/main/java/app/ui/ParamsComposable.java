/*
 * Runs BrowserDialogs.titledCard with a captured modifier, title, subtitle, elevation and content
 * as a two-argument function. The function takes the composition context and an Integer, and the
 * Integer is cast but not forwarded.
 */
package app.ui;

public final class ParamsComposable implements functions.TwoArgFunction {
    public final ui.ModifierChain modifier;
    public final String title;
    public final String subtitle;
    public final float elevation;
    public final functions.TwoArgFunction content;
    public final int changedBits;
    public final int defaultBits;

    public ParamsComposable(final ui.ModifierChain modifier, final String title, final String subtitle, final float elevation, final functions.TwoArgFunction content, final int changedBits, final int defaultBits) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.elevation = elevation;
        this.content = content;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(final Object arg0, final Object arg1) {
        @SuppressWarnings("unused") final int unmodifiedFlag = ((Integer) arg1).intValue();
        // Bit 0 is set before the update, e.g. 4 becomes 5, and defaultBits passes through
        // unchanged.
        final int flag = runtime.ComposeRuntime.updateChangedFlags(changedBits | 1);
        BrowserDialogs.titledCard(modifier, title, subtitle, elevation, content, (runtime.ComposeContext) arg0, flag, defaultBits);
        return lang.UnitValue.INSTANCE;
    }
}
