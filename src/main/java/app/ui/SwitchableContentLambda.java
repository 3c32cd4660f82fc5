/*
 * Replays one Widgets.AnimatedNumber call with its captured arguments when invoked with a
 * composer. Kind 0 and every other kind make the identical call, so kind does not change
 * behaviour. changedBitsA has bit 0 set and passes through U.d_2.W, while changedBitsB is passed
 * unchanged.
 */
package app.ui;

public final class SwitchableContentLambda implements r2.e_2 {
    public final g0.q_2 shape;
    public final N0.U_2 brush;
    public final long startOffset;
    public final int flags;
    public final double weight;
    public final boolean enabledFlag;
    public final r2.c_2 content;
    public final int changedBitsA;
    public final int changedBitsB;
    public final int kind;

    /**
     * The parameter order differs from the field order: the double comes first and is stored as
     * weight. The g0.q_2 argument lands in shape and the N0.U_2 argument in brush. The final int
     * selects the kind.
     */
    public SwitchableContentLambda(double d, g0.q_2 modifier, N0.U_2 shapeValue, long j, int i, boolean z, r2.c_2 oneArgFunction, int i2, int i3, int i4) {
        this.shape = modifier;
        this.weight = d;
        this.brush = shapeValue;
        this.startOffset = j;
        this.flags = i;
        this.enabledFlag = z;
        this.content = oneArgFunction;
        this.changedBitsA = i2;
        this.changedBitsB = i3;
        this.kind = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).intValue();
                Widgets.AnimatedNumber(this.weight, this.shape, this.brush, this.startOffset, this.flags, this.enabledFlag, this.content, composer, U.d_2.W(this.changedBitsA | 1), this.changedBitsB);
                return lang.F_2.a;
            default:
                U.m_2 composer2 = (U.m_2) obj;
                ((Integer) obj2).intValue();
                Widgets.AnimatedNumber(this.weight, this.shape, this.brush, this.startOffset, this.flags, this.enabledFlag, this.content, composer2, U.d_2.W(this.changedBitsA | 1), this.changedBitsB);
                return lang.F_2.a;
        }
    }
}
