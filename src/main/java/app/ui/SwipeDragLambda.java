/*
 * Graphics-layer block that positions a layer during a page transition, driven by fraction, which
 * l_2.s derives from progress minus threshold with bounds 0 and 1. On the start side it pins the
 * layer over the target's center and fades it out. Otherwise it moves the layer along a curved
 * path from the source center to the target center, grows it toward overshootTension and fades it
 * near the end. Each translation subtracts the host's scroll offset and half the source size, so
 * the position refers to the layer's center.
 */
package app.ui;

import java.util.List;

import anim.Animatable;
import lang.Unit;
import function.OneArgFunction;
import geometry.Offset;
import graphics.LayerScope;
import graphics.LayerScopeImpl;

public final class SwipeDragLambda implements OneArgFunction {
    public final Animatable progress;
    public final float threshold;
    public final boolean isStart;
    public final PageTransition bounds;
    public final PageTransitionHost offsetState;
    public final float maxAlpha;
    public final float overshootTension;

    public SwipeDragLambda(Animatable progress, float threshold, boolean isStart, PageTransition bounds,
                           PageTransitionHost offsetState, float maxAlpha, float overshootTension) {
        this.progress = progress;
        this.threshold = threshold;
        this.isStart = isStart;
        this.bounds = bounds;
        this.offsetState = offsetState;
        this.maxAlpha = maxAlpha;
        this.overshootTension = overshootTension;
    }

    @Override
    public final Object invoke(Object obj) {
        LayerScope scope = (LayerScope) obj;
        Animatable progress = this.progress;
        float fraction = androidx.fragment.app.l_2.s(((Number) progress.getValue()).floatValue() - threshold, 0.0F, 1.0F);
        BoxBounds source = bounds.start;
        BoxBounds target = bounds.end;
        float alpha = maxAlpha;
        if (isStart) {
            Point targetCenter = target.getCenter();
            float scrollX = Offset.getX(((Offset) offsetState.scrollOffset.getValue()).packed);
            float translationX = targetCenter.x - scrollX - source.getWidth() / 2.0F;
            LayerScopeImpl layer = (LayerScopeImpl) scope;
            layer.setTranslationX(translationX);
            Point targetCenterAgain = target.getCenter();
            float scrollY = Offset.getY(((Offset) offsetState.scrollOffset.getValue()).packed);
            layer.setTranslationY(targetCenterAgain.y - scrollY - source.getHeight() / 2.0F);
            // Alpha falls as fraction rises: fraction 0.25 with maxAlpha 0.8 gives 0.6.
            layer.setAlpha((1.0F - fraction) * alpha);
        } else {
            List steps = FractionPairs.steps;
            Point from = source.getCenter();
            Point to = target.getCenter();
            float t = androidx.fragment.app.l_2.s(fraction, 0.0F, 1.0F);
            float dx = to.x - from.x;
            float dy = to.y - from.y;
            // Quadratic Bezier whose control point is lifted above the midpoint by a share of the distance
            float controlY = (from.y + to.y) / 2.0F - (float) Math.sqrt(dy * dy + dx * dx) * bounds.arcFactor;
            // Quadratic Bezier weights. For from (0, 0), to (100, 0), arcFactor 0.5 and t 0.5,
            // controlY is -50 and the point is (50, -25).
            float inverse = 1.0F - t;
            float startWeight = inverse * inverse;
            float controlWeight = inverse * 2.0F * t;
            float endWeight = t * t;
            float translationX = to.x * endWeight + ((from.x + to.x) / 2.0F * controlWeight + from.x * startWeight)
                    - Offset.getX(((Offset) offsetState.scrollOffset.getValue()).packed)
                    - source.getWidth() / 2.0F;
            LayerScopeImpl layer = (LayerScopeImpl) scope;
            layer.setTranslationX(translationX);
            layer.setTranslationY(endWeight * to.y + (controlWeight * controlY + startWeight * from.y)
                    - Offset.getY(((Offset) offsetState.scrollOffset.getValue()).packed) - source.getHeight() / 2.0F);
            float eased = androidx.fragment.app.l_2.s(fraction, 0.0F, 1.0F);
            // Smoothstep scale from 1 toward overshootTension: eased 0 gives 1, eased 1 gives
            // overshootTension, and eased 0.5 with a tension of 1.2 gives 1.1.
            float scale = (3.0F - eased * 2.0F) * (eased * eased) * (overshootTension - 1.0F) + 1.0F;
            layer.setScaleX(scale);
            layer.setScaleY(scale);
            float fade = androidx.fragment.app.l_2.s(fraction, 0.0F, 1.0F);
            // Opacity stays full up to fade 0.8, then drops linearly over the last 0.2 (fade 0.9
            // feeds 0.5 to l_2.s). The last factor is 0 while threshold is positive and progress
            // has not passed it, which hides the layer until the transition reaches it.
            layer.setAlpha((fade <= 0.8F ? 1.0F : androidx.fragment.app.l_2.s(1.0F - (fade - 0.8F) / 0.2F, 0.0F, 1.0F)) * alpha
                    * (!(threshold > 0.0F) || !(((Number) progress.getValue()).floatValue() - threshold <= 0.0F) ? 1.0F : 0.0F));
        }

        return Unit.INSTANCE;
    }
}
