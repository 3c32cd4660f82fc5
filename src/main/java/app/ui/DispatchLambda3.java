/*
 * Packs sixteen small callbacks into one one-argument function, chosen by kind. They record a
 * measured width, place layout items, scale and fade a graphics layer, compute a width basis, and
 * forward to theme, settings, plugin and serialization helpers. target holds what the chosen
 * branch needs and is cast to that branch's type at invoke time, so kind and target must be built
 * as a matching pair or invoke throws ClassCastException.
 */
package app.ui;

/**
 * Lambda class that dispatches on {@code kind} at invoke time.
 */
public final class DispatchLambda3 implements functions.OneArgFunction {
    /** Dispatch kind. */
    public final int kind;
    /** Primary captured reference; meaning depends on {@link #kind}. */
    public final Object target;

    public DispatchLambda3(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final Object invoke(final Object arg0) {
        switch (kind) {
            case 0: {
                final long packed = ((units.PackedSize) arg0).packed;
                // The low 32 bits of the packed size become the stored value, e.g. packed
                // 0x0000002A00000064 yields 100, written as 100f into the FloatCell.
                final int measuredWidth = (int) (packed & 0xffffffffL);
                ((runtime.FloatCell) target).setFloatValue((float) measuredWidth);
                return lang.UnitValue.INSTANCE;
            }
            case 1: {
                layout.PlaceScope.placeItem((layout.PlaceScope) arg0, (layout.PlaceItem) target, 0, 0);
                return lang.UnitValue.INSTANCE;
            }
            case 2: {
                final graphics.ReusableLayerScope graphicsScope = (graphics.ReusableLayerScope) arg0;
                final float visibility = ((Number) ((anim.FloatProvider) target).get()).floatValue();
                // When the helper result is 0 the scale is 0.92, at 0.5 it is 0.96, and at 1 it is
                // 1.0, so results within 0..1 keep the scale between 0.92 and 1.0.
                final float scale = 0.92f + 0.08f * androidx.fragment.app.l_2.s(visibility, 0f, 1.05f);
                graphicsScope.setScaleX(scale);
                graphicsScope.setScaleY(scale);
                graphicsScope.setAlpha(androidx.fragment.app.l_2.s(visibility, 0f, 1f));
                return lang.UnitValue.INSTANCE;
            }
            case 3: {
                final float maxWidthPx = (float) arg0;
                // The first candidate is the larger of Dimens.MinWidth in pixels and 40 percent of
                // the argument, passed to l_2.p together with 95 percent of it; for 1000 that is
                // max(minPx, 400) and 950.
                final float basis = androidx.fragment.app.l_2.p(Math.max(((units.PixelDensity) target).toPx(Dimens.MinWidth), maxWidthPx * 0.4f), maxWidthPx * 0.95f);
                return basis;
            }
            case 4: {
                final layout.PlaceScope placeScope = (layout.PlaceScope) arg0;
                @SuppressWarnings("unchecked") final java.util.ArrayList<layout.PlaceItem> placeables = (java.util.ArrayList<layout.PlaceItem>) target;
                // Items stack from y 0, all at x 0, each next y growing by the previous span;
                // spans 48 and 32 put three items at 0, 48 and 80.
                int y = 0;
                for (final layout.PlaceItem placeable : placeables) {
                    layout.PlaceScope.placeItem(placeScope, placeable, 0, y);
                    y += placeable.span;
                }
                return lang.UnitValue.INSTANCE;
            }
            case 5: {
                // The packed measured size replaces whatever value the host's scrollOffset state
                // held before.
                final long packed = layout.PackedSizes.pack((layout.MeasuredLayout) arg0);
                ((PageTransitionHost) target).scrollOffset.setValue(new geometry.IntSizeValue(packed));
                return lang.UnitValue.INSTANCE;
            }
            case 6: {
                return fun.harshit.keelbrowser.theme.PageTheme.paletteBuilder((fun.harshit.keelbrowser.theme.PagePalette) target, (kotlinx.serialization.json.JsonObjectBuilder) arg0);
            }
            case 7: {
                return fun.harshit.keelbrowser.theme.PageTheme.overrideBuilder((fun.harshit.keelbrowser.theme.ThemeConfig) target, (kotlinx.serialization.json.JsonObjectBuilder) arg0);
            }
            case 8: {
                return fun.harshit.keelbrowser.BrowserTools.withTheme((fun.harshit.keelbrowser.theme.ThemeMode) target, (fun.harshit.keelbrowser.data.SiteSettings) arg0);
            }
            case 9: {
                return fun.harshit.keelbrowser.MainActivity.keepExistingSettings((fun.harshit.keelbrowser.data.SiteSettings) target, (fun.harshit.keelbrowser.data.SiteSettings) arg0);
            }
            case 10: {
                return fun.harshit.keelbrowser.plugins.Plugins.sameId((fun.harshit.keelbrowser.plugins.Plugin) target, (fun.harshit.keelbrowser.plugins.Plugin) arg0);
            }
            case 11: {
                final int index = (int) arg0;
                return kotlinx.serialization.descriptors.SerialDescriptorImpl.b((kotlinx.serialization.descriptors.SerialDescriptorImpl) target, index);
            }
            case 12: {
                return kotlinx.serialization.internal.ObjectSerializer.a((kotlinx.serialization.internal.ObjectSerializer) target, (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) arg0);
            }
            case 13: {
                final int index = (int) arg0;
                return kotlinx.serialization.internal.PluginGeneratedSerialDescriptor.a((kotlinx.serialization.internal.PluginGeneratedSerialDescriptor) target, index);
            }
            case 14: {
                return kotlinx.serialization.internal.TripleSerializer.a((kotlinx.serialization.internal.TripleSerializer) target, (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) arg0);
            }
            default:
                // Any kind outside 0 to 14, negatives included, lands here and needs target to be
                // a KSerializer and the argument a List.
                return kotlinx.serialization.modules.SerializersModuleCollector.DefaultImpls.a((kotlinx.serialization.KSerializer) target, (java.util.List) arg0);
        }
    }
}
