/*
 * Replays a Widgets.PaddedContent call with the captured padding, modifier, size, alpha and flags
 * when invoked with a composer. The changed bits have bit 0 set and go through U.d_2.W; the flags
 * are passed unchanged.
 */
package app.ui;

public final class PaddedContentLambda implements r2.e_2 {
    public final float padding;
    public final g0.q_2 modifier;
    public final long size;
    public final float alpha;
    public final int changedBits;
    public final int flags;

    public PaddedContentLambda(float f, g0.q_2 modifier, long j, float f2, int i, int i2) {
        this.padding = f;
        this.modifier = modifier;
        this.size = j;
        this.alpha = f2;
        this.changedBits = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.m_2 composer = (U.m_2) obj;
        ((Integer) obj2).getClass();
        Widgets.PaddedContent(this.padding, this.modifier, this.size, this.alpha, composer, U.d_2.W(this.changedBits | 1), this.flags);
        return lang.F_2.a;
    }
}
