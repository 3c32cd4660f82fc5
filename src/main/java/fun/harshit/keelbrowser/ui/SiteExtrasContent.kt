/*
 * Shows the per-site toggles for one host and saves each change through BrowserData.updateSite as
 * a copy of that site's settings with one field changed. After saving, each handler does one of
 * three follow-ups: the background-audio toggle reapplies scripts on tabs; the autoplay,
 * JavaScript and zoom toggles reload the active tab; the passkey toggle does nothing more.
 * Handlers are remembered per host, so they are rebuilt when the host changes.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.tabs.Tabs

internal class SiteExtrasContent(
    private val settings: SiteSettings,
    private val bgEffective: Boolean,
    private val host: String
) {
    @Composable
    operator fun invoke() {
        // Only the exact global value "off" disables the background toggle; any other value leaves
        // it usable.
        val bgAudioAllowed = Prefs.bgAudio != "off"
        // The global switch wins over the site choice, and a null site value means no override,
        // e.g. global "on" with site true reads "Chosen for this site".
        val bgSubtitle =
            if (Prefs.bgAudio == "off") "Turned off in settings"
            else if (settings.bgAudio == null) "Following the setting"
            else "Chosen for this site"
        // The checked state comes from bgEffective, not settings.bgAudio; toggling stores a
        // non-null value, so the subtitle then reads "Chosen for this site".
        SToggle("Keep playing in the background", bgEffective, remember(host) { { on: Boolean -> updateSiteApplyScripts(host, on) } },
            AppIcons.media, tileColor(2), bgSubtitle, bgAudioAllowed)
        SToggle("Allow media to start by itself", settings.autoplayOk, remember(host) { { on: Boolean -> updateSiteAndReloadFlag(host, on) } },
            AppIcons.play, tileColor(3))
        SToggle("JavaScript", !settings.jsOff, remember(host) { { on: Boolean -> updateSiteAndReloadNegated(host, on) } },
            AppIcons.code, tileColor(4), "Off breaks many sites but blocks their scripts")
        SToggle("Allow zoom on this site", settings.forceZoom, remember(host) { { on: Boolean -> updateSiteAndReloadZoom(host, on) } },
            AppIcons.openInTab, tileColor(5), "For pages that forbid pinch zoom")
        SToggle("Always use Chrome for passkeys", settings.chromePasskeys, remember(host) { { on: Boolean -> updateSiteNoReload(host, on) } },
            AppIcons.key, tileColor(6), "Shows an Open in Chrome hint")
    }

  companion object {
    private fun updateSiteNoReload(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithChromePasskeys(b, it) }
        return Unit
    }

    /**
     * Reapplies scripts on tabs instead of reloading any page.
     */
    private fun updateSiteApplyScripts(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithBgAudio(b, it) }
        Tabs.applyScripts()
        return Unit
    }

    /**
     * Reloads whichever tab is active, whether or not it shows this host; with no active tab the
     * change is only stored.
     */
    private fun updateSiteAndReloadFlag(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithAutoplay(b, it) }
        Tabs.active?.let { Tabs.reload(it) }
        return Unit
    }

    private fun updateSiteAndReloadNegated(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithNegatedFlag(b, it) }
        Tabs.active?.let { Tabs.reload(it) }
        return Unit
    }

    private fun updateSiteAndReloadZoom(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithZoom(b, it) }
        Tabs.active?.let { Tabs.reload(it) }
        return Unit
    }

    private fun copyWithAutoplay(b: Boolean, it: SiteSettings): SiteSettings =
        it.copy(autoplayOk = b)

    private fun copyWithChromePasskeys(b: Boolean, it: SiteSettings): SiteSettings =
        it.copy(chromePasskeys = b)

    private fun copyWithZoom(b: Boolean, it: SiteSettings): SiteSettings =
        it.copy(forceZoom = b)

    // The toggle shows "JavaScript on", the setting stores "JavaScript off"
    private fun copyWithNegatedFlag(b: Boolean, it: SiteSettings): SiteSettings =
        it.copy(jsOff = !b)

    private fun copyWithBgAudio(b: Boolean, it: SiteSettings): SiteSettings =
        it.copy(bgAudio = b)
  }
}
