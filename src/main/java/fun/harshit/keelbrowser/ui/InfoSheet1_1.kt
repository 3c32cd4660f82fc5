/*
 * Builds three rows for a site's info sheet: a connection row chosen by https, a blocker switch
 * for this host and a desktop-site switch for the tab. The blocker switch writes to the host's
 * stored SiteSettings through BrowserData and then reloads the tab. The desktop switch passes its
 * state to Tabs.setDesktop.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import app.ui.ListItem
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

/** Connection status + this site's blocker switch + the desktop-site one. */
@Composable
fun InfoSheet1_1(https: Boolean, settings: SiteSettings, host: String, tab: Tab) {
    ListItem(
        title = if (https) "Connection is encrypted" else "Connection is not encrypted",
        subtitle = if (https) "https" else "Others on the network could read what you send",
        leading = tile(if (https) AppIcons.lock else AppIcons.warn, if (https) tileColor(1) else tileColor(6)),
    )
    SToggle(
        title = "Block ads and trackers here", checked = !settings.blockerOff,
        onCheckedChange = { on -> updateBlockerAction(tab, host, on) },
        icon = ShieldIcons.Shield, color = tileColor(1),
        subtitle = if (Prefs.blocker) "Also shows the page's ads and cookie banners"
                     else "Turned off in settings",
        enabled = Prefs.blocker,
    )
    SToggle(
        title = "Desktop site", checked = tab.desktop,
        onCheckedChange = { on -> setDesktopAction(tab, on) },
        icon = AppIcons.desktop, color = tileColor(0),
    )
}

private fun updateBlockerAction(tab: Tab, host: String, on: Boolean) {
    // The setting is written before the reload is requested.
    BrowserData.updateSite(host) { it.withBlockerToggled(on) }
    Tabs.reload(tab)
}

/**
 * The switch and the stored flag have opposite meanings: on = true gives blockerOff = false.
 */
private fun SiteSettings.withBlockerToggled(on: Boolean): SiteSettings = copy(blockerOff = !on)

private fun setDesktopAction(tab: Tab, on: Boolean) = Tabs.setDesktop(tab, on)
