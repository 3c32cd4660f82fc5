/*
 * Turns two floats into an Offset relative to a captured anchor, with mode choosing the formula.
 */
package app.ui;

import function.TwoArgFunction;
import geometry.Offset;
import util.UiUtils;

public final class OffsetLambda implements TwoArgFunction {
    public final int mode;
    public final float anchorX;
    public final float anchorY;

    public OffsetLambda(float anchorX, float anchorY, int mode) {
        this.mode = mode;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long packed;
        switch (this.mode) {
            case 0:
                // Mode 0 shifts only the first coordinate: with anchorX 50, anchorY 20, first 5
                // and second 8, it passes 35 and 8 to UiUtils.offset.
                packed = UiUtils.offset(this.anchorX - this.anchorY + ((Float) obj).floatValue(), ((Float) obj2).floatValue());
                break;
            default:
                // Any other mode subtracts both inputs from the anchor, so the same inputs give 45
                // and 12.
                packed = UiUtils.offset(this.anchorX - ((Float) obj).floatValue(), this.anchorY - ((Float) obj2).floatValue());
                break;
        }
        return new Offset(packed);
    }
}
