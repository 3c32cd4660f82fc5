/*
 * Receives a switch's new Boolean value and applies it in one of two ways. Kind 0 sets a tab's
 * guard allow-once setting for a host. Kind 1 sets a plugin's switch for a site. Each constructor
 * fixes its own kind, and owner is untyped so it can hold either the plugin or the excluded-state
 * holder.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

import fun.harshit.keelbrowser.plugins.Plugin;
import fun.harshit.keelbrowser.tabs.Tab;

// Boolean switch callback for per-site guard or plugin settings.
public final class PluginSiteFunction implements r2.c_2 {
    public final int kind;
    /**
     * A Plugin for kind 1 or an f0_2 for kind 0; invoke casts it accordingly.
     */
    public final Object owner;
    public final String label;
    public final Tab tab;

    public PluginSiteFunction(Plugin plugin, String site, Tab tab) {
        this.kind = 1;
        this.owner = plugin;
        this.label = site;
        this.tab = tab;
    }

    /**
     * The parameters come in the order tab, excluded, host, but the host goes into label and
     * excluded into owner.
     */
    public PluginSiteFunction(Tab tab, f0_2 excluded, String host) {
        this.kind = 0;
        this.tab = tab;
        this.label = host;
        this.owner = excluded;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // Unboxes before the switch, so a null value throws NullPointerException and a non-Boolean
        // throws ClassCastException.
        boolean boolValue = ((Boolean) value).booleanValue();
        switch (kind) {
            case 0: {
                String host = this.label;
                f0_2 excluded = (f0_2) this.owner;
                return GuardUiKt$GuardSiteGroup$1.setAllowOnce(this.tab, host, excluded, boolValue);
            }
            // Any kind other than 0 is treated as the plugin case and casts owner to Plugin.
            default:
                return PluginsUiKt$PluginSiteSheet$1$1.setSiteSwitch((Plugin) this.owner, this.label, this.tab, boolValue);
        }
    }
}
