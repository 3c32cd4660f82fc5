/*
 * Replays a call to BrowserDialogs.renderStyledText with the values captured at construction, so
 * the composition runtime can run it again with a fresh composer.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposeRuntime;
import lang.Unit;
import app.functions.TwoArgFunction;
import app.shape.ShapeHolder;
import app.ui.modifier.Modifier;

public final class TextStyleComposable implements TwoArgFunction {
    public final float fontFamily;
    public final int flags;
    public final Modifier maxLines;
    public final long style;
    public final String text;
    public final ShapeHolder textStyle;
    public final int defaults;

    public TextStyleComposable(ShapeHolder shapeHolder, String str, Modifier modifier, long j, float f, int i, int i2) {
        this.textStyle = shapeHolder;
        this.text = str;
        this.maxLines = modifier;
        this.style = j;
        this.fontFamily = f;
        this.flags = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        ((Integer) changed).intValue();
        int currentFlags = this.flags;
        // Only the stored flags get bit 0 set before changedFlags, for example 2 becomes 3; the
        // defaults mask is passed on unchanged as the last argument.
        final int changedParamInt = ComposeRuntime.changedFlags(currentFlags | 1);
        BrowserDialogs.renderStyledText(textStyle, text, maxLines, style, fontFamily, (Composer) obj, changedParamInt, defaults);
        return Unit.INSTANCE;
    }
}
