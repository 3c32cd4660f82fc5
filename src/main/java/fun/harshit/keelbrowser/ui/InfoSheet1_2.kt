package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.BrowserDialogs
import `fun`.harshit.keelbrowser.data.SiteSettings

/** One row per permission decision of the site, each with a reset button. */
@Composable
fun InfoSheet1_2(settings: SiteSettings, host: String) {
    // Rows follow the map's iteration order, and an empty perms map shows no rows.
    settings.perms.forEach { (k, allowed) ->
        val label = kindName(k).replaceFirstChar { it.uppercase() }
        BrowserDialogs.listRow(
            title = label,
            body = if (allowed) "Allowed" else "Blocked",
            actions = { InfoSheet1_2_1_2(host, k) },
        )
    }
}
