/*
 * Pairs a Tab with a kind so one class can serve callbacks whose single argument varies by kind.
 * The argument can be a Double count, a Boolean toggle, a shield or cookie level string, the
 * FrameLayout that hosts the web view, a listener or view reference, or typed text to open.
 */
package fun.harshit.keelbrowser.ui;

import android.widget.FrameLayout;

import fun.harshit.keelbrowser.tabs.Tab;

// Tab-scoped one-argument callback; the argument type depends on kind.
public final class TabValueFunction implements r2.c_2 {
    /**
     * Also fixes the expected argument type, so a caller must pass the type its case casts to.
     */
    public final int kind;
    public final Tab tab;

    public TabValueFunction(int i, Tab tab) {
        this.kind = i;
        this.tab = tab;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // Unboxing a null or non-Double value fails here, before the handler runs.
                double it = (Double) value;
                return BrowserPartsKt$ShieldButton$2.blockedCountLabel(tab, it);
            }
            case 1: {
                boolean it = ((Boolean) value).booleanValue();
                return DialogsKt$InfoSheet$1$1.setDesktopAction(tab, it);
            }
            // Cases 2 and 3 both take a string, but only kind decides whether it sets the shield
            // level or the cookie level.
            case 2: {
                String it = (String) value;
                return ShieldsUiKt$ShieldsSheet$1$3.setShieldLevelAndReload(tab, it);
            }
            case 3: {
                String it = (String) value;
                return ShieldsUiKt$ShieldsSheet$1$3.applyCookieLevelAndReload(tab, it);
            }
            case 4: {
                FrameLayout frame = (FrameLayout) value;
                return BrowserRootKt.attachWebView(tab, frame);
            }
            case 5: {
                U.I_2 evt = (U.I_2) value;
                return BrowserRootKt.bindFindListener(tab, evt);
            }
            case 6: {
                I.V_2 findViewRef = (I.V_2) value;
                return BrowserRootKt.bindFindView(tab, findViewRef);
            }
            // Kind 7 and any unlisted value treat the argument as text to open in this tab.
            default: {
                String text = (String) value;
                return NewTabKt.openInTab(tab, text);
            }
        }
    }
}
