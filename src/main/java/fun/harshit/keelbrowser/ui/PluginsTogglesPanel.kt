/*
 * Two plugin switches, each of which saves its preference and then calls Tabs.applyPlugins.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs

@Composable
fun PluginsTogglesPanel() {
    SToggle(
        "Use plugins",
        Prefs.pluginsOn,
        { Prefs.pluginsOn = it; Tabs.applyPlugins() },
        AppIcons.plugin,
        tileColor(0)
    )
    // Disabled whenever Prefs.pluginsOn is false, so the incognito choice can only be changed
    // while plugins are on.
    SToggle(
        "Also in incognito tabs",
        Prefs.pluginsIncognito,
        { Prefs.pluginsIncognito = it; Tabs.applyPlugins() },
        AppIcons.incognito,
        tileColor(5),
        hint = "A script on an incognito page can see what you do there",
        enabled = Prefs.pluginsOn
    )
}
