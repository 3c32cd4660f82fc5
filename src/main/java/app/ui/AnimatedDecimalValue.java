package app.ui;

/**
 * Eases from fromValue to toValue by the clamped progress, then reduces the result to the
 * requested decimals.
 */
public final class AnimatedDecimalValue implements r2.a_2 {
    public final v.c_2 progressState;
    public final int decimals;
    public final U.j0_2 fromValue;
    public final U.j0_2 toValue;

    public AnimatedDecimalValue(v.c_2 floatState, int i, U.j0_2 animatedValue, U.j0_2 animatedValue2) {
        this.progressState = floatState;
        this.decimals = i;
        this.fromValue = animatedValue;
        this.toValue = animatedValue2;
    }

    @Override
    public final Object invoke() {
        double h = this.fromValue.h();
        double h2 = this.toValue.h();
        float clamp = androidx.fragment.app.l_2.s(((Number) this.progressState.d()).floatValue(), 0.0f, 1.0f);
        // Ease-out cubic between the two values.
        double pow = 1.0d - Math.pow(1.0d - clamp, 3);
        // Full progress returns the target itself rather than the eased sum.
        double d = clamp >= 1.0d ? h2 : h + ((h2 - h) * pow);
        int i = this.decimals;
        if (i <= 0) {
            return Double.valueOf(t2.a_2.M(d));
        }
        // Decimals above 9 act as 9, so the scale never exceeds 10^9.
        int i2 = i > 9 ? 9 : i;
        double pow2 = Math.pow(10.0d, i2);
        return Double.valueOf(t2.a_2.M(d * pow2) / pow2);
    }
}
