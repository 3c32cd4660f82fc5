package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.ListItem
import `fun`.harshit.keelbrowser.data.SiteSettings

/** One row per permission decision of the site, each with a reset button. */
@Composable
fun InfoSheet1_2(settings: SiteSettings, host: String) {
    // Rows follow the map's iteration order, and an empty perms map shows no rows.
    settings.perms.forEach { (k, allowed) ->
        val label = kindName(k).replaceFirstChar { it.uppercase() }
        ListItem(
            title = label,
            subtitle = if (allowed) "Allowed" else "Blocked",
            trailing = { InfoSheet1_2_1_2(host, k) },
        )
    }
}
