/*
 * Shows a "Reset" button that rewrites one site's stored SiteSettings through
 * BrowserData.updateSite. The click lambda is remembered with `site` as its key, so a row reused
 * for another site gets a fresh lambda.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ActionButton as SSpace
import `fun`.harshit.keelbrowser.data.BrowserData

/** Resets everything stored for one site except its first field. */
@Composable
internal fun SettingsUiPrivacyPage2Site1(site: String) {
    SSpace(
        "Reset", onClick = remember(site) {
            {
                // The copy is positional, so it depends on SiteSettings' constructor order: the
                // first field is kept and the rest become false, an empty map or null.
                BrowserData.updateSite(site) { setting ->
                    setting.copy(
                        setting.component1(),
                        false,
                        emptyMap(),
                        false,
                        null,
                        false,
                        false,
                        false,
                        false,
                        null
                    )
                }
                Unit
            }
        })
}
