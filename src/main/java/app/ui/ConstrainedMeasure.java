/*
 * Measure function that widens a child to the larger of two widths: its intrinsic width, queried
 * with Integer.MAX_VALUE, and the incoming max width when that width is bounded. It measures the
 * child with a lower bound capped at that target. It then lays out a DispatchLambda3 placement at
 * the child's height, with a width derived from the measured width and the incoming limits.
 */
package app.ui;

public final class ConstrainedMeasure implements functions.Function3 {
    @Override
    public final Object invoke(Object scopeArg, Object measurableArg, Object constraintsArg) {
        layout.MeasureScope scope = (layout.MeasureScope) scopeArg;
        layout.MeasurableNode measurable = (layout.MeasurableNode) measurableArg;
        dimension.PackedConstraints constraints = (dimension.PackedConstraints) constraintsArg;
        int intrinsicWidth = measurable.intrinsicWidth(Integer.MAX_VALUE);
        boolean bounded = dimension.PackedConstraints.hasBoundedWidth(constraints.packed);
        long packed = constraints.packed;
        // Example: an intrinsic width of 120 with a bounded max of 300 gives 300; with an
        // unbounded width it stays 120.
        int targetWidth = bounded ? Math.max(intrinsicWidth, dimension.PackedConstraints.maxWidth(packed)) : intrinsicWidth;
        long packedCopy = constraints.packed;
        // Math.min keeps the lower bound from exceeding targetWidth: a min of 400 with a target of
        // 300 passes 300 and 300.
        layout.PlacedChild placeable = measurable.measure(dimension.PackedConstraints.copy(packedCopy, Math.min(dimension.PackedConstraints.minWidth(packedCopy), targetWidth), targetWidth, 0, 0, 12));
        int placedWidth = placeable.width;
        int minWidth = dimension.PackedConstraints.minWidth(packed);
        int width = androidx.fragment.app.l_2.t(placedWidth, minWidth, Math.max(minWidth, dimension.PackedConstraints.maxWidth(packed)));
        int height = placeable.height;
        DispatchLambda3 placement = new DispatchLambda3(1, placeable);
        return scope.layout(width, height, collections.EmptyMap.INSTANCE, placement);
    }
}
