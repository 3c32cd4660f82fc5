package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.tabs.Tabs

/**
 * The toggle states come only from settings and bgEffective. The change handlers write to
 * BrowserData for host and never change these fields.
 */
internal class SiteExtrasContent(
    private val settings: SiteSettings,
    private val bgEffective: Boolean,
    private val host: String
) : Function2<U.m_2, Int, Unit> {
    override fun invoke(composer: U.m_2, changed: Int) {
      if ((changed and 3) != 2 || !(composer as U.q_2).x()) {
        val icon = app.ui.J1_2.i.value as t0.g_2
        val bgTileColor = tileColor(2, composer, 6)
        // The global preference wins. When Prefs.bgAudio is "off", bgAudioAllowed is false and the
        // subtitle says so, even if this site has its own choice.
        val bgAudioAllowed = Prefs.bgAudio != "off"
        val bgSubtitle =
            if (Prefs.bgAudio == "off") "Turned off in settings"
            else if (settings.bgAudio == null) "Following the setting"
            else "Chosen for this site"
        val composerImpl = composer as U.q_2

        // Each change handler is remembered and only recreated when the host changes
        composerImpl.R(1438155565)
        val bgHostChanged = composerImpl.f(host)
        var bgAudioChange = composerImpl.G()
        if (bgHostChanged || bgAudioChange === U.l_2.b) {
            // Any change stores an explicit value for this site, so bgAudio is no longer null
            // afterwards and the subtitle reads "Chosen for this site". Nothing here sets a site
            // back to following the setting.
            bgAudioChange = { on: Boolean -> updateSiteApplyScripts(host, on) }
            composerImpl.b0(bgAudioChange)
        }
        val onBgAudioChange = bgAudioChange as (Boolean) -> Unit
        composerImpl.p(false)
        SToggle(
            "Keep playing in the background",
            bgEffective,
            onBgAudioChange,
            icon,
            bgTileColor,
            bgSubtitle,
            bgAudioAllowed,
            composerImpl,
            6,
            0,
        )

        val autoplayOk = settings.autoplayOk
        composerImpl.R(1438167937)
        val autoplayHostChanged = composerImpl.f(host)
        var autoplayChange = composerImpl.G()
        if (autoplayHostChanged || autoplayChange === U.l_2.b) {
            autoplayChange = { on: Boolean -> updateSiteAndReloadFlag(host, on) }
            composerImpl.b0(autoplayChange)
        }
        val onAutoplayChange = autoplayChange as (Boolean) -> Unit
        composerImpl.p(false)
        SToggle(
            "Allow media to start by itself",
            autoplayOk,
            onAutoplayChange,
            app.ui.AppIcons.t?,
            tileColor(3, composerImpl, 6),
            null,
            false,
            composerImpl,
            6,
            96,
        )

        val jsOn = !settings.jsOff
        composerImpl.R(1438173533)
        val jsHostChanged = composerImpl.f(host)
        var jsChange = composerImpl.G()
        if (jsHostChanged || jsChange === U.l_2.b) {
            jsChange = { on: Boolean -> updateSiteAndReloadNegated(host, on) }
            composerImpl.b0(jsChange)
        }
        val onJsChange = jsChange as (Boolean) -> Unit
        composerImpl.p(false)
        SToggle(
            "JavaScript",
            jsOn,
            onJsChange,
            app.ui.AppIcons.B?,
            tileColor(4, composerImpl, 6),
            "Off breaks many sites but blocks their scripts",
            false,
            composerImpl,
            196614,
            64,
        )

        // Stored and shown in the same sense, unlike JavaScript, which is inverted.
        val forceZoom = settings.forceZoom
        composerImpl.R(1438181568)
        val zoomHostChanged = composerImpl.f(host)
        var zoomChange = composerImpl.G()
        if (zoomHostChanged || zoomChange === U.l_2.b) {
            zoomChange = { on: Boolean -> updateSiteAndReloadZoom(host, on) }
            composerImpl.b0(zoomChange)
        }
        val onZoomChange = zoomChange as (Boolean) -> Unit
        composerImpl.p(false)
        SToggle(
            "Allow zoom on this site",
            forceZoom,
            onZoomChange,
            app.ui.AppIcons.openInTab,
            tileColor(5, composerImpl, 6),
            "For pages that forbid pinch zoom",
            false,
            composerImpl,
            196614,
            64,
        )

        val chromePasskeys = settings.chromePasskeys
        composerImpl.R(1438189567)
        val passkeysHostChanged = composerImpl.f(host)
        var passkeysChange = composerImpl.G()
        if (passkeysHostChanged || passkeysChange === U.l_2.b) {
            passkeysChange = { on: Boolean -> updateSiteNoReload(host, on) }
            composerImpl.b0(passkeysChange)
        }
        val onPasskeysChange = passkeysChange as (Boolean) -> Unit
        composerImpl.p(false)
        SToggle(
            "Always use Chrome for passkeys",
            chromePasskeys,
            onPasskeysChange,
            app.ui.AppIcons.s?,
            tileColor(6, composerImpl, 6),
            "Shows an Open in Chrome hint",
            false,
            composerImpl,
            196614,
            64,
        )
      } else {
          (composer as U.q_2).L()
      }
  }

  companion object {
    /**
     * Only the stored value changes; no tab is reloaded or rescripted.
     */
    private fun updateSiteNoReload(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithChromePasskeys(b, it) }
        return Unit
    }

    /**
     * After storing, Tabs.applyScripts runs instead of a reload of the active tab.
     */
    private fun updateSiteApplyScripts(arg: String, b: Boolean): Unit {
        BrowserData.updateSite(arg) { copyWithBgAudio(b, it) }
        Tabs.applyScripts()
        return Unit
    }

    /**
     * The value is stored first, then the active tab is reloaded. With no active tab the value is
     * only stored. JavaScript and zoom follow the same order.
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
