/*
 * Stores two a_2 callbacks and an int so that the two-argument invoke can forward them, followed
 * by its own arguments cast to m_2 and int, to one of four PanelsKt calls chosen by mode.
 */
package fun.harshit.keelbrowser.ui;

import U.m_2;
import r2.a_2;

public final class PanelAction implements r2.e_2 {
    public final int mode;

    public final a_2 first;

    public final a_2 second;

    public final int limit;

    /**
     * Parameters map by position: callback to first, entry to second and count to limit, with mode
     * last.
     */
    public PanelAction(a_2 callback, a_2 entry, int count, int mode) {
        this.mode = mode;
        this.first = callback;
        this.second = entry;
        this.limit = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        m_2 composer = (m_2) composerArg;
        int n = ((Number) changedArg).intValue();
        // Every branch passes the same five values in the same order and only the target differs:
        // 0 bookmarksListPage, 1 bookmarksListSlot, 2 readingListPanelSlot, and any other value
        // historyListSlot.
        return switch (mode) {
            case 0 -> {
                a_2 tab = first;
                a_2 homepage = second;
                int count = limit;
                yield PanelsKt.bookmarksListPage(tab, homepage, count, composer, n);
            }
            case 1 -> {
                a_2 tab = first;
                a_2 homepage = second;
                int count = limit;
                yield PanelsKt.bookmarksListSlot(tab, homepage, count, composer, n);
            }
            case 2 -> {
                a_2 tab = first;
                a_2 homepage = second;
                int count = limit;
                yield PanelsKt.readingListPanelSlot(tab, homepage, count, composer, n);
            }
            default -> {
                a_2 tab = first;
                a_2 homepage = second;
                int count = limit;
                yield PanelsKt.historyListSlot(tab, homepage, count, composer, n);
            }
        };
    }
}
