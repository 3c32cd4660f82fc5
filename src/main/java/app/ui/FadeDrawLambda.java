/*
 * Slides a graphics layer left and fades it out as a pulled offset grows. It reads offsetState and
 * limitState on every run, so each frame reflects their current values.
 */
package app.ui;

public final class FadeDrawLambda implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.MutableFloatState offsetState;
    public final float maxOffset;
    public final androidx.compose.runtime.MutableFloatState limitState;

    public FadeDrawLambda(final androidx.compose.runtime.MutableFloatState offsetState, final float maxOffset, final androidx.compose.runtime.MutableFloatState limitState) {
        this.offsetState = offsetState;
        this.maxOffset = maxOffset;
        this.limitState = limitState;
    }

    @Override
    public final Object invoke(final Object arg0) {
        final androidx.compose.ui.graphics.GraphicsLayerScope graphicsScope = (androidx.compose.ui.graphics.GraphicsLayerScope) arg0;
        final androidx.compose.runtime.MutableFloatState pullState = offsetState;
        float pulled = pullState.getFloatValue();
        float limit = limitState.getFloatValue();
        // The translation is the pull capped at limit + maxOffset and then negated, e.g. pull 150,
        // limit 40 and maxOffset 80 give -120.
        float translation = -kotlin.ranges.RangesKt.coerceAtMost(pulled, limit + maxOffset);
        graphicsScope.setTranslationX(translation);
        float f0 = pullState.getFloatValue();
        // A non-positive maxOffset skips the division and forces progress to 1, which drives alpha
        // to 0 below.
        float progress = maxOffset <= 0.0f ? 1f : kotlin.ranges.RangesKt.coerceIn(f0 / maxOffset, 0f, 1f);
        // Fully transparent once the offset reaches 1 / 1.4 of maxOffset.
        graphicsScope.setAlpha(kotlin.ranges.RangesKt.coerceIn(1f - progress * 1.4f, 0.0f, 1.0f));
        return kotlin.Unit.INSTANCE;
    }
}
