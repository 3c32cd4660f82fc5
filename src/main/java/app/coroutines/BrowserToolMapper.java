/*
 * A one-argument function whose behaviour is picked by the kind fixed at construction. Kinds 0 to
 * 13 act on UI and context objects: pulling a TaskDispatcher out of a context element, setting tab
 * card properties, adjusting graphics layers and painting a themed background. Kinds 1 to 13
 * return the shared UnitValue instance. The remaining kinds format values, configure JSON builders
 * or set flags by delegating to guard, codec and BrowserTools helpers, and return whatever those
 * helpers return. The argument must match the cast for the chosen kind.
 */
package app.coroutines;

import cards.CardPropertyKey;
import cards.CardPropertyKeys;
import cards.CardProps;
import cards.CardRole;
import cards.TabCardData;
import app.collections.CollectionUtilsKt;
import context.ContextElement;
import core.UnitValue;
import core.ValuePair;
import drawing.DrawCanvas;
import functions.OneArgFunction;
import graphics.BrushFactory;
import graphics.ColorValue;
import graphics.EdgeMode;
import graphics.LayerMode;
import graphics.LayerProperties;
import graphics.LayerScope;
import graphics.LinearFill;
import graphics.PaintBrush;
import holders.ValueHolder;
import packing.FloatPair;
import refs.PropertyRef;
import sizing.SizeMath;
import ui.Dimens;
import ui.EffectLevel;
import ui.EffectSettings;
import ui.ThemeColors;
import ui.ThemeState;

import fun.harshit.keelbrowser.BrowserTools;
import fun.harshit.keelbrowser.data.Bookmark;
import fun.harshit.keelbrowser.data.DownloadRec;
import fun.harshit.keelbrowser.guard.AppChoices;
import fun.harshit.keelbrowser.guard.BlockOps;
import fun.harshit.keelbrowser.guard.BlockText;
import fun.harshit.keelbrowser.guard.BlockedEntry;
import fun.harshit.keelbrowser.guard.Guard;
import fun.harshit.keelbrowser.guard.GuardLogCodec;

import java.util.Arrays;
import java.util.Map;

import kotlinx.serialization.json.JsonBuilder;

public final class BrowserToolMapper implements OneArgFunction {
    /**
     * Fixed at construction, it selects which branch invoke runs.
     */
    public final int kind;

    public BrowserToolMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        TaskDispatcher dispatcher;
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0:
                ContextElement element = (ContextElement) obj;
                // Returns the element only when it is a TaskDispatcher and null otherwise, so a
                // caller can test any context element for a dispatcher.
                if (element instanceof TaskDispatcher) {
                    dispatcher = (TaskDispatcher) element;
                } else {
                    dispatcher = null;
                }
                return dispatcher;
            case 1:
                // Kinds 1, 2, 7, 8 and 10 all apply the same card defaults.
                CardProps.applyDefaults((TabCardData) obj);
                return unit;
            case 2:
                CardProps.applyDefaults((TabCardData) obj);
                return unit;
            case 3:
                TabCardData card = (TabCardData) obj;
                // Kinds 3 and 6 cast the argument and return unit without changing the card.
                return unit;
            case 4:
                LayerProperties layer = (LayerProperties) ((LayerScope) obj);
                // Offsets scale with density: at density 2, x becomes 20 and y becomes -8.
                layer.setOffsetX(layer.density() * 10);
                layer.setOffsetY((-layer.density()) * 4);
                return unit;
            case 5:
                CardProps.applyLabel((TabCardData) obj, "Clear");
                return unit;
            case 6:
                TabCardData card2 = (TabCardData) obj;
                float baseSize = Dimens.base;
                return unit;
            case 7:
                CardProps.applyDefaults((TabCardData) obj);
                return unit;
            case 8:
                CardProps.applyDefaults((TabCardData) obj);
                return unit;
            case 9:
                LayerScope layerScope = (LayerScope) obj;
                LayerMode.Companion.getClass();
                ((LayerProperties) layerScope).setMode(1);
                return unit;
            case 10:
                CardProps.applyDefaults((TabCardData) obj);
                return unit;
            case 11:
                ((LayerProperties) ((LayerScope) obj)).setRotation(180.0f);
                return unit;
            case 12:
                TabCardData tabCardData = (TabCardData) obj;
                CardRole.Companion.getClass();
                PropertyRef[] properties = CardProps.properties;
                CardPropertyKey roleKey = CardPropertyKeys.roleKey;
                PropertyRef property = CardProps.properties[3];
                // Stores a fresh CardRole on the card through the role key.
                roleKey.assign(tabCardData, new CardRole());
                return unit;
            case 13:
                DrawCanvas canvas = (DrawCanvas) obj;
                ThemeColors colors = ThemeState.current();
                // Background fill plus three soft radial glows, only at the full effect level.
                if (colors.effectLevel == EffectLevel.Full && !EffectSettings.isReduced()) {
                    float width = SizeMath.width(canvas.getSize());
                    float height = SizeMath.height(canvas.getSize());
                    BrushFactory brushFactory = PaintBrush.Companion;
                    EdgeMode.Companion.getClass();
                    brushFactory.getClass();
                    // The linear fill runs vertically from the top, from point (0,0) toward (0,
                    // infinity), spreading backgroundColors down the canvas.
                    DrawCanvas.drawRect(canvas, new LinearFill(colors.backgroundColors, FloatPair.pack(0.0f, 0.0f), FloatPair.pack(0.0f, Float.POSITIVE_INFINITY), 0), 0L, 0L, 0.0f, null, 0, 126);
                    // Each glow is a radial brush that fades from a tinted theme colour to
                    // transparent, with centre and radius given as fractions of the canvas size.
                    // On a 400 by 800 canvas, the first glow centres at (60, 40) with radius 360
                    // and alpha glowAlpha times 0.26.
                    float centerX = 0.15f * width;
                    ColorValue.Companion.getClass();
                    DrawCanvas.drawRect(canvas, BrushFactory.radial(brushFactory, CollectionUtilsKt.listOf(new ColorValue[]{new ColorValue(ColorValue.withAlpha(colors.primary, colors.glowAlpha * 0.26f)), new ColorValue(ColorValue.TRANSPARENT)}), FloatPair.pack(centerX, 0.05f * height), 0.9f * width), 0L, 0L, 0.0f, null, 0, 126);
                    DrawCanvas.drawRect(canvas, BrushFactory.radial(brushFactory, CollectionUtilsKt.listOf(new ColorValue[]{new ColorValue(ColorValue.withAlpha(colors.secondary, colors.glowAlpha * 0.12f)), new ColorValue(ColorValue.TRANSPARENT)}), FloatPair.pack(0.95f * width, 0.45f * height), 0.8f * width), 0L, 0L, 0.0f, null, 0, 126);
                    // The third glow reads palette entry 6, so the palette must hold at least
                    // seven entries.
                    DrawCanvas.drawRect(canvas, BrushFactory.radial(brushFactory, CollectionUtilsKt.listOf(new ColorValue[]{new ColorValue(ColorValue.withAlpha(((ColorValue) colors.palette.get(6)).packed, colors.glowAlpha * 0.13f)), new ColorValue(ColorValue.TRANSPARENT)}), FloatPair.pack(0.3f * width, height * 0.95f), width * 0.85f), 0L, 0L, 0.0f, null, 0, 126);
                }
                return unit;
            case 14:
                // Formats the byte as two lowercase hex digits: 10 gives "0a" and -1 gives "ff",
                // because %x prints a Byte as its unsigned value.
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 15:
                return ((ValueHolder) obj).value;
            case 16:
                // Kinds 16 to 27 each hand the argument to one helper and return its result
                // unchanged.
                return AppChoices.configureJson((JsonBuilder) obj);
            case 17:
                return BlockOps.configureJson((JsonBuilder) obj);
            case 18:
                return BlockText.describe((BlockedEntry) obj);
            case 19:
                return Guard.handleName((String) obj);
            case 20:
                return Guard.configureJson((JsonBuilder) obj);
            case 21:
                return Guard.handleMessage((String) obj);
            case 22:
                return GuardLogCodec.configureJson((JsonBuilder) obj);
            case 23:
                return BrowserTools.formatPair((ValuePair) obj);
            case 24:
                return BrowserTools.formatBookmark((Bookmark) obj);
            case 25:
                return BrowserTools.formatDownload((DownloadRec) obj);
            case 26:
                return BrowserTools.formatEntry((Map.Entry) obj);
            case 27:
                return BrowserTools.configureJson((JsonBuilder) obj);
            case 28:
                // Kind 28 and the default branch pass on a Boolean setting; every kind above 28 or
                // below 0 reaches setBlockRedirects.
                return BrowserTools.setStripTracking((Boolean) obj);
            default:
                return BrowserTools.setBlockRedirects((Boolean) obj);
        }
    }
}
