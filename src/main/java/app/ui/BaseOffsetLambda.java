/*
 * Maps two floats to an Offset built by UiUtils.offset from the second float and from baseOffset
 * minus the first. For example, baseOffset 100, first 30 and second 10 pass 10 and 70.
 */
package app.ui;

import function.TwoArgFunction;
import geometry.Offset;
import util.UiUtils;

public final class BaseOffsetLambda implements TwoArgFunction {
    public final float baseOffset;

    public BaseOffsetLambda(float baseOffset) {
        this.baseOffset = baseOffset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float first = ((Float) obj).floatValue();
        return new Offset(UiUtils.offset(((Float) obj2).floatValue(), this.baseOffset - first));
    }
}
