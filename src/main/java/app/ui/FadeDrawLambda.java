package app.ui;

public final class FadeDrawLambda implements functions.OneArgFunction {
    public final runtime.FloatCell offsetState;
    public final float maxOffset;
    public final runtime.FloatCell limitState;

    public FadeDrawLambda(final runtime.FloatCell offsetState, final float maxOffset, final runtime.FloatCell limitState) {
        this.offsetState = offsetState;
        this.maxOffset = maxOffset;
        this.limitState = limitState;
    }

    @Override
    public final Object invoke(final Object arg0) {
        // The offset cell is read twice, once for the translation and once for the fade.
        final graphics.ReusableLayerScope graphicsScope = (graphics.ReusableLayerScope) arg0;
        final runtime.FloatCell pullState = offsetState;
        float pulled = pullState.getFloatValue();
        float limit = limitState.getFloatValue();
        // The translation is negative, so a larger pull moves the layer to the left.
        float translation = -androidx.fragment.app.l_2.p(pulled, limit + maxOffset);
        graphicsScope.setTranslationX(translation);
        float f0 = pullState.getFloatValue();
        // A maxOffset of zero or below skips the division and treats progress as complete.
        float progress = maxOffset <= 0.0f ? 1f : androidx.fragment.app.l_2.s(f0 / maxOffset, 0f, 1f);
        // Fully transparent once the offset reaches 1 / 1.4 of maxOffset.
        graphicsScope.setAlpha(androidx.fragment.app.l_2.s(1f - progress * 1.4f, 0.0f, 1.0f));
        return lang.UnitValue.INSTANCE;
    }
}
