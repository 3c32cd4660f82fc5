/*
 * Holds three draw or layer callbacks chosen by kind. Kind 0 paints gradient strips at the start
 * and end edges, kind 1 fades and slides a layer from a FloatProvider, and any other kind rotates
 * a layer by a held value. state is cast to the type its branch expects, and the two-argument
 * constructor fixes kind to 1.
 */
package app.ui;

/**
 * Lambda class that dispatches on {@code kind} at invoke time.
 */
public final class IndicatorDrawLambda implements functions.OneArgFunction {
    /** Dispatch kind. */
    public final int kind;
    /** Captured primitive used by this lambda. */
    public final float strokeWidth;
    /** Primary captured reference; meaning depends on {@link #kind}. */
    public final Object state;

    public IndicatorDrawLambda(final float strokeWidth, final Object state, final int kind) {
        this.kind = kind;
        this.strokeWidth = strokeWidth;
        this.state = state;
    }


    public IndicatorDrawLambda(final anim.FloatProvider state, final float strokeWidth) {
        this(strokeWidth, state, 1);
    }

    @Override
    public final Object invoke(final Object arg0) {
        switch (kind) {
            case 0: {
                final node.NodeDrawScope drawScope = (node.NodeDrawScope) arg0;
                drawScope.begin();
                // strokeWidth is converted to pixels once and used as the width of each edge
                // strip.
                final float peek = drawScope.toPx(strokeWidth);
                final scroll.EdgeVisibility vis = (scroll.EdgeVisibility) state;
                final boolean showStart = vis.showStart();
                final draw.DrawTarget context = drawScope.context;
                // Each edge is painted only when EdgeVisibility reports it, so zero, one or both
                // strips may appear.
                if (showStart) {
                    final graphics.BrushFactory brushes = graphics.BrushSource.Companion;
                    final graphics.PackedColor[] colors = new graphics.PackedColor[] {
                            new graphics.PackedColor(graphics.PackedColor.EDGE),
                            new graphics.PackedColor(graphics.PackedColor.INNER)
                    };
                    // The start strip's gradient runs from EDGE at x 0 to INNER at x peek, over a
                    // full-height rect of width peek at the origin.
                    final graphics.GradientBrush startBrush = graphics.BrushFactory.linearGradient(brushes, app.collections.CollectionUtilsKt.listOf(colors), 0f, peek);
                    final long startSize = androidx.fragment.app.E_2.g(peek, geometry.SizeValues.height(context.getSize()));
                    draw.DrawTarget.drawBrushRect(drawScope, startBrush, 0L, startSize, 0f, null, 6, 58);
                }
                if (vis.showEnd()) {
                    final graphics.BrushFactory brushes = graphics.BrushSource.Companion;
                    final graphics.PackedColor[] colors = new graphics.PackedColor[] {
                            new graphics.PackedColor(graphics.PackedColor.INNER),
                            new graphics.PackedColor(graphics.PackedColor.EDGE)
                    };
                    // The end strip mirrors the start, running from INNER to EDGE over the last
                    // peek pixels; with width 400 and peek 24 it spans x 376 to 400.
                    final graphics.GradientBrush endBrush = graphics.BrushFactory.linearGradient(brushes, app.collections.CollectionUtilsKt.listOf(colors), geometry.SizeValues.width(context.getSize()) - peek, geometry.SizeValues.width(context.getSize()));
                    final long endOffset = points.Offsets.of(geometry.SizeValues.width(context.getSize()) - peek, 0f);
                    final long endSize = androidx.fragment.app.E_2.g(peek, geometry.SizeValues.height(context.getSize()));
                    draw.DrawTarget.drawBrushRect(drawScope, endBrush, endOffset, endSize, 0f, null, 6, 56);
                }
                return lang.UnitValue.INSTANCE;
            }
            case 1: {
                final graphics.ReusableLayerScope graphicsScope = (graphics.ReusableLayerScope) arg0;
                final float visibility = ((Number) ((anim.FloatProvider) state).get()).floatValue();
                graphicsScope.setAlpha(androidx.fragment.app.l_2.s(visibility, 0f, 1f));
                // When l_2.p returns 1 the layer is not shifted, and a return of 0.25 with
                // strokeWidth 40 shifts it 30.
                graphicsScope.setTranslationX((1f - androidx.fragment.app.l_2.p(visibility, 1f)) * strokeWidth);
                return lang.UnitValue.INSTANCE;
            }
            default: {
                final graphics.ReusableLayerScope graphicsScope = (graphics.ReusableLayerScope) arg0;
                final float value = ((Number) ((runtime.ValueHolder) state).getValue()).floatValue();
                graphicsScope.setRotationZ(value);
                // The vertical offset is always 12 times strokeWidth, whatever rotation value
                // state holds.
                graphicsScope.setTranslationY(12f * strokeWidth);
                return lang.UnitValue.INSTANCE;
            }
        }
    }
}
