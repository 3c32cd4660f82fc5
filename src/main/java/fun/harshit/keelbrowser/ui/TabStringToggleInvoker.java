/*
 * Captures a String and a Tab, then takes one argument and forwards it with them to one of four
 * static handlers chosen by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class TabStringToggleInvoker implements r2.c_2 {

    public final int kind;
    public final String text;
    public final fun.harshit.keelbrowser.tabs.Tab tab;

    /**
     * The constructor order is text, tab, kind, but every handler below receives the tab first and
     * the text second.
     */
    public TabStringToggleInvoker(String text, fun.harshit.keelbrowser.tabs.Tab tab, int kind) {
        this.kind = kind;
        this.text = text;
        this.tab = tab;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only kind 1 expects a String argument. Kinds 0, 2 and the default unbox p1 as a boolean,
        // so a null argument throws NullPointerException and a String throws ClassCastException.
        switch (kind) {
            case 0: {
                String host = this.text;
                fun.harshit.keelbrowser.tabs.Tab tab = this.tab;
                boolean updateEnabled = (Boolean) p1;
                return fun.harshit.keelbrowser.ui.DialogsKt$InfoSheet$1$1.updateBlockerAction(tab, host, updateEnabled);
            }
            case 1: {
                String hostUpdateSiteMode = this.text;
                fun.harshit.keelbrowser.tabs.Tab tabUpdateSiteMode = this.tab;
                // The mode is passed on as given; a null is not rejected here.
                String mode = (String) p1;
                return fun.harshit.keelbrowser.ui.GuardUiKt$GuardSiteGroup$1.updateSiteMode(tabUpdateSiteMode, hostUpdateSiteMode, mode);
            }
            case 2: {
                String hostUpdateSiteFlag = this.text;
                boolean updateSiteFlagEnabled = (Boolean) p1;
                fun.harshit.keelbrowser.tabs.Tab tabUpdateSiteFlag = this.tab;
                return fun.harshit.keelbrowser.ui.GuardUiKt$GuardSiteGroup$1.updateSiteFlag(tabUpdateSiteFlag, hostUpdateSiteFlag, updateSiteFlagEnabled);
            }
            // Reached by kind 3 and by any unmatched value, and calls updateSiteShieldsAndReload.
            default: {
                fun.harshit.keelbrowser.tabs.Tab sheetTab = this.tab;
                String hostUpdateSite = this.text;
                boolean enabledUpdateSite = (Boolean) p1;
                return fun.harshit.keelbrowser.ui.ShieldsUiKt$ShieldsSheet$1$1.updateSiteShieldsAndReload(sheetTab, hostUpdateSite, enabledUpdateSite);
            }
        }
    }
}
