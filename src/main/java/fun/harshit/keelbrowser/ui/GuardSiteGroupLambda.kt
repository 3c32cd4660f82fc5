/*
 * Builds the shields controls for the current tab's site. The segmented choice and the aggressive
 * toggle both write the site's popups override through BrowserData.updateSite and then reload the
 * tab. The one-time pop-up toggle stores its state in the caller's once holder and mirrors it on
 * tab.guard. The last entry swaps the shields sheet for the guard log sheet. The three extra rows
 * appear only when full is true.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.guard.Guard
import `fun`.harshit.keelbrowser.guard.GuardMode
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

//  SHIELDS SHEET: the controls for this site
internal class GuardSiteGroupLambda(val mode: GuardMode, val host: String?, val tab: Tab, val full: Boolean, val once: MutableState<Boolean>) {
	@Composable
	operator fun invoke() {
		SSeg(label = "On this site", options = listOf("block" to "Block", "allow" to "Allow", "aggressive" to "Aggressive"),
				value = mode.id.takeIf { it != "off" } ?: "block",
				onValueChange = { id -> updateSiteMode(tab, host, id) })
		// Unchecking stores null, the same as choosing "block". The toggle can only be used while
		// redirect blocking is on.
		if (full) SToggle(title = "This site is aggressive: lock it down", checked = mode == GuardMode.Aggressive, onCheckedChange = { agg -> updateSiteFlag(tab, host, agg) },
				icon = app.ui.AppIcons.block, color = tileColor(6),
				enabled = Prefs.blockRedirects)
		if (full) SToggle(title = "Allow pop-ups on this page once",
				checked = once.value, onCheckedChange = { v -> setAllowOnce(tab, host, once, v) },
				icon = app.ui.AppIcons.cleanLink, color = tileColor(2),
				enabled = Prefs.blockRedirects && mode.enforced,
				subtitle = "Resets by itself after a couple of minutes or when you leave")
		if (full) SNav(title = "Blocked list", icon = app.ui.AppIcons.list, color = tileColor(0),
				onClick = { closeShieldsSheet() })
	}
}

// "block" is the default, so it is stored as no override.
private fun updateSiteMode(tab: Tab, host: String?, id: String) {
	BrowserData.updateSite(host) { it.copy(popups = id.takeIf { it != "block" })
	}; Tabs.reload(tab)
}

private fun updateSiteFlag(tab: Tab, host: String?, agg: Boolean) {
	BrowserData.updateSite(host) { it.copy(popups = if (agg) "aggressive" else null)
	}; Tabs.reload(tab)
}

/**
 * once is set first so the switch updates. Turning it on records the current time with the host;
 * turning it off clears the allowance.
 */
private fun setAllowOnce(tab: Tab, host: String?, once: MutableState<Boolean>, v: Boolean) {
	once.value = v;
	val g = tab.guard
	if (v) g.allowOnce(System.currentTimeMillis(), host) else g.clearAllowOnce()
}

private fun closeShieldsSheet() {
	Ui.shieldsSheet = false;
	Guard.logSheet = true
}
