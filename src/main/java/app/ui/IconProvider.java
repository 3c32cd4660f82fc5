/*
 * No-argument supplier whose result is fixed by the modeID given at construction. Modes 0 to 7
 * return simple defaults, while modes 8 to 28 and any other value build icons through
 * IconFactory.create. WindowSizeProvider uses mode 0 as the default for LocalScreenWidth.
 */
package app.ui;

public final class IconProvider implements functions.Function0 {
    public final int modeID;

    public IconProvider(int modeID) {
        this.modeID = modeID;
    }

    @Override
    public final Object invoke() {
        // Any modeID outside 0 to 28, negatives included, falls to the default branch.
        switch (modeID) {
            case 0:
                {
                    runtime.DynamicProvidableCompositionLocal local = WindowSizeProvider.LocalScreenWidth;
                    // Mode 0 yields width 0, which rememberWindowSizeClass treats as no override
                    // and replaces with the configuration width.
                    return 0;
                }
            // Among the defaults, modes 1, 4 and 5 return false, mode 3 true, modes 0 and 2 return
            // 0, mode 6 an empty string and mode 7 Unit.
            case 1:
                {
                    runtime.DynamicProvidableCompositionLocal local = ToggleLocals.localToggle;
                    return Boolean.FALSE;
                }
            case 2:
                {
                    locals.LocalValue local = CountLocals.localCount;
                    return 0;
                }
            case 3:
                return Boolean.TRUE;
            case 4:
                return Boolean.FALSE;
            case 5:
                {
                    runtime.DynamicProvidableCompositionLocal local = EntryLocals.localEntry;
                    return Boolean.FALSE;
                }
            case 6:
                {
                    runtime.DynamicProvidableCompositionLocal local = EntryLocals.localEntry;
                    return "";
                }
            case 7:
                return lang.Unit.INSTANCE;
            case 8:
                // The arguments run in this order: name, main path, two booleans, a float, an
                // optional second path (null here) and an int.
                return IconFactory.create("DsBook",
                        "M6 3h12a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z M9 7h7v2H9z M9 11h7v2H9z",
                        true, true, 0.0F, null, 48);
            case 9:
                // Modes 8 and 10 use different paths; mode 8 passes true, true and 48, while mode
                // 10 passes false, false and 56.
                return IconFactory.create("DsPlayPause", "M3.5 6l7.5 6-7.5 6z M13.5 6H16v12h-2.5z M18 6h2.5v12H18z", true, false,
                        0.0F, null, 56);
            case 10:
                return IconFactory.create("DsBookO",
                        "M6 3h12a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z M9 8h7 M9 12h7", false,
                        false, 0.0F, null, 56);
            case 11:
                // Modes 11, 12 and 13 share one main path, the flags true and false, 0.0 and 24,
                // and differ only in name and second path.
                return IconFactory.create("DsVolUp", "M3.5 9.5H7l4.5-4v13L7 14.5H3.5z", true, false, 0.0F,
                        "M15.5 9a4 4 0 0 1 0 6 M18.2 6.2a8 8 0 0 1 0 11.6", 24);
            case 12:
                return IconFactory.create("DsVolDown", "M3.5 9.5H7l4.5-4v13L7 14.5H3.5z", true, false, 0.0F,
                        "M15.5 9a4 4 0 0 1 0 6", 24);
            case 13:
                return IconFactory.create("DsVolMute", "M3.5 9.5H7l4.5-4v13L7 14.5H3.5z", true, false, 0.0F,
                        "M15.5 9.5l5 5 M20.5 9.5l-5 5", 24);
            case 14:
                // Mode 14 follows the same pattern as mode 9: true, false, 0.0, no second path and
                // 56.
                return IconFactory.create("DsPause", "M7 5h3.5v14H7z M13.5 5H17v14h-3.5z", true, false, 0.0F, null, 56);
            case 15:
                // Modes 15 and 16 share both paths; mode 16 sets the float to 1.5 and the int to 8
                // instead of 0.0 and 24.
                return IconFactory.create("DsHeadphones", "M4 15v-3a8 8 0 0 1 16 0v3", false, false, 0.0F,
                        "M4 14h3v6H5a1 1 0 0 1-1-1z M20 14h-3v6h2a1 1 0 0 0 1-1z", 24);
            case 16:
                return IconFactory.create("DsHeadphonesO", "M4 15v-3a8 8 0 0 1 16 0v3", false, false, 1.5F,
                        "M4 14h3v6H5a1 1 0 0 1-1-1z M20 14h-3v6h2a1 1 0 0 0 1-1z", 8);
            case 17:
                // Modes 17 and 18 pass false for both flags, with 0.0, no second path and 56.
                return IconFactory.create("DsDownload", "M12 4v11 M7.5 11l4.5 4.5 4.5-4.5 M5 20h14", false, false, 0.0F, null, 56);
            case 18:
                return IconFactory.create("DsBookmark", "M7 4h10a1 1 0 0 1 1 1v15l-6-4-6 4V5a1 1 0 0 1 1-1z", false, false, 0.0F,
                        null, 56);
            case 19:
                return IconFactory.create("DsSpark",
                        "M12 3c.6 4.6 2.4 6.4 7 7-4.6.6-6.4 2.4-7 7-.6-4.6-2.4-6.4-7-7 4.6-.6 6.4-2.4 7-7z M19 14.5c.3 1.8.9 2.4 2.7 2.7-1.8.3-2.4.9-2.7 2.7-.3-1.8-.9-2.4-2.7-2.7 1.8-.3 2.4-.9 2.7-2.7z",
                        true, false, 0.0F, null, 56);
            case 20:
                // Modes 20 and 21 share every argument apart from name and path: true, false, 0.0,
                // null and 56.
                return IconFactory.create("DsRewind", "M11 6L3 12l8 6z M21 6l-8 6 8 6z", true, false, 0.0F, null, 56);
            case 21:
                return IconFactory.create("DsForward", "M3 6l8 6-8 6z M13 6l8 6-8 6z", true, false, 0.0F, null, 56);
            case 22:
                return IconFactory.create("DsPaw",
                        "M5 10a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M8.5 6.5a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M11.5 6.5a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M15 10a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M12 12c-2.8 0-5 2.4-5 4.6C7 18.9 8.6 20 10 20c.8 0 1.3-.3 2-.3s1.2.3 2 .3c1.4 0 3-1.1 3-3.4C17 14.4 14.8 12 12 12z",
                        true, false, 0.0F, null, 56);
            case 23:
                // Mode 23 repeats mode 22's path with both flags false, float 1.5 and int 40,
                // instead of true, false, 0.0 and 56.
                return IconFactory.create("DsPawO",
                        "M5 10a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M8.5 6.5a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M11.5 6.5a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M15 10a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M12 12c-2.8 0-5 2.4-5 4.6C7 18.9 8.6 20 10 20c.8 0 1.3-.3 2-.3s1.2.3 2 .3c1.4 0 3-1.1 3-3.4C17 14.4 14.8 12 12 12z",
                        false, false, 1.5F, null, 40);
            case 24:
                return IconFactory.create("DsChart",
                        "M5 12.5a1 1 0 0 1 1-1h2.5a1 1 0 0 1 1 1V20H5z M10.25 5a1 1 0 0 1 1-1h1.5a1 1 0 0 1 1 1v15h-3.5z M15.5 9.5a1 1 0 0 1 1-1H18a1 1 0 0 1 1 1V20h-3.5z",
                        true, false, 0.0F, null, 56);
            case 25:
                // Modes 24 and 25 share a path and differ only in the first flag.
                return IconFactory.create("DsChartO",
                        "M5 12.5a1 1 0 0 1 1-1h2.5a1 1 0 0 1 1 1V20H5z M10.25 5a1 1 0 0 1 1-1h1.5a1 1 0 0 1 1 1v15h-3.5z M15.5 9.5a1 1 0 0 1 1-1H18a1 1 0 0 1 1 1V20h-3.5z",
                        false, false, 0.0F, null, 56);
            case 26:
                return IconFactory.create("DsDish", "M12 3a9 9 0 1 0 0.01 0z M12 5.5a6.5 6.5 0 1 1-0.01 0z M12 8a4 4 0 1 0 0.01 0z",
                        true, true, 0.0F, null, 48);
            case 27:
                // Mode 27's path differs from mode 26's, and it passes false, false and 56 instead
                // of true, true and 48.
                return IconFactory.create("DsDishO", "M12 3a9 9 0 1 0 0.01 0z M12 7a5 5 0 1 0 0.01 0z", false, false, 0.0F, null,
                        56);
            case 28:
                return IconFactory.create("DsTool",
                        "M4 9h16a1 1 0 0 1 1 1v9a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-9a1 1 0 0 1 1-1z M10.5 13h3v2h-3z",
                        true, true, 0.0F, "M9 9V6a1 1 0 0 1 1-1h4a1 1 0 0 1 1 1v3", 16);
            default:
                // The default branch reuses mode 28's two paths, with both flags false and int 24
                // instead of 16.
                return IconFactory.create("DsToolO",
                        "M4 9h16a1 1 0 0 1 1 1v9a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-9a1 1 0 0 1 1-1z M10.5 13h3v2h-3z",
                        false, false, 0.0F, "M9 9V6a1 1 0 0 1 1-1h4a1 1 0 0 1 1 1v3", 24);
        }
    }
}
