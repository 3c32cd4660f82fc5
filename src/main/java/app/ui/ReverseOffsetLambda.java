/*
 * Builds an Offset with UiUtils.offset: the first coordinate is anchorX minus the second float,
 * and the other is anchorY minus offsetDelta plus the first float. For example, anchor (200, 100),
 * offsetDelta 20, first 5 and second 50 give 150 and 85.
 */
package app.ui;

import function.TwoArgFunction;
import geometry.Offset;
import util.UiUtils;

public final class ReverseOffsetLambda implements TwoArgFunction {
    public final float anchorX;
    public final float anchorY;
    public final float offsetDelta;

    public ReverseOffsetLambda(float anchorX, float anchorY, float offsetDelta) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.offsetDelta = offsetDelta;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new Offset(UiUtils.offset(this.anchorX - ((Float) obj2).floatValue(), (this.anchorY - this.offsetDelta) + ((Float) obj).floatValue()));
    }
}
