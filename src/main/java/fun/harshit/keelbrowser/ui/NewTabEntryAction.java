/*
 * Binds a callback and a TopSites entry to one of three NewTabKt calls run by the no-argument
 * invoke: openFavoriteUrlInTab for mode 0, openFavoriteUrl for mode 1, and openFavoriteEntry for
 * any other mode.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.data.TopSites;
import r2.c_2;

public final class NewTabEntryAction implements r2.a_2 {
    public final int mode;

    public final c_2 callback;

    public final TopSites.Entry entry;

    public NewTabEntryAction(c_2 callback, TopSites.Entry entry, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        return switch (mode) {
            case 0 -> NewTabKt.openFavoriteUrlInTab(callback, entry);
            case 1 -> NewTabKt.openFavoriteUrl(callback, entry);
            default -> NewTabKt.openFavoriteEntry(callback, entry);
        };
    }
}
