/*
 * Routes one argument to one of twenty-three static helpers across BrowserRootKt, DialogsKt,
 * NewTabKt, PanelsKt and TabSwitcherKt, with the fixed mode picking the helper. Only the mode is
 * stored, so one instance per mode can serve every call. The argument is cast to the type the
 * chosen helper takes, such as Context, WebView, String, q_2, DownloadRec, Integer, Tab or I_2,
 * and a mismatched argument throws ClassCastException.
 */
package fun.harshit.keelbrowser.ui;

import android.content.Context;
import android.webkit.WebView;

import D.q_2;
import U.I_2;
import fun.harshit.keelbrowser.data.DownloadRec;
import fun.harshit.keelbrowser.data.TopSites;
import fun.harshit.keelbrowser.tabs.Tab;

public final class UiDispatchFunction implements r2.c_2 {
    public final int mode;

    /**
     * Any int is accepted; every value outside 0 to 21 selects TabSwitcherKt.tabKey.
     */
    public UiDispatchFunction(int flip) {
        this.mode = flip;
    }

    @Override
    public final Object invoke(Object argument) {
        return switch (mode) {
            case 0 -> BrowserRootKt.createReaderWebView((Context) argument);
            case 1 -> BrowserRootKt.destroyWebView((WebView) argument);
            case 2 -> DialogsKt.permissionKindLabel((String) argument);
            // Modes 3 to 7 and 15, 17 and 19 take a q_2, while 14, 16, 18, 20 and the default take
            // a Tab.
            case 3 -> NewTabKt.singleSpan((q_2) argument);
            case 4 -> NewTabKt.halfWidthSpan((q_2) argument);
            case 5 -> NewTabKt.fullWidthSpan((q_2) argument);
            case 6 -> NewTabKt.doubleSpan((q_2) argument);
            case 7 -> NewTabKt.tripleSpan((q_2) argument);
            case 8 -> NewTabKt.openNewTab((String) argument);
            case 9 -> NewTabKt.onRemoveFavorite((TopSites.Entry) argument);
            case 10 -> NewTabKt.faviconFor((String) argument);
            case 11 -> PanelsKt.retryDownload((DownloadRec) argument);
            case 12 -> PanelsKt.removeDownload((DownloadRec) argument);
            // The cast is to Integer, so a boxed int is required here.
            case 13 -> PanelsKt.panelIndexChanged((Integer) argument);
            case 14 -> TabSwitcherKt.tabShareText((Tab) argument);
            case 15 -> TabSwitcherKt.tabCardSize((q_2) argument);
            case 16 -> TabSwitcherKt.unpinnedTabKey((Tab) argument);
            case 17 -> TabSwitcherKt.groupCardSize((q_2) argument);
            case 18 -> TabSwitcherKt.pinnedTabKey((Tab) argument);
            case 19 -> TabSwitcherKt.closedTabSize((q_2) argument);
            case 20 -> TabSwitcherKt.closedTabKey((Tab) argument);
            case 21 -> TabSwitcherKt.tabSwitcherDispose((I_2) argument);
            default -> TabSwitcherKt.tabKey((Tab) argument);
        };
    }
}
