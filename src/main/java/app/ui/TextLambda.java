/*
 * Replays a Widgets.ColoredText call with the captured modifier, text, color and flags when
 * invoked with a composer. Kind 0 and every other kind make the same call. The changed bits get
 * bit 0 set and go through U.d_2.W, while the flags pass unchanged.
 */
package app.ui;

public final class TextLambda implements r2.e_2 {
    public final int kind;
    public final g0.q_2 modifier;
    public final String text;
    public final long color;
    public final int changedBits;
    public final int flags;

    /**
     * The last int is the kind and the int before it is the flags.
     */
    public TextLambda(g0.q_2 modifier, String str, long j, int i, int i2, int i3) {
        this.kind = i3;
        this.modifier = modifier;
        this.text = str;
        this.color = j;
        this.changedBits = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).getClass();
                Widgets.ColoredText(this.modifier, this.text, this.color, composer, U.d_2.W(this.changedBits | 1), this.flags);
                return lang.F_2.a;
            default:
                U.m_2 composer2 = (U.m_2) obj;
                ((Integer) obj2).getClass();
                Widgets.ColoredText(this.modifier, this.text, this.color, composer2, U.d_2.W(this.changedBits | 1), this.flags);
                return lang.F_2.a;
        }
    }
}
