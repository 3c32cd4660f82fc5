/*
 * One-argument handler whose kind picks one of four uses of the stored boolean. It either applies
 * the boolean to an L0.A_2 via L0.y_2.g, or passes it with a Tab, SiteSettings or Desc to the
 * matching helper and returns that helper's result.
 */
package app.ui;

import fun.harshit.keelbrowser.BrowserTools;
import fun.harshit.keelbrowser.data.SiteSettings;
import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.tabs.Tabs;
import fun.harshit.keelbrowser.web.Agent;
import fun.harshit.keelbrowser.web.Desc;

public final class TabActionHandler implements r2.c_2 {
    public final int kind;
    public final boolean enabled;
    public TabActionHandler(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                L0.A_2 semantics = (L0.A_2) obj;
                L0.y_2.g(this.enabled, semantics);
                return lang.F_2.a;
            case 1:
                return BrowserTools.pinTabResult((Tab) obj, this.enabled);
            case 2:
                return Tabs.copyWithDesktop(this.enabled, (SiteSettings) obj);
            // Covers kind 3 and every value outside 0 to 2.
            default:
                return Agent.typeTier(this.enabled, (Desc) obj);
        }
    }
}
