/*
 * Captures new-tab page settings and callbacks so that, when invoked with a z, it hands all of
 * them plus that z to NewTabKt.buildNewTabSections and returns the result. Nothing is checked
 * here, and topSites is kept as the same List reference, so changes the caller makes to that list
 * are seen at the next invoke.
 */
package fun.harshit.keelbrowser.ui;

import java.util.List;

import D.z;
import r2.a_2;
import r2.c_2;

public final class NewTabPageFunction implements c_2 {
    public final boolean privateMode;

    public final List topSites;

    public final a_2 onOpenTab;

    public final int columnCount;

    public final long refreshKey;

    public final c_2 onSearch;

    public final c_2 onBookmark;

    public final c_2 onHistory;

    public final c_2 onSettings;

    public NewTabPageFunction(boolean privateMode, List topSites, a_2 onOpenTab, int columnCount, long refreshKey, c_2 onSearch, c_2 onBookmark, c_2 onHistory, c_2 onSettings) {
        this.privateMode = privateMode;
        this.topSites = topSites;
        this.onOpenTab = onOpenTab;
        this.columnCount = columnCount;
        this.refreshKey = refreshKey;
        this.onSearch = onSearch;
        this.onBookmark = onBookmark;
        this.onHistory = onHistory;
        this.onSettings = onSettings;
    }

    @Override
    public final Object invoke(Object argument) {
        // Throws ClassCastException unless the argument is a z or null.
        z profile = (z) argument;
        c_2 onBookmark = this.onBookmark;
        c_2 onHistory = this.onHistory;
        // The z goes last, after the nine stored values in constructor order.
        return NewTabKt.buildNewTabSections(privateMode, topSites, onOpenTab, columnCount, refreshKey, onSearch, onBookmark, onHistory, onSettings, profile);
    }
}
