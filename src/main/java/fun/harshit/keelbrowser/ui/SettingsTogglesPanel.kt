/*
 * Layout settings: three switches write their Prefs flag straight back on change, and a segmented
 * choice for links from other apps stores the chosen option's id in Prefs.externalLinks.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import app.ui.AppIcons as IconPack
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.TabFlow

@Composable
fun SettingsTogglesPanel() {
    SToggle(
        "Address bar at the bottom", Prefs.barBottom, { Prefs.barBottom = it },
        // Icon pack override, else the built-in menu icon
        IconPack.find("Menu") ?: AppIcons.list, tileColor(0),
        hint = "Above the buttons, like a phone browser"
    )
    SToggle(
        "Group bar under the address bar", Prefs.groupBar, { Prefs.groupBar = it },
        AppIcons.groupBar, tileColor(2),
        hint = "Switch tabs of a group without the tab list"
    )
    SToggle(
        "Group tabs opened from a page", Prefs.autoGroup, { Prefs.autoGroup = it },
        AppIcons.autoGroup, tileColor(3),
        hint = "A link opened from a page joins its group"
    )
    // TabFlow.External.Tab is labelled New tab and every other entry Background tab, each paired
    // with its id.
    SSeg(
        "Links from other apps",
        TabFlow.External.entries.map { it.id to if (it == TabFlow.External.Tab) "New tab" else "Background tab" },
        Prefs.externalLinks,
        { Prefs.externalLinks = it }
    )
}
