/*
 * Computes the number shown at this moment of an animation. It reads the start and end values from
 * two double states, eases between them by the animation's progress, and rounds the result to a
 * fixed count of decimals. The states are read inside invoke, so each call sees their latest
 * values.
 */
package app.ui;

public final class AnimatedDecimalValue implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.animation.core.Animatable progressState;
    public final int decimals;
    public final androidx.compose.runtime.MutableDoubleState fromValue;
    public final androidx.compose.runtime.MutableDoubleState toValue;

    public AnimatedDecimalValue(androidx.compose.animation.core.Animatable floatState, int i, androidx.compose.runtime.MutableDoubleState animatedValue, androidx.compose.runtime.MutableDoubleState animatedValue2) {
        this.progressState = floatState;
        this.decimals = i;
        this.fromValue = animatedValue;
        this.toValue = animatedValue2;
    }

    @Override
    public final Object invoke() {
        double h = this.fromValue.getDoubleValue();
        double h2 = this.toValue.getDoubleValue();
        // Progress is clamped to [0, 1], so overshoot never goes past either end.
        float clamp = kotlin.ranges.RangesKt.coerceIn(((Number) this.progressState.getValue()).floatValue(), 0.0f, 1.0f);
        // Ease-out cubic between the two values.
        double pow = 1.0d - Math.pow(1.0d - clamp, 3);
        // At full progress the target is returned exactly. Example: from 0 to 100 at progress 0.5,
        // pow = 1 - 0.125 = 0.875, giving 87.5.
        double d = clamp >= 1.0d ? h2 : h + ((h2 - h) * pow);
        int i = this.decimals;
        // Zero or negative decimals round to a whole number, still returned as a Double.
        if (i <= 0) {
            return Double.valueOf(kotlin.math.MathKt.roundToLong(d));
        }
        // Decimals above 9 are capped at 9. Example: decimals 2 and d = 87.456 give
        // roundToLong(8745.6) = 8746, divided by 100 = 87.46.
        int i2 = i > 9 ? 9 : i;
        double pow2 = Math.pow(10.0d, i2);
        return Double.valueOf(kotlin.math.MathKt.roundToLong(d * pow2) / pow2);
    }
}
