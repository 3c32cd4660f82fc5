/*
 * Serves as a lazy factory whose result is picked by kind: the lowest kinds build vector icons
 * from path data, others build font families, an icon lookup map or the default theme palette, and
 * the rest hand off to the block engine, guard, environment and tool helpers. Each call runs the
 * chosen branch again, so objects built here are new per call unless the callee returns a shared
 * value. The result type differs per kind, so a caller has to know which kind it created and cast
 * accordingly. Font lookups that throw yield null rather than propagating the error.
 */
package app.ui;

import android.graphics.Typeface;

import androidx.fragment.app.E_2;

import app.collections.CollectionUtilsKt;
import app.collections.IterablesKt;
import app.collections.MapsKt;
import app.compose.SharedScope;
import lang.ResultFailure;
import app.functions.Function0;
import app.info.InfoHolder;
import app.info.InfoValue;
import app.ui.fonts.FontFamily;
import app.ui.fonts.TypefaceFamily;
import app.ui.graphics.Color;
import app.ui.graphics.ColorUtils;
import app.util.Holder;

import fun.harshit.keelbrowser.BrowserEnv;
import fun.harshit.keelbrowser.BrowserTools;
import fun.harshit.keelbrowser.guard.BlockEngine;
import fun.harshit.keelbrowser.guard.Guard;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DefaultValueProvider implements Function0 {
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only filled by kind 9; every other branch returns directly, so the return after the
        // switch is reached only from there.
        Map linkedHashMap;
        switch (this.kind) {
            case 0:
                // Kinds 0 through 7 each pass a name, one path string, two booleans, a float, an
                // optional second path and an int to Icons.create; kind 1 is the only one that
                // supplies a second path and kind 0 the only one with a non-zero float.
                return Icons.create("DsSparkO", "M12 3c.6 4.6 2.4 6.4 7 7-4.6.6-6.4 2.4-7 7-.6-4.6-2.4-6.4-7-7 4.6-.6 6.4-2.4 7-7z M19 14.5c.3 1.8.9 2.4 2.7 2.7-1.8.3-2.4.9-2.7 2.7-.3-1.8-.9-2.4-2.7-2.7 1.8-.3 2.4-.9 2.7-2.7z", false, false, 1.5f, null, 40);
            case 1:
                return Icons.create("DsMic", "M12 14a3 3 0 0 0 3-3V6a3 3 0 0 0-6 0v5a3 3 0 0 0 3 3z", true, false, 0.0f, "M7 11a5 5 0 0 0 10 0 M12 16v4 M9 20h6", 24);
            case 2:
                return Icons.create("DsClock", "M12 3a9 9 0 1 0 0.01 0z M12 7v5l3 2", false, false, 0.0f, null, 56);
            case 3:
                return Icons.create("DsExpand", "M14 4h6v6 M10 20H4v-6 M20 4l-6.5 6.5 M4 20l6.5-6.5", false, false, 0.0f, null, 56);
            case 4:
                return Icons.create("DsRemove", "M6 12h12", false, false, 0.0f, null, 56);
            case 5:
                return Icons.create("DsSnooze", "M12 4a8 8 0 1 0 0.01 0z M12 8v4l2.5 1.5", false, false, 0.0f, null, 56);
            case 6:
                return Icons.create("DsSkipNext", "M6 6l8.5 6L6 18z M16 6h2.5v12H16z", true, false, 0.0f, null, 56);
            case 7:
                return Icons.create("DsSkipPrev", "M18 6l-8.5 6L18 18z M5.5 6H8v12H5.5z", true, false, 0.0f, null, 56);
            case 8: {
                Object result;
                try {
                    // Typeface style 0 is Typeface.NORMAL; any throwable from creating the
                    // typeface or wrapping it is caught instead of escaping invoke.
                    Typeface typeface = Typeface.create("sans-serif-rounded", 0);
                    result = new TypefaceFamily(new Holder(typeface));
                } catch (Throwable error) {
                    result = E_2.y(error);
                }
                // A failed attempt yields null, so callers of kind 8 must handle a null
                // FontFamily.
                if (result instanceof ResultFailure) {
                    result = null;
                }
                return (FontFamily) result;
            }
            case 9: {
                // All 45 entries are gathered in index order, which becomes the iteration order of
                // the resulting map.
                IconEntry[] iconEntryArr = new IconEntry[45];
                iconEntryArr[0] = IconSet.entry0;
                iconEntryArr[1] = IconSet.entry1;
                iconEntryArr[2] = IconSet.entry2;
                iconEntryArr[3] = IconSet.entry3;
                iconEntryArr[4] = IconSet.entry4;
                iconEntryArr[5] = IconSet.entry5;
                iconEntryArr[6] = IconSet.entry6;
                iconEntryArr[7] = IconSet.entry7;
                iconEntryArr[8] = IconSet.entry8;
                iconEntryArr[9] = IconSet.entry9;
                iconEntryArr[10] = IconSet.entry10;
                iconEntryArr[11] = IconSet.entry11;
                iconEntryArr[12] = IconSet.entry12;
                iconEntryArr[13] = IconSet.entry13;
                iconEntryArr[14] = IconSet.entry14;
                iconEntryArr[15] = IconSet.entry15;
                iconEntryArr[16] = IconSet.entry16;
                iconEntryArr[17] = IconSet.entry17;
                iconEntryArr[18] = IconSet.entry18;
                iconEntryArr[19] = IconSet.entry19;
                iconEntryArr[20] = IconSet.entry20;
                iconEntryArr[21] = IconSet.entry21;
                iconEntryArr[22] = IconSet.entry22;
                iconEntryArr[23] = IconSet.entry23;
                iconEntryArr[24] = IconSet.entry24;
                iconEntryArr[25] = IconSet.entry25;
                iconEntryArr[26] = IconSet.entry26;
                iconEntryArr[27] = IconSet.entry27;
                iconEntryArr[28] = IconSet.entry28;
                iconEntryArr[29] = IconSet.entry29;
                iconEntryArr[30] = IconSet.entry30;
                iconEntryArr[31] = IconSet.entry31;
                iconEntryArr[32] = IconSet.entry32;
                iconEntryArr[33] = IconSet.entry33;
                iconEntryArr[34] = IconSet.entry34;
                iconEntryArr[35] = IconSet.entry35;
                iconEntryArr[36] = IconSet.entry36;
                iconEntryArr[37] = IconSet.entry37;
                iconEntryArr[38] = IconSet.entry38;
                iconEntryArr[39] = IconSet.entry39;
                iconEntryArr[40] = IconSet.entry40;
                iconEntryArr[41] = IconSet.entry41;
                iconEntryArr[42] = IconSet.entry42;
                iconEntryArr[43] = IconSet.entry43;
                iconEntryArr[44] = IconSet.entry44;
                Iterable listOf = CollectionUtilsKt.listOf(iconEntryArr);
                // The size is taken from the list, with 10 as the fallback, and the derived
                // capacity is floored at 16 so a small estimate still gets a table of at least
                // that size.
                int mapCapacity = MapsKt.mapCapacity(IterablesKt.collectionSizeOrDefault(listOf, 10));
                if (mapCapacity < 16) {
                    mapCapacity = 16;
                }
                // entries indexed by their key, in declaration order
                linkedHashMap = new LinkedHashMap(mapCapacity);
                for (Object obj : listOf) {
                    // If two entries share a key, the later one replaces the earlier value but the
                    // key keeps its first position, since re-inserting a key does not change
                    // LinkedHashMap insertion order.
                    linkedHashMap.put(((IconEntry) obj).key, obj);
                }
                break;
            }
            case 10: {
                // reads the shared scope so that PanelLayouts is initialised first
                SharedScope scope = PanelLayouts.sharedScope;
                return ToastMessenger.INSTANCE;
            }
            case 11: {
                Object result;
                try {
                    // Same pattern as kind 8: a throw or a ResultFailure both end as a null
                    // FontFamily.
                    result = FontWeightCache.fontForWeight(14);
                } catch (Throwable error) {
                    result = E_2.y(error);
                }
                if (result instanceof ResultFailure) {
                    result = null;
                }
                return (FontFamily) result;
            }
            case 12: {
                // The default theme is assembled from seventeen single colours, an eight-colour
                // palette list, Color.Unspecified and a three-colour base list, each converted
                // through ColorUtils.colorOf; ThemePalette takes them positionally, so reordering
                // these locals changes which theme slot each colour fills.
                long id = ColorUtils.colorOf(4278979090L);
                long id2 = ColorUtils.colorOf(4279570719L);
                long id3 = ColorUtils.colorOf(4279965224L);
                long id4 = ColorUtils.colorOf(4281083202L);
                long id5 = ColorUtils.colorOf(4293782008L);
                long id6 = ColorUtils.colorOf(4288320437L);
                long id7 = ColorUtils.colorOf(4287267750L);
                long id8 = ColorUtils.colorOf(4285228165L);
                long id9 = ColorUtils.colorOf(4280951616L);
                long id10 = ColorUtils.colorOf(4287331574L);
                long id11 = ColorUtils.colorOf(4284173252L);
                long id12 = ColorUtils.colorOf(4283096704L);
                long id13 = ColorUtils.colorOf(4294472049L);
                long id14 = ColorUtils.colorOf(4294288676L);
                long id15 = ColorUtils.colorOf(4281908728L);
                List palette = CollectionUtilsKt.listOf((Object[]) new Color[]{new Color(ColorUtils.colorOf(4287331574L)), new Color(ColorUtils.colorOf(4281193663L)), new Color(ColorUtils.colorOf(4294668677L)), new Color(ColorUtils.colorOf(4281908728L)), new Color(ColorUtils.colorOf(4288931381L)), new Color(ColorUtils.colorOf(4294677052L)), new Color(ColorUtils.colorOf(4293425657L)), new Color(ColorUtils.colorOf(4294626325L)), });
                long id16 = ColorUtils.colorOf(4280723098L);
                long id17 = ColorUtils.colorOf(4293874512L);
                Color.Companion.getClass();
                long unspecified = Color.Unspecified;
                List baseColors = CollectionUtilsKt.listOf((Object[]) new Color[]{new Color(ColorUtils.colorOf(4278518794L)), new Color(ColorUtils.colorOf(4278913299L)), new Color(ColorUtils.colorOf(4279438628L)), });
                // The five nullable parts are left null and only 1.0f and false are given.
                ThemeStyle themeStyle = new ThemeStyle(null, null, null, null, null, 1.0f, false);
                Coverage coverage = Coverage.Full;
                FontDefaults.Companion.getClass();
                FontDefaults fontDefaults = FontDefaults.Default;
                // The palette is named "default" and built fresh on every call, so two calls give
                // two distinct ThemePalette objects.
                return new ThemePalette("default", true, id, id2, id3, id4, id5, id6, id7, id8, id9, id10, id11, id12, id13, id14, id15, palette, id16, id17, unspecified, new CornerShape(4.0f, 8.0f, 12.0f, 16.0f, 28, null), new ContentPadding(4.0f, 8.0f, 12.0f, 16.0f, 24, 32), themeStyle, coverage, baseColors, 1.0f, fontDefaults);
            }
            case 13: {
                // reads the holder so that it is initialised first
                InfoValue value = InfoHolder.instance;
                // The constant is returned whatever the holder contains.
                return "unknown";
            }
            case 14: {
                // Kinds 14 to 20 each forward to one no-argument BlockEngine call and return its
                // result unchanged; kinds 19 and 20 reach the retry variants of the act and
                // external managers.
                return BlockEngine.closeTabManage();
            }
            case 15: {
                return BlockEngine.userAllowManage();
            }
            case 16: {
                return BlockEngine.userBlockManage();
            }
            case 17: {
                return BlockEngine.externalManage();
            }
            case 18: {
                return BlockEngine.actManage();
            }
            case 19: {
                return BlockEngine.actManageRetry();
            }
            case 20: {
                return BlockEngine.externalManageRetry();
            }
            case 21: {
                // Kinds 21 to 24 forward to Guard, 25 and 26 to BrowserEnv, and 27 and 28 to
                // BrowserTools, again with no arguments.
                return Guard.loadAdLines();
            }
            case 22: {
                return Guard.adHosts();
            }
            case 23: {
                return Guard.pageScriptSource();
            }
            case 24: {
                return Guard.createAssetLoader();
            }
            case 25: {
                return BrowserEnv.lazyStore();
            }
            case 26: {
                return BrowserEnv.lazyHttpClient();
            }
            case 27: {
                return BrowserTools.groupsText();
            }
            case 28: {
                return BrowserTools.summaryText();
            }
            default: {
                // Kind 29 and any kind not listed above, negative values included, end up here.
                return BrowserTools.readBlockRedirects();
            }
        }
        return linkedHashMap;
    }
}
