/*
 * Draws a translucent fill over the whole area and a thin line along its bottom. Both use one
 * alpha, which is fixed at 1 when useFullAlpha is set or derived from alphaState relative to
 * maxValue.
 */
package app.ui;

public final class UnderlineDrawLambda implements functions.OneArgFunction {
    public final boolean useFullAlpha;
    public final runtime.FloatCell alphaState;
    public final float maxValue;
    public final long color;
    public final long secondaryColor;

    public UnderlineDrawLambda(final boolean useFullAlpha, final runtime.FloatCell alphaState, final float maxValue, final long color, final long secondaryColor) {
        this.useFullAlpha = useFullAlpha;
        this.alphaState = alphaState;
        this.maxValue = maxValue;
        this.color = color;
        this.secondaryColor = secondaryColor;
    }

    @Override
    public final Object invoke(final Object arg0) {
        final draw.DrawTarget drawContext = (draw.DrawTarget) arg0;
        float alpha;
        if (useFullAlpha) {
            alpha = 1f;
        } else {
            alpha = alphaState.getFloatValue();
            // A non-positive maxValue skips the division and uses alpha 1; otherwise a state of 30
            // with maxValue 60 passes 0.5 to l_2.s.
            alpha = maxValue <= 0.0f ? 1.0f : androidx.fragment.app.l_2.s(alpha / maxValue, 0.0f, 1.0f);
        }
        draw.DrawTarget.drawColorRect(drawContext, graphics.PackedColor.withAlpha(color, 0.88f * alpha), 0L, 0.0f, 126);
        // The thickness is never below 1 pixel, however small the converted 0.5 is.
        float thick = Math.max(1f, drawContext.toPx((float) 0.5));
        final long lineColor = graphics.PackedColor.withAlpha(secondaryColor, alpha);
        // The line sits half its thickness above the bottom, so height 50 with thickness 2 draws
        // at y 49.
        float y = geometry.SizeValues.height(drawContext.getSize()) - (thick / 2f);
        draw.DrawTarget.drawLine(drawContext, lineColor, points.Offsets.of(0f, y), points.Offsets.of(geometry.SizeValues.width(drawContext.getSize()), geometry.SizeValues.height(drawContext.getSize()) - (thick / 2f)), thick);
        return lang.UnitValue.INSTANCE;
    }
}
