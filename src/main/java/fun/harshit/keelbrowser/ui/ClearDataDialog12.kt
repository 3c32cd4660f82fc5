/*
 * Draws five toggles, one per kind of browsing data. Each toggle is bound to its own caller-owned
 * Boolean state. Flipping a toggle only writes the new value into that state, and nothing is
 * cleared here. The caller reads the five flags together later.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AppIcons as Icons

class ClearDataDialog2(
    val history: MutableState<Boolean>,
    val cookies: MutableState<Boolean>,
    val siteData: MutableState<Boolean>,
    val cache: MutableState<Boolean>,
    val downloads: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Each toggle passes tileColor its position, from 0 for History to 4 for Download list.
        // Reordering or adding rows means renumbering these indexes by hand.
        SToggle(
            title = "History",
            checked = history.value,
            onCheckedChange = { history.value = it },
            icon = Icons.historyIcon,
            color = tileColor(0),
            subtitle = "Visited pages",
        )

        SToggle(
            title = "Cookies",
            checked = cookies.value,
            onCheckedChange = { cookies.value = it },
            icon = Icons.cookiesIcon,
            color = tileColor(1),
            subtitle = "Signs you out of sites",
        )

        SToggle(
            title = "Site data",
            checked = siteData.value,
            onCheckedChange = { siteData.value = it },
            icon = Icons.siteDataIcon,
            color = tileColor(2),
            subtitle = "Local storage and saved web logins",
        )

        SToggle(
            title = "Cache",
            checked = cache.value,
            onCheckedChange = { cache.value = it },
            icon = Icons.cacheIcon,
            color = tileColor(3),
            subtitle = "Saved copies of pages and images",
        )

        // The subtitle promises that only the list entries go. Any code acting on the downloads
        // flag must leave the downloaded files in place, or the label becomes untrue.
        SToggle(
            title = "Download list",
            checked = downloads.value,
            onCheckedChange = { downloads.value = it },
            icon = Icons.downloadsIcon,
            color = tileColor(4),
            subtitle = "The list only; files stay in Downloads",
        )
    }
}
