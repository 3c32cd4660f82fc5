/*
 * Builds the guard settings group as a composable that reads and writes shared Prefs, Guard, Ui
 * and Tabs state directly. Toggles flip Prefs flags. Nav rows set flags on Guard or Ui that open
 * other screens, with counts shown only when above zero. The test row closes settings before
 * opening a new tab.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.guard.Guard
import `fun`.harshit.keelbrowser.tabs.Tabs

/**
 * Guard settings: the block-redirects toggle, the hidden-layers toggle (only enabled while
 * redirects are blocked), and rows for the blocked list, the blocked sites and the
 * pop-up blocker test page.
 */
class GuardSettingsGroupLambda(
    private val n: Int,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        SToggle(
            label = "Block pop-ups and redirects",
            checked = Prefs.blockRedirects,
            onChange = { Prefs.blockRedirects = it },
            icon = Icons.popup,
            tone = tileColor(3),
            sub = "On by default for every site",
        )
        SToggle(
            label = "Hidden layers",
            checked = Prefs.guardLayers,
            onChange = { Prefs.guardLayers = it },
            icon = Icons.layers,
            tone = tileColor(5),
            sub = "Removes invisible layers that turn a tap into an ad",
            dependent = Prefs.blockRedirects,
        )
        // The badge comes from n, and takeIf turns zero or a negative value into null, so n = 0
        // shows no count.
        SNav(
            "Blocked list", Icons.list, tileColor(0),
            { Guard.logSheet = true },
            "What was stopped, and where it was heading",
            count = n.takeIf { it > 0 }?.toString(),
        )
        // The count is read from Blocklist.items on each recomposition rather than passed in like
        // n.
        SNav(
            "Blocked sites", Icons.block, tileColor(6),
            { Ui.blockedSites = true },
            "Domains you never want opened",
            count = Blocklist.items.size.takeIf { it > 0 }?.toString(),
        )
        SNav(
            "Test pop-up blocker", Icons.test, tileColor(4),
            {
                // Settings is cleared before the tab is created, so the test page opens with the
                // settings screen dismissed.
                Ui.settings = false
                // The page sits under the appassets.androidplatform.net host, the default domain
                // WebViewAssetLoader uses for bundled assets.
                val home = "https://appassets.androidplatform.net/assets/guard_test.html"
                Tabs.newTab(home)
            },
            "Opens a local page with the traps and what should happen",
        )
    }
}
