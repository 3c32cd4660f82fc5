package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ActionButton as ActionRow
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.tabs.Tabs

/** "Reset" for the site's look; the open tabs get the theme re-applied afterwards. */
object ResetSiteButton {
    /**
     * Both branches end by re-applying the theme, so open tabs pick up the reset without
     * reloading.
     */
    @Composable
    fun Render(kind: String, site: String) {
        // With no kind the site's own setting is cleared; otherwise the site's theme rule is forgotten.
        val onReset = remember(kind, site) {
            {
                if (kind.isEmpty()) {
                    // Sets only the first property of the site's record to null and keeps the
                    // rest.
                    BrowserData.updateSite(site) { it.copy(null) }
                } else {
                    BrowserData.forgetThemeRule(site)
                }
                Tabs.applyTheme()
            }
        }
        ActionRow("Reset", onReset)
    }
}
