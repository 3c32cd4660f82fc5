/*
 * Stores every argument of BrowserDialogs.actionButton so the call can be replayed as a
 * two-argument function of a Composer and an Integer. Each invoke calls actionButton with the
 * stored values and that Composer, then returns Unit. The style field is not forwarded as its own
 * argument; it supplies the change flags.
 */
package app.ui;

public final class ContentLambda2 implements functions.TwoArgFunction {
    public final graphics.ShapeHolder source;
    public final String label;
    public final functions.Function0 onClickAction;
    public final ui.Modifier modifier;
    public final int iconSize;
    public final long duration;
    public final String contentLabel;
    public final boolean enabled;
    public final boolean selected;
    public final boolean expanded;
    public final int style;

    public ContentLambda2(graphics.ShapeHolder source, String label, functions.Function0 onClickAction, ui.Modifier modifier, int iconSize, long duration, String contentLabel, boolean enabled, boolean selected, boolean expanded, int style) {
        this.source = source;
        this.label = label;
        this.onClickAction = onClickAction;
        this.modifier = modifier;
        this.iconSize = iconSize;
        this.duration = duration;
        this.contentLabel = contentLabel;
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.style = style;
    }

    @Override
    public final Object invoke(Object value, Object flags) {
        runtime.Composer it = (runtime.Composer) value;
        ((Integer) flags).getClass();
        graphics.ShapeHolder source = this.source;
        String label = this.label;
        functions.Function0 onClickAction = this.onClickAction;
        ui.Modifier modifier = this.modifier;
        int iconSize = this.iconSize;
        long duration = this.duration;
        String contentLabel = this.contentLabel;
        boolean enabled = this.enabled;
        boolean selected = this.selected;
        boolean expanded = this.expanded;
        int style = this.style;
        // style | 1 forces the low bit before updateChangedFlags: style 0 passes 1, style 6 passes
        // 7.
        int changed = runtime.ComposeRuntime.updateChangedFlags(style | 1);
        BrowserDialogs.actionButton(source, label, onClickAction, modifier, iconSize, duration, contentLabel, enabled, selected, expanded, it, changed);
        return lang.Unit.INSTANCE;
    }
}
