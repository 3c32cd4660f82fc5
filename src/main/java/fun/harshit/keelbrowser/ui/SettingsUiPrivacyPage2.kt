package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ListItem as BrowserDialog
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.SiteSettings

/** Site permissions: the audit entry and one row per site, each with its own reset. */
@Composable
internal fun SettingsUiPrivacyPage2(sites: Map<String, SiteSettings>) {
    // remember has no key, so one lambda is kept across recompositions.
    SNav(
        "Site permissions", Icons.permissions, tileColor(0),
        remember { { Ui.audit = true; Unit } },
        "See and revoke what sites may use")
    // Rows follow the map's iteration order; an empty map leaves only the audit entry.
    sites.forEach { (site, cfg) ->
        BrowserDialog(
            title = site,
            subtitle = cfg.summary().joinToString(", "),
            trailing = { SettingsUiPrivacyPage2Site1(site) }
        )
    }
}
