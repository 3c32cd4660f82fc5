/*
 * Builds the shields sheet for one tab, where the user sees whether blocking applies to the
 * current site, switches it for that site, reads blocked counts and changes the global blocking
 * and cookie settings. Site changes go through BrowserData.updateSite, while global changes write
 * Prefs, and most handlers then reload the tab so the page loads again under the new rules.
 * shieldsOn decides the header, icon and site switch by combining the global blocker with the
 * site's blockerOff flag. Stat draws the themed counter cards.
 */
package `fun`.harshit.keelbrowser.ui

import app.ui.ListItem as BHead
import app.ui.SmoothCornerShape
import app.ui.AppTheme.current as appTheme
import app.ui.Spacing.section as cardPadding
import app.ui.AppIcons.https as httpsIcon
import app.ui.AppIcons.info as infoIcon
import app.ui.Spacing.compact as itemGap
import app.ui.Spacing.item as lineGap
import app.ui.ThemeShapes
import app.ui.Spacing.screenEdge as sheetInset
import app.ui.Env.typography

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp

import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.ShieldLogic
import `fun`.harshit.keelbrowser.data.Shields
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.WebFactory

@Composable
fun ShieldsSheet(tab: Tab, onDismiss: () -> Unit) {
    val host = tab.host
    // This is false whenever the global blocker is off, even if the site has no override, so the
    // header then reads "Shields are down".
    val on = shieldsOn(tab)

    // A null host falls back to a generic sheet title.
    KSheet(host ?: "This page", onDismiss, true) {
        // The footer appears only while the global blocker is off, to explain why the site switch
        // below has no effect.
        SGroup(footer = if (!Prefs.blocker) "Shields are off everywhere. Turn them on in Settings, Privacy." else null) {
            BHead(
                if (on) "Shields are up" else "Shields are down",
                subtitle = "For this site",
                leading = tile(
                    if (on) ShieldIcons.Shield else ShieldIcons.ShieldOff,
                    if (on) tileColor(1) else tileColor(6),
                ),
            )
            SToggle(
                "Shields for this site", on,
                { enabled ->
                    BrowserData.updateSite(host) { it.copy(blockerOff = !enabled) }
                    // The reload makes the page load again under the changed per-site rule.
                    Tabs.reload(tab)
                },
                ShieldIcons.Shield, tileColor(1),
                "Blocks ads, trackers and cookie banners here", Prefs.blocker,
            )
        }

        Row(
            Modifier.fillMaxWidth().padding(horizontal = sheetInset()),
            horizontalArrangement = Arrangement.spacedBy(itemGap()),
        ) {
            // Both cards get weight 1f, so they split the row width evenly. The page count is
            // shown raw, while the total goes through ShieldLogic.formatCount.
            Stat(tab.blocked.toString(), "On this page", Modifier.weight(1f))
            Stat(ShieldLogic.formatCount(Shields.total), "In total", Modifier.weight(1f))
        }

        // The footer joins two sentences. The first depends on whether shieldLevel is
        // "aggressive", and the second on whether cookieLevel is "all". For example, aggressive
        // with all gives the broken-pages warning followed by "No site can keep a sign-in."
        SGroup(
            header = "Blocking", footer =
                (if (Prefs.shieldLevel == "aggressive") "Also blocks scripts and frames from other sites. Some pages may look broken. " else "Blocks known ad and tracker servers. ") +
                    (if (Prefs.cookieLevel == "all") "No site can keep a sign-in." else "Cross-site cookies are what trackers use to follow you."),
        ) {
            SToggle(
                "Upgrade connections to HTTPS", Prefs.httpsOnly, { Prefs.httpsOnly = it },
                httpsIcon, tileColor(2), "Opens the secure version when there is one",
            )
            SSeg(
                "Block trackers and ads",
                ShieldLogic.Level.entries.map { it.id to it.label }, ShieldLogic.Level.of(Prefs.shieldLevel).id,
                { Prefs.shieldLevel = it; Tabs.reload(tab) },
            )
            SSeg(
                "Cookie blocking",
                ShieldLogic.CookieLevel.entries.map { it.id to it.label }, ShieldLogic.CookieLevel.of(Prefs.cookieLevel).id,
                {
                    // The order matters: the cookie level is saved first, then pushed to the live
                    // web settings, and only then is the tab reloaded so the reload uses the new
                    // cookie policy.
                    Prefs.applyCookieLevel(it)
                    WebFactory.applyLiveSettings()
                    Tabs.reload(tab)
                },
            )
        }

        GuardSiteGroup(tab, true)
        BlockSiteGroup(tab, onDismiss)

        SGroup {
            SNav(
                "Site information and permissions", infoIcon, tileColor(0),
                { onDismiss(); Ui.infoSheet = true },
            )
        }
    }
}

@Composable
private fun Stat(value: String, label: String, modifier: Modifier = Modifier) {
    val dark = appTheme().dark
    // Surface tone of the card; dark themes get a raised surface
    val tone = 1.coerceIn(0, 2)
    // With tone fixed at 1, dark themes use the raised surface and light themes use the plain
    // surface. Continuous-corner styles get a SmoothCornerShape with the card radius.
    Column(
        modifier
            .background(
                when (tone) {
                    0 -> appTheme().surface
                    1 -> if (dark) appTheme().raised else appTheme().surface
                    else -> if (dark) lerp(appTheme().raised, appTheme().text, 0.065f) else appTheme().card
                },
                if (appTheme().style.corners == "continuous") SmoothCornerShape(14, appTheme().radii.card) else ThemeShapes.card(),
            )
            .padding(cardPadding()),
        verticalArrangement = Arrangement.spacedBy(lineGap()),
    ) {
        Text(value, color = appTheme().text, style = typography().title)
        Text(label, color = appTheme().textMuted, style = typography().label)
    }
}

/**
 * Delegates entirely to ToolsTiles with the same tab and dismiss callback.
 */
@Composable
fun ToolsSheet(tab: Tab, onDismiss: () -> Unit) = ToolsTiles(tab, onDismiss)

// True when shields are on globally and not turned off for the tab's site.
fun shieldsOn(tab: Tab): Boolean = Prefs.blocker && !BrowserData.site(tab.host).blockerOff
