/*
 * Defers one of nine Tab-and-position calls in BrowserRootKt, DialogsKt or ExtraUiKt, chosen by
 * mode when invoke runs; the two invoke arguments are cast to m_2 and int and appended after the
 * stored tab and position.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;
import U.m_2;

public final class BrowserRootAction implements r2.e_2 {
    public final int mode;

    public final Tab tab;

    public final int position;

    /**
     * Argument order is tab, position, then mode.
     */
    public BrowserRootAction(Tab tab, int position, int mode) {
        this.mode = mode;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object object = composerArg;
        int n = ((Number) changedArg).intValue();
        // Modes 0 to 7 map one-to-one onto the listed calls; any other value, negatives included,
        // ends in ExtraUiKt.passkeyBannerRestart.
        return switch (mode) {
            case 0 -> BrowserRootKt.recomposePageMenu(tab, position, (m_2) object, n);
            case 1 -> BrowserRootKt.recomposePageHost(tab, position, (m_2) object, n);
            case 2 -> BrowserRootKt.recomposeToolRowAgain(tab, position, (m_2) object, n);
            case 3 -> BrowserRootKt.recomposeFindBar(tab, position, (m_2) object, n);
            case 4 -> BrowserRootKt.recomposeToolRow(tab, position, (m_2) object, n);
            case 5 -> BrowserRootKt.recomposeBottomBar(tab, position, (m_2) object, n);
            case 6 -> DialogsKt.recomposeDialogs(tab, position, (m_2) object, n);
            case 7 -> ExtraUiKt.passkeyBannerUpdate(tab, position, (m_2) object, n);
            default -> ExtraUiKt.passkeyBannerRestart(tab, position, (m_2) object, n);
        };
    }
}
