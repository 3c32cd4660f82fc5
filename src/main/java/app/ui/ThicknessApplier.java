/*
 * Wraps the thickness in an L0.i_2 together with a w2.a_2 built from 1.0. It then hands that
 * object and the receiver to the a method of the L0.w_2.c key.
 */
package app.ui;

public final class ThicknessApplier implements r2.c_2 {
    public final float thickness;

    public ThicknessApplier(float f) {
        this.thickness = f;
    }

    @Override
    public final Object invoke(Object obj) {
        L0.A_2 receiver = (L0.A_2) obj;
        L0.i_2 rangeInfo = new L0.i_2(this.thickness, new w2.a_2(1.0F));
        L0.z key = L0.w_2.c;
        x2.i_2 property = L0.y_2.a[1];
        key.a(receiver, rangeInfo);
        return lang.F_2.a;
    }
}
