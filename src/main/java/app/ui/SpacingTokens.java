/*
 * Holds fixed size constants, plus a lookup that picks a spacing value from the display settings
 * according to the current window width class.
 */
package app.ui;

import app.coroutines.NoWhenBranchError;
import runtime.Composer;
import runtime.ComposerImpl;

public final class SpacingTokens {
    public final static float compactSize = 28f;
    public final static float regularSize = 52f;
    public final static float largeSize = 58f;
    public final static float mediumSize = 44f;
    public final static float defaultSize;

    static {
        // defaultSize always equals regularSize, 52.
        defaultSize = regularSize;
    }

    public static float resolveSpacing(Composer m) {
        ComposerImpl composerImpl = (ComposerImpl) m;
        composerImpl.startReplaceGroup(1818999684);
        WidthClass cls = WindowInfo.current(composerImpl).widthClass;
        DisplayPrefs sp = AppSettings.get().display;
        // Width-class ordinals 0, 1 and 2 map to the compact, medium and expanded spacing
        // settings; any other ordinal throws NoWhenBranchError.
        float am = switch (cls.ordinal()) {
            case 0 -> sp.compactSpacing;
            case 1 -> sp.mediumSpacing;
            case 2 -> sp.expandedSpacing;
            default -> throw new NoWhenBranchError();
        };
        composerImpl.end(false);
        return am;
    }
}
